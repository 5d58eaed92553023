/*
 * Draws a few snowflake images that drift down, sway sideways and spin inside a full-width box,
 * all driven by one looping animation value. That value runs from 0 to 1 every 20 seconds, and
 * each flake shifts it by its own offset. computeTransform turns the shifted value into position
 * and rotation, and fadeAlpha turns it into opacity. The flake list is built once and kept across
 * recompositions.
 */
package moe.shizuku.manager.wireless_adb.component.ui

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import kotlin.math.PI
import kotlin.math.sin
import kotlin.random.Random
import com.mirotra.icebox.R as AppResources

@Composable
@Preview
fun SnowflakeBackground(
    alpha: Float = 0.26f,
    snowflakeCount: Int = 4,
) {
    // remember has no key, so changing snowflakeCount after the first composition does not rebuild
    // the list.
    val snowflakes = remember {
        createSnowflakes(snowflakeCount)
    }
    val transition = rememberInfiniteTransition()
    // cycle climbs linearly from 0 to 1 over 20000 ms, then jumps back to 0.
    val cycle by transition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(20000, easing = LinearEasing),
            repeatMode = RepeatMode.Restart,
        ),
    )
    Box(
        modifier = Modifier.fillMaxWidth()
    ) {
        // Adding startOffset and wrapping with % 1f staggers the flakes, e.g. cycle 0.7 with
        // offset 0.5 gives progress 0.2.
        snowflakes.forEach { snowflake ->
            val progress = (cycle + snowflake.startOffset) % 1f
            val transform = computeTransform(snowflake, progress)
            val fade = fadeAlpha(progress)

            // Subtracting half the size centers the image on the computed point; final opacity is
            // the fade times the alpha parameter.
            Image(
                painter = painterResource(id = AppResources.drawable.ic_snowflake),
                contentDescription = null,
                modifier = Modifier
                    .size(snowflake.size.dp)
                    .graphicsLayer(
                        alpha = fade * alpha,
                        translationX = transform.first - snowflake.size / 2,
                        translationY = transform.second - snowflake.size / 2,
                        rotationZ = transform.third,
                    ),
                contentScale = ContentScale.Fit,
            )
        }
    }
}

/**
 * Fades in quadratically over the first 20% of progress and out linearly over the last 20%, e.g.
 * 0.1 gives t 0.5 and alpha 0.25, while 0.9 gives t 0.5 and alpha 0.5.
 */
private fun fadeAlpha(progress: Float): Float {
    val inRange = 0.2f
    val outRange = 0.8f
    return when {
        progress < inRange -> {
            val t = progress / inRange
            (t * t).coerceIn(0f, 1f)
        }
        progress > outRange -> {
            val t = (progress - outRange) / (1f - outRange)
            (1f - t).coerceIn(0f, 1f)
        }
        else -> 1f
    }
}

// y wraps within [-1, 2) screen heights; x sways sinusoidally around initialX.
private fun computeTransform(
    data: SnowflakeData,
    progress: Float,
): Triple<Float, Float, Float> {
    // Positions are scaled to a fixed 1000-unit square, not the measured layout size.
    val screenHeight = 1000f
    val screenWidth = 1000f

    // The modulo plus the correction keeps wrapped in [0, 3), e.g. initialY 0.5 and progress 0.8
    // give 1.3, so y is 0.3 and the translation is 300.
    var wrapped = (data.initialY + progress) % 3f
    if (wrapped < 0f) {
        wrapped += 3f
    }
    val y = wrapped - 1f

    // An amplitudeX of 0.3 moves x up to 0.3 either way, which is 300 units after scaling.
    val sway = data.amplitudeX * sin(wrapped * 3f + data.phaseX)
    val x = data.initialX + sway

    // One full cycle turns a flake by 360 times rotationSpeed degrees, e.g. 540 degrees at speed
    // 1.5.
    val rotation = progress * 360f * data.rotationSpeed

    return Triple(
        x * screenWidth,
        y * screenHeight,
        rotation,
    )
}

/**
 * i % 3 spreads flakes over three columns at x 0, 0.5 and 1.0, each with up to 0.2 of jitter;
 * sizes fall between 60 and 210.
 */
private fun createSnowflakes(count: Int): List<SnowflakeData> = List(count) { i ->
    SnowflakeData(
        initialX = (i % 3) * 0.5f + Random.nextFloat() * 0.2f,
        initialY = Random.nextFloat() * 0.9f,
        size = (1f + Random.nextFloat() * 2.5f) * 60f,
        speedY = 0.02f + Random.nextFloat() * 0.02f,
        amplitudeX = 0.25f + Random.nextFloat() * 0.15f,
        phaseX = PI.toFloat() * (Random.nextFloat() * 2f),
        rotationSpeed = 0.5f + Random.nextFloat() * 1.0f,
        startOffset = Random.nextFloat(),
        maxAlpha = 1f,
    )
}
