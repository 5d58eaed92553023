/*
 * Builds a Compose setup checklist that shows whether several device conditions hold and enables a
 * Continue button once the required ones do. `WirelessDebugStepScreen` reads each condition from
 * `WirelessDebugUtils` into Compose state when first composed and again on every resume, because
 * the user leaves the app through the rows' settings intents and comes back. On each resume it
 * also packs the unmet conditions into a bit mask for `SetupStateTracker`. From the same state it
 * builds a list of `StatusItemData`, puts unmet rows first and draws each one with `StatusItem`. A
 * pairing row and its checks take part only when `PreferenceAdbKeyStore` reports no stored key.
 */
package moe.shizuku.manager.wireless_adb.component.ui

import androidx.activity.ComponentActivity
import androidx.annotation.RequiresApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import androidx.lifecycle.compose.LifecycleResumeEffect
import moe.shizuku.manager.adb.PreferenceAdbKeyStore
import com.mirotra.icebox.R as AppResources
import moe.shizuku.manager.wireless_adb.util.SetupStateTracker
import moe.shizuku.manager.wireless_adb.util.WirelessDebugUtils
import moe.shizuku.manager.wireless_adb.util.horizontalPaddingOnly

/**
 * Draws one clickable checklist row: a 24 dp status icon, then a title, with a summary below it
 * only when one is given. Colours are read with `ContextCompat.getColor` from the current
 * `LocalContext`, so a tint resource id of 0 means "use the app's default enabled or disabled
 * tint", not a real colour.
 */
@Composable
internal fun StatusItem(data: StatusItemData) {
    Surface(
        onClick = data.onClick,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 8.dp),
        shape = MaterialTheme.shapes.medium,
        color = Color.Transparent,
        tonalElevation = 0.dp,
        shadowElevation = 0.dp
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 12.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // `isEnabled` picks both the icon and the tint. For example, a disabled row with
            // `disabledTintResId` 0 falls back to `status_disabled_tint`, while the VPN and
            // pairing rows may pass `status_warning_tint` to show a warning instead.
            if (data.isEnabled) {
                Icon(
                    painter = painterResource(id = data.enabledIcon),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = if (data.enabledTintResId != 0) {
                        Color(ContextCompat.getColor(LocalContext.current, data.enabledTintResId))
                    } else {
                        Color(
                            ContextCompat.getColor(
                                LocalContext.current,
                                AppResources.color.status_enabled_tint
                            )
                        )
                    },
                )
            } else {
                Icon(
                    painter = painterResource(id = data.disabledIcon),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = if (data.disabledTintResId != 0) {
                        Color(
                            ContextCompat.getColor(
                                LocalContext.current,
                                data.disabledTintResId
                            )
                        )
                    } else {
                        Color(
                            ContextCompat.getColor(
                                LocalContext.current,
                                AppResources.color.status_disabled_tint
                            )
                        )
                    }
                )
            }

            // Info text
            Column(
                modifier = Modifier
                    .padding(start = 16.dp)
                    .weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = stringResource(id = data.title),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium
                )
                // A description id of 0 means no summary line. The screen passes 0 for rows whose
                // condition is already met, so met rows show only their title.
                if (data.description != 0) {
                    Text(
                        text = stringResource(id = data.description),
                        fontSize = 14.sp
                    )
                }
            }
        }
    }
}

@Composable
@Preview
@RequiresApi
fun WirelessDebugStepScreen(
    onContinue: () -> Unit = {},
    onPair: () -> Unit = {}
) {
    val context = LocalContext.current

    val isXiaomi = remember { WirelessDebugUtils.isXiaomiDevice() }
    // True when the key store reports no key. It is remembered once and not re-read on resume, so
    // the pairing row and its checks stay included or excluded for the life of this composition.
    val hasPairedInstalled = remember {
        !PreferenceAdbKeyStore(context).hasKey()
    }
    val isDebugEnabled = remember {
        mutableStateOf(WirelessDebugUtils.isIgnoringBatteryOptimizations2(context))
    }
    val pairingRequired = remember {
        mutableStateOf(!WirelessDebugUtils.hasVpnConnection(context))
    }
    val isAdbConnected = remember {
        mutableStateOf(WirelessDebugUtils.areNotificationsEnabled(context))
    }
    // Nullable because the pairing row treats null as a separate case: it shows a warning icon and
    // tint instead of pending. Null also neither sets mask bit 8 nor blocks Continue, since those
    // checks compare with false.
    val isPaired = remember {
        mutableStateOf<Boolean?>(WirelessDebugUtils.isAdbEnabled(context))
    }
    val isWifiConnected = remember {
        mutableStateOf(WirelessDebugUtils.isWifiConnected(context))
    }

    // The key is a constant, so the effect is not restarted by recomposition and runs on every
    // resume. It refreshes all five states after the user returns from a settings screen opened by
    // a row.
    LifecycleResumeEffect(key1 = AppResources.id.wireless_debug_step) {
        isDebugEnabled.value = WirelessDebugUtils.isIgnoringBatteryOptimizations2(context)
        pairingRequired.value = !WirelessDebugUtils.hasVpnConnection(context)
        isAdbConnected.value = WirelessDebugUtils.areNotificationsEnabled(context)
        isPaired.value = WirelessDebugUtils.isAdbEnabled(context)
        isWifiConnected.value = WirelessDebugUtils.isWifiConnected(context)

        // Each unmet condition adds its own bit. For example, `isDebugEnabled` false and
        // `isWifiConnected` false, with everything else met, record 1 + 16 = 17. Bits 2 and 8 can
        // only be set when `hasPairedInstalled` is true.
        var value = 0
        if (!isDebugEnabled.value) {
            value += 1
        }
        if (!pairingRequired.value && hasPairedInstalled) {
            value += 2
        }
        if (!isAdbConnected.value) {
            value += 4
        }
        if (isPaired.value == false && hasPairedInstalled) {
            value += 8
        }
        if (!isWifiConnected.value) {
            value += 16
        }
        SetupStateTracker.recordStep(value)
        // `LifecycleResumeEffect` requires its block to end with `onPauseOrDispose`. Nothing needs
        // undoing on pause, so the cleanup is empty.
        onPauseOrDispose { }
    }

    // Keyed on the five state values, so the list is rebuilt only when a refresh changes one of
    // them. The click lambdas read `.value` when they are clicked, not when the list was built.
    val statusItems = remember(
        isDebugEnabled.value,
        pairingRequired.value,
        isAdbConnected.value,
        isPaired.value,
        isWifiConnected.value
    ) {
        val result = mutableListOf<StatusItemData>()
        // The battery row is driven by `isDebugEnabled`, which holds
        // `isIgnoringBatteryOptimizations2`. Its click opens the ignore-battery-optimization
        // intent only while that value is false.
        result += StatusItemData(
            isEnabled = isDebugEnabled.value,
            title = AppResources.string.battery_optimization_title,
            description = if (!isDebugEnabled.value) AppResources.string.battery_optimization_summary else 0,
            onClick = {
                if (!isDebugEnabled.value) {
                    context.startActivity(
                        WirelessDebugUtils.getIgnoreBatteryOptimizationIntent(
                            context,
                        )
                    )
                }
            },
            disabledIcon = AppResources.drawable.ic_status_warning,
            disabledTintResId = AppResources.color.status_warning_tint
        )
        // The row counts as met when `pairingRequired` is true, which here means
        // `hasVpnConnection` returned false. While unmet, it looks pending if `hasPairedInstalled`
        // is true and warns otherwise.
        result += StatusItemData(
            isEnabled = pairingRequired.value,
            title = AppResources.string.vpn_title,
            description = if (!pairingRequired.value) AppResources.string.vpn_summary else 0,
            onClick = {
                if (!pairingRequired.value) {
                    context.startActivity(
                        WirelessDebugUtils.getVpnSettingsIntent()
                    )
                }
            },
            disabledIcon = if (hasPairedInstalled) AppResources.drawable.ic_status_pending else AppResources.drawable.ic_status_warning,
            disabledTintResId = if (hasPairedInstalled) 0 else AppResources.color.status_warning_tint
        )
        result += StatusItemData(
            isEnabled = isAdbConnected.value,
            title = AppResources.string.notification_title,
            description = if (!isAdbConnected.value) AppResources.string.notification_summary else 0,
            onClick = {
                if (!isAdbConnected.value) {
                    context.startActivity(
                        WirelessDebugUtils.getAppNotificationSettingsIntent(
                            context,
                        )
                    )
                }
            }
        )
        result += StatusItemData(
            isEnabled = isWifiConnected.value,
            title = AppResources.string.wifi_title,
            description = if (!isWifiConnected.value) AppResources.string.wifi_summary else 0,
            onClick = {
                if (!isWifiConnected.value) {
                    // The intent helper is handed the composition's context cast to
                    // `ComponentActivity`, so this click needs the screen to be hosted in one.
                    context.startActivity(
                        WirelessDebugUtils.getWifiSettingsIntent(
                            context as ComponentActivity
                        )
                    )
                }
            }
        )
        // Only met when `isPaired` is exactly true. Both false and null show the summary and let a
        // click call `onPair`.
        if (hasPairedInstalled) {
            result += StatusItemData(
                isEnabled = isPaired.value == true,
                title = AppResources.string.pairing_title,
                description = if (isPaired.value != true) AppResources.string.pairing_summary else 0,
                onClick = {
                    if (isPaired.value != true) {
                        onPair()
                    }
                },
                disabledIcon = if (isPaired.value == null) AppResources.drawable.ic_status_warning else AppResources.drawable.ic_status_pending,
                disabledTintResId = if (isPaired.value == null) AppResources.color.status_warning_tint else 0,
            )
        }
        // `compareBy` on a Boolean orders false before true, so unmet rows come first. The sort is
        // stable, so rows with the same status keep their insertion order (battery, VPN,
        // notifications, Wi-Fi, pairing).
        result.sortedWith(compareBy({ it.isEnabled })).toMutableList()
    }
    // This does not include `isDebugEnabled`. When `hasPairedInstalled` is false, the first term
    // is always true and the pairing term never blocks. With it true, Continue also needs
    // `pairingRequired` true and `isPaired` not false.
    val hasRequiredPermissions =
        (pairingRequired.value || !hasPairedInstalled) && isAdbConnected.value && !(isPaired.value == false && hasPairedInstalled) && isWifiConnected.value

    Scaffold(
        modifier = Modifier.fillMaxSize(),
        bottomBar = {
            Button(
                onClick = {
                    if (hasRequiredPermissions) {
                        // The button is already disabled when this is false, so the check here
                        // only repeats that guard.
                        onContinue()
                    }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 48.dp),
                enabled = hasRequiredPermissions,
                shape = MaterialTheme.shapes.medium,
                colors = ButtonDefaults.buttonColors().copy(
                    containerColor = Color(
                        ContextCompat.getColor(
                            context,
                            AppResources.color.button_background
                        )
                    )
                )
            ) {
                Text(text = stringResource(id = AppResources.string.continue_button))
                Spacer(modifier = Modifier.width(8.dp))
            }
        },
        containerColor = Color(
            ContextCompat.getColor(context, AppResources.color.screen_background)
        )
    ) { padding ->

        Box(contentAlignment = Alignment.Center) {
            SnowflakeBackground()
            // Only the Scaffold's horizontal padding is applied to the list. The top and bottom
            // insets are added as spacer items instead, so the content still clears the bottom
            // button at the ends but scrolls within the full height.
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding.horizontalPaddingOnly()),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                item {
                    Spacer(modifier = Modifier.height(padding.calculateTopPadding() + 8.dp))
                }
                item {
                    Row {
                        Spacer(modifier = Modifier.width(12.dp))
                        Column {
                            Text(
                                text = stringResource(id = AppResources.string.wireless_debug_title),
                                fontSize = 30.sp,
                                fontWeight = FontWeight.Bold,
                                style = TextStyle(textAlign = TextAlign.Start)
                            )
                            Spacer(modifier = Modifier.height(10.dp))
                            Text(
                                text = stringResource(id = AppResources.string.wireless_debug_summary),
                                fontSize = 16.sp,
                                style = TextStyle(textAlign = TextAlign.Start),
                            )
                        }
                    }
                    Spacer(modifier = Modifier.height(18.dp))
                }
                item {
                    // Shows a ready or incomplete hint from the same flag that enables the button,
                    // so the hint and the button always agree.
                    Text(
                        text = if (hasRequiredPermissions) stringResource(id = AppResources.string.setup_ready_hint) else stringResource(
                            id = AppResources.string.setup_incomplete_hint
                        ),
                        fontSize = 16.sp,
                        modifier = Modifier
                            .fillParentMaxWidth()
                            .padding(horizontal = 24.dp)
                    )
                }
                item {
                    Spacer(modifier = Modifier.height(14.dp))
                }

                // Rows come from the sorted remembered list, so after a resume-driven refresh a
                // newly met row moves below the remaining unmet ones.
                items(statusItems) { item ->
                    StatusItem(item)
                }
                item {
                    Spacer(modifier = Modifier.height(padding.calculateBottomPadding()))
                }
            }
        }
    }


}
