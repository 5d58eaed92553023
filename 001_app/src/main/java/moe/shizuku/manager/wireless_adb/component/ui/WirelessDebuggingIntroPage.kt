/*
 * Renders an intro screen that walks the user through turning on wireless debugging: three
 * illustrated steps, a collapsible tutorial video and a bottom button that starts pairing.
 * WirelessDebuggingIntroPage owns all screen state and passes the video's expanded flag down to
 * CollapsibleVideoPlayer, which only reports toggle requests back. Pressing the pairing button
 * sets pairingFlowLaunched and calls WirelessDebugUtils.startWirelessDebugging. A lifecycle
 * observer turns the next resume into a help dialog. Confirming that dialog expands the video and,
 * after a delay, scrolls to the bottom. Tapping anywhere in the content plays a short pulse on the
 * pairing icon.
 */
package moe.shizuku.manager.wireless_adb.component.ui

import androidx.annotation.RawRes
import androidx.annotation.RequiresApi
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.mirotra.icebox.R as AppResources
import moe.shizuku.manager.wireless_adb.util.WirelessDebugUtils
import moe.shizuku.manager.wireless_adb.util.horizontalPaddingOnly

/**
 * Holds no expansion state of its own: the caller owns expanded, and a tap asks for the opposite
 * value through onExpandedChange. Because of that, the caller can open the player from outside, as
 * the help dialog does.
 */
@Composable
private fun CollapsibleVideoPlayer(
    @RawRes rawRes: Int,
    collapsedText: String,
    expandedText: String,
    expanded: Boolean,
    onExpandedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier
) {
    // Turns the down arrow to point up when expanded (-180 degrees) and back to 0 when collapsed,
    // over 300 ms in both directions.
    val iconRotation by animateFloatAsState(
        targetValue = if (expanded) -180f else 0f,
        animationSpec = tween(300),
        label = "IconRotation"
    )

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // clickable comes before padding in the chain, so the tappable area includes the 16 dp
        // padding around the text and arrow.
        Row(
            modifier = Modifier
                .clickable { onExpandedChange(!expanded) }
                .padding(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = if (expanded) expandedText else collapsedText,
                color = Color.White,
                fontWeight = FontWeight.Medium,
                textDecoration = TextDecoration.Underline
            )
            Spacer(Modifier.width(4.dp))
            Icon(
                imageVector = Icons.Filled.KeyboardArrowDown,
                contentDescription = stringResource(android.R.string.ok),
                modifier = Modifier.rotate(iconRotation),
                tint = Color.White
            )
        }

        // The video player is composed only while expanded or while the collapse animation runs,
        // and it animates in and out with the default expand and fade transitions.
        AnimatedVisibility(visible = expanded) {
            RawVideoPlayer(
                rawRes = rawRes,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
            )
        }
    }
}

/**
 * Draws one tutorial step: a left-aligned label above a full-width image in a rounded surface. The
 * image is decorative, so it has no content description.
 */
@Composable
private fun StepItem(label: String, iconRes: Int) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 24.dp, vertical = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // align(Start) overrides the column's centered alignment for this label only, while the
        // image below still fills the width.
        Text(
            text = label,
            modifier = Modifier
                .padding(horizontal = 8.dp)
                .align(Alignment.Start),
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium

        )

        Spacer(modifier = Modifier.height(16.dp))

        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp),
            shape = MaterialTheme.shapes.medium,
        ) {
            Image(
                painter = painterResource(id = iconRes),
                contentDescription = null,
                modifier = Modifier.fillMaxWidth()
            )
        }

        Spacer(modifier = Modifier.height(16.dp))
    }
}

@RequiresApi
@Preview
@Composable
fun WirelessDebuggingIntroPage() {
    val context = LocalContext.current
    var buttonExpanded by remember { mutableStateOf(false) }
    val scrollState = rememberScrollState()
    val scope = rememberCoroutineScope()
    var showHelpDialog by remember { mutableStateOf(false) }
    // Computed once, when this composable first enters composition. A null result from
    // isAdbEnabled counts as disabled, and the value is not checked again on resume, so the dialog
    // hint shows the state at first display.
    val isAdbDisabled = remember { WirelessDebugUtils.isAdbEnabled(context) == null }
    // Saveable so the flag survives the activity being recreated while the user is in the system
    // settings screen that startWirelessDebugging opens.
    var pairingFlowLaunched by rememberSaveable { mutableStateOf(false) }

    // 视频播放器
    var isPlayerExpanded by rememberSaveable { mutableStateOf(false) }

    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on lifecycleOwner, so the observer is registered again if the owner changes and
    // removed on dispose. The lambda reads pairingFlowLaunched through its state delegate, so it
    // sees the current value even though it is created only once.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME && pairingFlowLaunched) {
                showHelpDialog = true
                pairingFlowLaunched = false
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }

    if (showHelpDialog) {
        // The dialog body is the help message, plus the ADB-disabled hint after a blank line when
        // isAdbDisabled is true.
        AlertDialog(
            onDismissRequest = { showHelpDialog = false },
            confirmButton = {
                Button(onClick = {
                    showHelpDialog = false
                    isPlayerExpanded = true // 打开播放器
                    // 延迟滚动等待动画完成
                    scope.launch {
                        // Waits for AnimatedVisibility to finish growing the video. If it scrolled
                        // at once, maxValue would not yet include the video's height and the
                        // scroll would stop short of the end.
                        delay(810L)
                        scrollState.animateScrollTo(scrollState.maxValue)
                    }
                }) {
                    Text(stringResource(AppResources.string.help_dialog_confirm))
                }
            },
            dismissButton = {
                Button(onClick = { showHelpDialog = false }) {
                    Text(stringResource(AppResources.string.help_dialog_dismiss))
                }
            },
            title = { Text(stringResource(AppResources.string.help_dialog_title)) },
            text = {
                val msg = stringResource(AppResources.string.wireless_debugging_help_message) + if (isAdbDisabled) "\n\n" + stringResource(AppResources.string.wireless_debugging_adb_disabled_hint) else ""
                Text(text = msg)
            }
        )
    }

    // One tap sets buttonExpanded, so the scale animates from 1 to 1.2. When that animation
    // finishes, the listener clears the flag, the target returns to 1 and the icon shrinks back.
    // The net result is a single pulse per tap.
    val buttonScaleTranslation by animateFloatAsState(
        targetValue = if (buttonExpanded) 1.2f else 1f,
        label = "buttonScale",
        finishedListener = { buttonExpanded = false }
    )

    // Uses the same flag, so the icon tilts toward -45 degrees and turns back once the scale
    // animation clears the flag.
    val rotation by animateFloatAsState(
        targetValue = if (buttonExpanded) -45f else 0f,
        label = "buttonRotate"
    )

    Scaffold(
        modifier = Modifier.fillMaxSize(),
        bottomBar = {
            Button(
                onClick = {
                    pairingFlowLaunched = true
                    WirelessDebugUtils.startWirelessDebugging(context)
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 16.dp)
                    .shadow(elevation = 8.dp, shape = MaterialTheme.shapes.medium, clip = false),
                shape = MaterialTheme.shapes.medium,
                colors = ButtonDefaults.buttonColors().copy(
                    containerColor = Color(ContextCompat.getColor(context, AppResources.color.pairing_button_background))
                )
            ) {
                // The animated values are read inside the graphicsLayer block, so each animation
                // frame updates only the layer transform of this icon.
                Icon(
                    painter = painterResource(id = AppResources.drawable.ic_pairing_button),
                    contentDescription = null,
                    modifier = Modifier
                        .size(24.dp)
                        .graphicsLayer {
                            scaleX = buttonScaleTranslation
                            scaleY = buttonScaleTranslation
                            rotationZ = rotation
                        }
                )
                Text(
                    text = stringResource(AppResources.string.start_pairing),
                    modifier = Modifier.padding(horizontal = 4.dp, vertical = 8.dp),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium
                )
            }
        },
        containerColor = Color(ContextCompat.getColor(context, AppResources.color.intro_page_background)),
    ) { paddingValues ->
        val interactionSource = remember { MutableInteractionSource() }
        // The Box stacks SnowflakeBackground behind the scrolling column.
        Box {
            SnowflakeBackground()
            // Only the Scaffold's horizontal padding is applied here. Top and bottom insets become
            // spacers inside the scroll, so content can scroll under the bars instead of being
            // clipped. The clickable has no indication and its own interaction source, so a tap
            // anywhere shows no ripple and only triggers the icon pulse.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues.horizontalPaddingOnly())
                    .verticalScroll(scrollState)
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null
                    ) { buttonExpanded = true },
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Stands in for the Scaffold's top padding, plus 8 dp.
                Spacer(Modifier.height(paddingValues.calculateTopPadding() + 8.dp))
                Text(
                    text = stringResource(AppResources.string.wireless_debugging_intro_title),
                    modifier = Modifier.padding(vertical = 32.dp),
                    fontSize = 24.sp,
                    fontWeight = FontWeight.Bold,
                )

                StepItem(
                    label = stringResource(AppResources.string.wireless_debugging_step_1),
                    iconRes = AppResources.mipmap.img_wireless_debugging_step_1
                )

                StepItem(
                    label = stringResource(AppResources.string.wireless_debugging_step_2),
                    iconRes = AppResources.mipmap.img_wireless_debugging_step_2
                )

                StepItem(
                    label = stringResource(AppResources.string.wireless_debugging_step_3),
                    iconRes = AppResources.mipmap.img_wireless_debugging_step_3
                )

                // Expansion state is hoisted to isPlayerExpanded, so both the header tap and the
                // help dialog's confirm button control it.
                CollapsibleVideoPlayer(
                    rawRes = AppResources.raw.wireless_debugging_tutorial,
                    collapsedText = stringResource(AppResources.string.tutorial_video_collapsed),
                    expandedText = stringResource(AppResources.string.tutorial_video_expanded),
                    expanded = isPlayerExpanded,
                    onExpandedChange = { isPlayerExpanded = it },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp))
                // Extra room so the last content can scroll above the bottom bar. The dialog's
                // animateScrollTo(maxValue) brings this point into view.
                Spacer(Modifier.height(paddingValues.calculateBottomPadding() + 16.dp))
            }
        }
    }
}
