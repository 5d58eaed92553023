package moe.shizuku.manager.wireless_adb.component.ui

import android.net.Uri
import android.widget.VideoView
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

/**
 * Plays a video from res/raw in a VideoView, starting as soon as it enters composition; playback
 * stops when it leaves.
 */
@Composable
fun RawVideoPlayer(rawRes: Int, modifier: Modifier = Modifier) {
    AndroidView(
        factory = { context ->
            VideoView(context).apply {
                setVideoURI(Uri.parse("android.resource://${context.packageName}/$rawRes"))
                start()
            }
        },
        modifier = modifier,
        onRelease = { it.stopPlayback() }
    )
}
