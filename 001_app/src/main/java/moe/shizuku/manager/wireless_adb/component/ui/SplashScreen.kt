/*
 * Draws the splash screen: a title and description over a snowflake background, a start button, an
 * options button that opens a bottom sheet, and a debug menu. Every action reaches the app through
 * the application object cast to IAppMain2WirelessAdbBridge, so the screen needs a
 * FragmentActivity context whose application implements that interface. While the start action
 * runs, the flag fabOpen swaps the start icon for a spinner and blocks both buttons. The options
 * button sets sheetOpen, and the sheet then hosts whatever Fragment class the bridge returns.
 */
package moe.shizuku.manager.wireless_adb.component.ui

import android.content.Context
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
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
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.compose.AndroidFragment
import app.base2.BaseLifecycleActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.mirotra.icebox.R as AppResources
import moe.shizuku.manager.wireless_adb.util.IAppMain2WirelessAdbBridge

@OptIn(ExperimentalMaterial3Api::class)
@Preview
@Composable
fun SplashScreen() {
    val context = LocalContext.current
    // While false the ModalBottomSheet is not composed at all, so setting it true is what creates
    // the sheet and its Fragment.
    val sheetOpen = remember { mutableStateOf(false) }
    val sheetState = rememberModalBottomSheetState()
    val scope = rememberCoroutineScope()
    // True only while a start action is in flight. It drives the icon animation and guards the
    // start and options clicks against repeats.
    val fabOpen = remember { mutableStateOf(false) }
    val menuExpanded = remember { mutableStateOf(false) }
    // remember with no keys reads the bridge once when the screen enters composition, so later
    // changes to the wireless state are not shown until it is composed again.
    val enabled = remember { readWirelessEnabled(context as FragmentActivity) }
    val running = remember { readWirelessRunning(context as FragmentActivity) }
    Surface {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(colorResource(AppResources.color.splash_background))
        ) {
            // Placed first in the Box so the content column draws on top of it.
            SnowflakeBackground(0.4f, 6)
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(24.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The weighted spacer takes all free height above the texts and buttons, which
                // pushes them toward the bottom of the column.
                Spacer(Modifier.weight(1f))
                Text(
                    text = stringResource(AppResources.string.splash_title),
                    style = MaterialTheme.typography.headlineMedium,
                    textAlign = TextAlign.Center
                )
                Spacer(Modifier.height(32.dp))
                Text(
                    text = stringResource(AppResources.string.splash_description),
                    style = MaterialTheme.typography.bodyLarge,
                    textAlign = TextAlign.Center
                )
                Spacer(Modifier.height(64.dp))
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 0.dp, vertical = 0.dp),
                    horizontalArrangement = Arrangement.SpaceAround,
                    verticalAlignment = Alignment.Bottom
                ) {
                    // The debug menu is always shown in previews
                    if (LocalInspectionMode.current || !enabled) {
                        // The Box makes the DropdownMenu anchor to the debug button's position.
                        Box {
                            Button(
                                onClick = {
                                    menuExpanded.value = true
                                }
                            ) {
                                Text("debug")
                            }

                            DropdownMenu(
                                expanded = menuExpanded.value,
                                onDismissRequest = {
                                    menuExpanded.value = false
                                }
                            ) {
                                DropdownMenuItem(
                                    text = {
                                        Text("detach")
                                    },
                                    onClick = {
                                        detachFromBridge(context as FragmentActivity)
                                        menuExpanded.value = false
                                    }
                                )
                                DropdownMenuItem(
                                    text = {
                                        Text("attach")
                                    },
                                    onClick = {
                                        attachToBridge(context as FragmentActivity)
                                        menuExpanded.value = false
                                    }
                                )
                                // Uses the running value captured at first composition, so this
                                // entry's visibility does not follow later bridge changes.
                                if (running) {
                                    DropdownMenuItem(
                                        text = {
                                            Text("notify start")
                                        },
                                        onClick = {
                                            notifyBridgeStart(context as FragmentActivity)
                                            menuExpanded.value = false
                                        }
                                    )
                                }
                            }
                        }
                    } else {
                        // Fills the left slot when the debug menu is hidden, so the start and
                        // options column is pushed to the end of the row.
                        Spacer(Modifier.weight(1f))
                    }

                    Column(
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                        horizontalAlignment = Alignment.End,
                    ) {
                        // One tap starts the bridge's start action and shows a spinner in place of
                        // the icon until that action returns.
                        ExtendedFloatingActionButton(
                            text = {
                                Text(stringResource(AppResources.string.splash_start))
                            },
                            icon = {
                                AnimatedContent(
                                    targetState = fabOpen.value,
                                    transitionSpec = {
                                        fadeIn(
                                            animationSpec = tween(300),
                                            initialAlpha = 0f
                                        ) togetherWith fadeOut(
                                            animationSpec = tween(300),
                                            targetAlpha = 0f
                                        )
                                    },
                                ) { targetState ->
                                    if (targetState) {
                                        // Sized at 24dp to match the usual icon slot, so the
                                        // button keeps its size while the spinner shows.
                                        CircularProgressIndicator(
                                            modifier = Modifier
                                                .size(24.dp),
                                            color = MaterialTheme.colorScheme.onPrimaryContainer,
                                            strokeWidth = 2.dp
                                        )
                                    } else {
                                        Icon(
                                            painter = painterResource(AppResources.drawable.splash_start_icon),
                                            contentDescription = ""
                                        )
                                    }
                                }
                            },
                            onClick = {
                                if (!fabOpen.value) {
                                    // Set before launching, so a second tap while the coroutine is
                                    // still running fails the check above and does nothing.
                                    fabOpen.value = true
                                    // If the activity is not a BaseLifecycleActivity, the cast
                                    // yields null, nothing runs, and the spinner only flashes.
                                    scope.launch {
                                        try {
                                            (context as? BaseLifecycleActivity)?.onStartClick()
                                        } finally {
                                            // The finally block clears the flag even when the
                                            // start action throws or the coroutine is cancelled,
                                            // for example when the screen leaves composition.
                                            // Without it the button would stay locked with the
                                            // spinner showing.
                                            fabOpen.value = false
                                        }
                                    }
                                }
                            },
                            containerColor = colorResource(AppResources.color.start_button_container)
                        )

                        Button(
                            onClick = {
                                if (!fabOpen.value) {
                                    // Ignored while a start action is running, so the sheet cannot
                                    // open over an ongoing start.
                                    scope.launch {
                                        sheetOpen.value = true
                                    }
                                }
                            }
                        ) {
                            Text(
                                text = stringResource(AppResources.string.splash_options),
                                style = MaterialTheme.typography.bodyLarge
                            )
                        }
                    }
                }
            }

            // Dismissing the sheet clears the flag, which removes the sheet and the Fragment it
            // hosts from composition.
            if (sheetOpen.value) {
                ModalBottomSheet(
                    onDismissRequest = {
                        sheetOpen.value = false
                    },
                    sheetState = sheetState,
                    containerColor = Color(
                        context.getColor(AppResources.color.sheet_background)
                    )
                ) {
                    // AndroidFragment creates an instance of the returned class and attaches it to
                    // the activity's fragment manager while the sheet is shown.
                    AndroidFragment(
                        clazz = generateFragment(context as FragmentActivity),
                        modifier = Modifier.fillMaxWidth()
                    )
                }
            }
        }
    }
}

/**
 * Returns a class rather than an instance, because AndroidFragment creates the Fragment itself.
 */
private fun generateFragment(activity: FragmentActivity): Class<out Fragment> {
    return (activity.application as IAppMain2WirelessAdbBridge).bridge().fragmentClass()
}

/**
 * Decides whether the debug menu is shown. When this returns false, the menu appears even outside
 * previews.
 */
private fun readWirelessEnabled(activity: FragmentActivity): Boolean {
    return (activity.application as IAppMain2WirelessAdbBridge).bridge().isWirelessEnabled()
}

/**
 * Decides whether the debug menu offers the "notify start" entry.
 */
private fun readWirelessRunning(activity: FragmentActivity): Boolean {
    return (activity.application as IAppMain2WirelessAdbBridge).bridge().isWirelessRunning()
}

/**
 * Passes the activity itself, so the bridge gets the host it attaches to.
 */
private fun attachToBridge(activity: FragmentActivity) {
    (activity.application as IAppMain2WirelessAdbBridge).bridge().attach(activity)
}

/**
 * The counterpart of attachToBridge, and it receives the same activity instance.
 */
private fun detachFromBridge(activity: FragmentActivity) {
    (activity.application as IAppMain2WirelessAdbBridge).bridge().detach(activity)
}

/**
 * Only reachable from the debug menu, and only when the bridge reported running at first
 * composition.
 */
private fun notifyBridgeStart(activity: FragmentActivity) {
    (activity.application as IAppMain2WirelessAdbBridge).bridge().notifyStart(activity)
}

/**
 * Suspends the caller until the bridge's onStartClick returns, and the start button's spinner
 * stays visible for exactly that time.
 */
private suspend fun BaseLifecycleActivity.onStartClick() {
    // Runs the bridge call on the main thread whatever dispatcher the caller uses, since it
    // receives the activity.
    withContext(Dispatchers.Main) {
        (application as IAppMain2WirelessAdbBridge)
            .bridge()
            .onStartClick(this@onStartClick)
    }
}
