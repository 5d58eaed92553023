/*
 * Pairs a brand's name string resource with its ordered setup-step images.
 */
package moe.shizuku.manager.wireless_adb.util

data class PhoneBrand(
    val nameResId: Int,
    val stepImageResIds: List<Int>
)
