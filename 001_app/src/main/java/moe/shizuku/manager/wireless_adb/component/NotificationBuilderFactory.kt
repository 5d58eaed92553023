package moe.shizuku.manager.wireless_adb.component

import android.app.Notification
import android.content.Context
import android.os.Build

/**
 * Makes a Notification.Builder for a channel; before API 26 there are no channels, so the id is
 * not used there.
 */
object NotificationBuilderFactory {

    fun create(context: Context, channelId: String): Notification.Builder {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification.Builder(context, channelId)
        } else {
            @Suppress("DEPRECATION")
            Notification.Builder(context)
        }
    }
}
