package app.startup2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.mirotra.icebox.App;
import com.mirotra.icebox.service.BackgroundService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.zenderen.ApkSignatureHelper;

/**
 * The process start: Robolectric creates App from the manifest, and App.onCreate runs
 * AppBootstrap.init.
 */
@RunWith(RobolectricTestRunner.class)
public class AppBootstrapTest {

    @Test
    public void startReadsTheApkPathCreatesTheChannelAndListensForPackages() {
        App app = ApplicationProvider.getApplicationContext();

        assertEquals(app.getApplicationInfo().sourceDir, ApkSignatureHelper.apkPath);
        assertNotNull(app.getSystemService(NotificationManager.class)
                .getNotificationChannel(BackgroundService.CHANNEL_ID));
        assertTrue(shadowOf(app).getRegisteredReceivers().stream()
                .anyMatch(receiver -> receiver.intentFilter.hasAction(Intent.ACTION_PACKAGE_REMOVED)));
        assertTrue(shadowOf(app).getRegisteredReceivers().stream()
                .anyMatch(receiver -> receiver.intentFilter.hasAction("com.mirotra.icebox.ACTION_BIND_SHELL3")));
    }
}
