/*
 * Holds the random parameters of one snowflake, created once and read on every frame.
 */
package moe.shizuku.manager.wireless_adb.component.ui

internal data class SnowflakeData(
    val initialX: Float,
    val initialY: Float,
    val size: Float,
    val speedY: Float,
    val amplitudeX: Float,
    val phaseX: Float,
    val rotationSpeed: Float,
    val startOffset: Float,
    val maxAlpha: Float,
)
