package com.mirotra.icebox.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.WindowManager;

import androidx.test.core.app.ApplicationProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The older version's services, started by the intents their callers build. */
@RunWith(RobolectricTestRunner.class)
public class OlderServicesTest {

    @Test
    public void wakeUpAlarmHandsFreezeAllOn() {
        Application app = ApplicationProvider.getApplicationContext();
        // The intent FreezeAfterScreenOffService's alarm carries.
        Intent intent = new Intent(app, WakeUpIntentService.class)
                .putExtra("WakeUpIntentService:FREEZE_ALL", true);
        Robolectric.buildService(WakeUpIntentService.class, intent).create().get().onHandleIntent(intent);

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(FreezeAllIntentService.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra(FreezeAllIntentService.EXTRA_FREEZE_ALL, false));
    }

    @Test
    public void nightModeFadesTheCachedScreenshotAway() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        try (FileOutputStream out = new FileOutputStream(new File(app.getCacheDir(), "tmp_screenshot.jpeg"))) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Intent intent = new Intent(app, NightModeAnimateIntentService.class)
                .putExtra(NightModeAnimateIntentService.EXTRA_ANIMATE, true);
        ServiceController<NightModeAnimateIntentService> controller =
                Robolectric.buildService(NightModeAnimateIntentService.class, intent).create();
        ShadowLooper.idleMainLooper();
        ShadowWindowManagerImpl wm = (ShadowWindowManagerImpl) shadowOf(
                (WindowManager) controller.get().getSystemService(WindowManager.class));
        // the service's own thread handles the intent and hands the overlay to the main thread
        controller.startCommand(0, 1);
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 250 && main.isIdle(); i++) {
            Thread.sleep(20);
        }
        main.runOneTask();
        assertEquals(1, wm.getViews().size());

        // with its one intent handled the service stops, and the system destroys it
        controller.destroy();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(0, wm.getViews().size());
    }
}
