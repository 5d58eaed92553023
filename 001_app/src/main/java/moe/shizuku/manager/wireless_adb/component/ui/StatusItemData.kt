/*
 * Describes one status row: a title resource, an optional description, icons and tints for the
 * enabled and disabled states, and a click action. The description and both tints default to 0.
 */
package moe.shizuku.manager.wireless_adb.component.ui

import com.mirotra.icebox.R as AppResources

data class StatusItemData(
    val isEnabled: Boolean,
    val title: Int,
    val description: Int = 0,
    val onClick: () -> Unit,
    val enabledIcon: Int = AppResources.drawable.ic_status_enabled,
    val disabledIcon: Int = AppResources.drawable.ic_status_disabled,
    val enabledTintResId: Int = 0,
    val disabledTintResId: Int = 0
)
