/*
 * Strips the top and bottom of a PaddingValues and keeps only its horizontal insets.
 */
package moe.shizuku.manager.wireless_adb.util

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

fun PaddingValues.horizontalPaddingOnly(): PaddingValues {
    return this.let {
        // Start and end are resolved as left-to-right, so absolute left and right insets become
        // start and end.
        PaddingValues(
            start = it.calculateStartPadding(LayoutDirection.Ltr),
            end = it.calculateEndPadding(LayoutDirection.Ltr),
            top = 0.dp,
            bottom = 0.dp
        )
    }
}
