package moe.shizuku.manager.wireless_adb.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.compose.ui.test.ActionsKt;
import androidx.compose.ui.test.FindersKt;
import androidx.compose.ui.test.SemanticsNodeInteraction;
import androidx.compose.ui.test.junit4.AndroidComposeTestRule;
import androidx.compose.ui.test.junit4.AndroidComposeTestRule_androidKt;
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

import java.io.IOException;

import moe.shizuku.manager.adb.AdbKey;
import moe.shizuku.manager.adb.PreferenceAdbKeyStore;
import moe.shizuku.manager.wireless_adb.DeviceMdns;
import standin.AdbDaemonStandIn;

/**
 * The splash that a fresh install's activities are sent through, and the wireless-ADB connection
 * its debug menu attaches (AdbSelfConnector.connect) against a stand-in adbd.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashScreen2ActivityTest {

    @Rule
    public final AndroidComposeTestRule<ActivityScenarioRule<SplashScreen2Activity>, SplashScreen2Activity> compose =
            AndroidComposeTestRule_androidKt.createAndroidComposeRule(SplashScreen2Activity.class);

    private final App app = ApplicationProvider.getApplicationContext();
    private final AdbDaemonStandIn device = new AdbDaemonStandIn();

    public SplashScreen2ActivityTest() throws IOException {
    }

    @After
    public void closeDevice() throws IOException {
        device.close();
    }

    @Test
    public void freshStartIsSentThroughTheSplash() throws Exception {
        text(app.getString(R.string.splash_title)).assertExists(null);
        text(app.getString(R.string.splash_description)).assertExists(null);
        text(app.getString(R.string.splash_options)).assertExists(null);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcherClass =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity launcher = Robolectric.buildActivity(launcherClass, launch).create().get();

        assertTrue(launcher.isFinishing());
        Intent splash = null;
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (SplashScreen2Activity.class.getName().equals(started.getComponent().getClassName())) {
                splash = started;
            }
        }
        assertNotNull(splash);
        assertTrue((splash.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void attachConnectsOverWirelessDebuggingAndStartsTheDaemon() throws Exception {
        device.addPairedKey(new AdbKey(new PreferenceAdbKeyStore(app), "IceBox").getAdbPublicKey());

        ActionsKt.performClick(text("debug"));
        ActionsKt.performClick(text("attach"));
        DeviceMdns.advertise(app, "_adb-tls-connect._tcp", "adb-device", device.getConnectPort());
        DeviceMdns.waitFor(() -> !device.getShellCommands().isEmpty());

        assertEquals(DaemonEngine.ADB.buildLaunchCommand(), device.getShellCommands().get(0));
    }

    @Test
    public void aKeyTheDeviceNeverPairedIsRefused() {
        assertThrows(IOException.class, () -> app.getMainFunction()
                .connectAdbHost("127.0.0.1", String.valueOf(device.getConnectPort())));
        assertTrue(device.getShellCommands().isEmpty());
    }

    private SemanticsNodeInteraction text(String text) {
        return FindersKt.onNodeWithText(compose, text, false, false, false);
    }
}
