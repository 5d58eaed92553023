package moe.shizuku.manager.wireless_adb.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.debug.IAdbManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.provider.Settings;

import androidx.compose.ui.test.ActionsKt;
import androidx.compose.ui.test.AssertionsKt;
import androidx.compose.ui.test.FiltersKt;
import androidx.compose.ui.test.FindersKt;
import androidx.compose.ui.test.SemanticsNodeInteraction;
import androidx.compose.ui.test.junit4.AndroidComposeTestRule;
import androidx.compose.ui.test.junit4.AndroidComposeTestRule_androidKt;
import androidx.lifecycle.Lifecycle;
import androidx.test.core.app.ApplicationProvider;
import androidx.test.ext.junit.rules.ActivityScenarioRule;

import com.mirotra.icebox.App;
import com.mirotra.icebox.R;
import com.mirotra.icebox.utils.daemon.DaemonEngine;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowServiceManager;

import java.io.IOException;

import daemon.DaemonBridgeImpl;
import moe.shizuku.manager.wireless_adb.DeviceMdns;
import moe.shizuku.manager.wireless_adb.ShadowAdbPairingClient;
import moe.shizuku.manager.wireless_adb.connect.AdbSelfConnector;
import moe.shizuku.manager.wireless_adb.util.SetupStateTracker;
import standin.AdbDaemonStandIn;

/**
 * The wireless-debugging set-up: checklist, USB-debugging help, pairing intro, and the pairing
 * service it starts, which pairs with a stand-in adbd (libadb through its stand-in).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAdbPairingClient.class, qualifiers = "h900dp")
public class AdbParingSetupActivityTest {

    @Rule
    public final AndroidComposeTestRule<ActivityScenarioRule<AdbParingSetupActivity>, AdbParingSetupActivity> compose =
            AndroidComposeTestRule_androidKt.createAndroidComposeRule(AdbParingSetupActivity.class);

    private final App app = ApplicationProvider.getApplicationContext();
    private final AdbDaemonStandIn device = new AdbDaemonStandIn();

    public AdbParingSetupActivityTest() throws IOException {
    }

    @After
    public void closeDevice() throws IOException {
        DaemonEngine.ADB.stopDaemon();
        device.close();
        // the key store outlives a test (MMKV stand-in); a paired key hides the pairing row
        app.getSharedPreferences("wireless_adb_pref", Context.MODE_PRIVATE).edit().clear().commit();
    }

    @Test
    public void stepsFromTheChecklistToUsbHelpAndThePairingIntro() {
        text(app.getString(R.string.wireless_debug_title)).assertExists(null);
        AssertionsKt.assertIsNotEnabled(text(app.getString(R.string.continue_button)));

        // ADB is off: the pairing row leads to the USB-debugging help; back returns to the list
        ActionsKt.performClick(text(app.getString(R.string.pairing_title)));
        text(app.getString(R.string.usb_debugging_title)).assertExists(null);
        compose.getActivity().getOnBackPressedDispatcher().onBackPressed();

        // the user turns on USB debugging and Wi-Fi, and comes back
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.ADB_ENABLED, 1);
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
        compose.getActivityRule().getScenario().moveToState(Lifecycle.State.STARTED).moveToState(Lifecycle.State.RESUMED);

        ActionsKt.performClick(AssertionsKt.assertIsEnabled(text(app.getString(R.string.continue_button))));
        String startPairing = app.getString(R.string.start_pairing);
        // the pairing button, not the page (which is clickable and carries the same title)
        ActionsKt.performClick(compose.onNode(FiltersKt.hasText(startPairing, false, false)
                .and(FiltersKt.hasClickAction())
                .and(FiltersKt.hasText(app.getString(R.string.wireless_debugging_step_1), false, false).not()), false));

        assertEquals(AdbPairingService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        Intent last = null;
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            last = started;
        }
        assertEquals(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS, last.getAction());
        // first check: battery (1), pairing (8) and Wi-Fi (16) unmet; newest: only battery
        assertTrue(SetupStateTracker.INSTANCE.getDebugSummary(), SetupStateTracker.INSTANCE.getDebugSummary().startsWith("25/1,"));
    }

    @Test
    public void pairingServicePairsTheAppWithTheDevice() throws InterruptedException {
        ShadowServiceManager.addBinderService(Context.ADB_SERVICE, IAdbManager.class, device.adbManager());
        DaemonEngine.onBridgeReceived(DaemonBridgeImpl.getInstance(app));
        Intent start = shadowOf(app).getNextStartedService();

        ServiceController<AdbPairingService> controller = Robolectric.buildService(AdbPairingService.class, start);
        AdbPairingService service = controller.create().startCommand(0, 1).get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals(app.getString(R.string.adb_pairing_notification_title),
                notification.extras.getString(Notification.EXTRA_TITLE));
        DeviceMdns.waitFor(() -> device.getPairingPort() != -1);
        // a second start while the pairing runs: its thread finds it running and ends at once
        controller.startCommand(0, 2);
        Thread.sleep(500);
        assertFalse(shadowOf(service).isForegroundStopped());
        DeviceMdns.advertise(app, "_adb-tls-pairing._tcp", device.getPairingServiceName(), device.getPairingPort());
        DeviceMdns.waitFor(() -> shadowOf(service).isStoppedBySelf());

        assertTrue(AdbSelfConnector.isKeyStored(app));
        // the newest start's id, or the system would keep the service running
        assertEquals(2, shadowOf(service).getStopSelfId());
    }

    private SemanticsNodeInteraction text(String text) {
        return FindersKt.onNodeWithText(compose, text, false, false, false);
    }
}
