/*
 * Hosts the wireless-debugging pairing setup as one Compose activity whose visible page is picked
 * by a single observable screen state, plus companion helpers that build its launch intent and a
 * notification that reopens it. onCreate colours the system bars, installs back handling, sets the
 * Compose content and registers the activity with the application's event registry. Each onResume
 * removes the pairing notification and starts AdbPairingService.
 */
package moe.shizuku.manager.wireless_adb.component

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.setContent
import androidx.annotation.RequiresApi
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import app.util2.ErrorReporter
import app.util2.EventBus
import com.mirotra.icebox.R
import moe.shizuku.manager.wireless_adb.component.ui.WirelessDebugStepScreen
import moe.shizuku.manager.wireless_adb.component.ui.WirelessDebuggingIntroPage
import moe.shizuku.manager.wireless_adb.component.ui.WirelessDebuggingUsbDebuggingPage
import moe.shizuku.manager.wireless_adb.util.AdbParingNotificationChannelUtil
import moe.shizuku.manager.wireless_adb.util.IAppMain2WirelessAdbBridge

/**
 * Callers must check for API 30 (R) before creating the intent or notification.
 */
@RequiresApi(Build.VERSION_CODES.R)
class AdbParingSetupActivity : ComponentActivity(), EventBus {
    private enum class Screen {
        Setup,
        Intro,
        UsbDebug,
    }

    /**
     * Compose state: writing it from the step callbacks or the back handler recomposes
     * AppNavigation and animates to the new page.
     */
    private val screen = mutableStateOf(Screen.Setup)

    companion object {

        fun createIntent(context: Context): Intent {

            return Intent(context, AdbParingSetupActivity::class.java)
        }

        fun createNotification(context: Context): Notification {

            AdbParingNotificationChannelUtil.createPairingChannel(context)
            // The request code reuses the same id resource that onResume passes to cancel, so both
            // refer to one pairing notification.
            val pendingIntent = PendingIntent.getActivity(
                context, R.id.adb_pairing_notification,
                createIntent(context),
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                    PendingIntent.FLAG_IMMUTABLE
                else
                    0
            )
            // The notification is not posted here; the caller decides when and under which id to
            // show it.
            return NotificationBuilderFactory.create(context, "adb_pairing")
                .setColor(context.getColor(R.color.adb_pairing_notification))
                .setSmallIcon(R.drawable.ic_adb_pairing_notification)
                .setContentTitle(context.getString(R.string.adb_pairing_notification_title))
                .setContentText(context.getString(R.string.adb_pairing_notification_text))
                .addAction(
                    Notification.Action.Builder(
                        null, context.getString(R.string.adb_pairing_notification_action),
                        pendingIntent
                    ).build()
                )
                .setContentIntent(pendingIntent)
                .build()
        }
    }

    @Composable
    private fun AppNavigation() {
        val surfaceColor = Color(
            ContextCompat.getColor(
                LocalContext.current,
                R.color.adb_pairing_surface,
            ),
        )
        Surface(color = surfaceColor) {
            // The old page fades out in 90 ms while the new one waits 90 ms and then fades in over
            // 220 ms, so the two barely overlap.
            AnimatedContent(
                targetState = screen.value,
                transitionSpec = {
                    fadeIn(animationSpec = tween(220, delayMillis = 90))
                        .togetherWith(fadeOut(animationSpec = tween(90)))
                },
            ) { target ->
                when (target) {
                    Screen.Setup -> {
                        // The first callback shows the intro page and the second shows the USB
                        // debugging page.
                        WirelessDebugStepScreen(
                            { screen.value = Screen.Intro },
                            { screen.value = Screen.UsbDebug },
                        )
                    }

                    Screen.Intro -> {
                        WirelessDebuggingIntroPage()
                    }

                    Screen.UsbDebug -> {
                        WirelessDebuggingUsbDebuggingPage()
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val colorBg = ContextCompat.getColor(this, R.color.adb_pairing_system_bars)
        window.statusBarColor = colorBg
        window.navigationBarColor = colorBg

        // Sub-pages return to the setup screen; from the setup screen back leaves the activity.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (screen.value == Screen.Intro || screen.value == Screen.UsbDebug) {
                    screen.value = Screen.Setup
                } else {
                    // Disabling this callback before re-dispatching lets the dispatcher fall
                    // through to the default action, which finishes the activity. Without it, this
                    // handler would catch the call again and loop.
                    isEnabled = false
                    onBackPressedDispatcher.onBackPressed()
                }
            }
        })

        setContent {
            MaterialTheme {
                Surface(modifier = Modifier.fillMaxSize()) {
                    AppNavigation()
                }
            }
        }

        (application as IAppMain2WirelessAdbBridge).getEventRegistry().register(this)
    }

    override fun onResume() {
        super.onResume()
        val nm = NotificationManagerCompat.from(this)
        // Runs every time the activity returns to the foreground, so a pairing notification with
        // this id disappears once the user is inside the flow.
        nm.cancel(R.id.adb_pairing_notification)
        try {
            // Service start failures are passed to ErrorReporter instead of crashing the activity.
            startService(AdbPairingService.createStartIntent(this))
        } catch (e: Exception) {
            ErrorReporter.reportError(e)
        }
    }
}
