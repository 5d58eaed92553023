package com.mirotra.icebox.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.WindowManager;

import androidx.test.core.app.ApplicationProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
        NightModeAnimateIntentService service =
                Robolectric.buildService(NightModeAnimateIntentService.class, intent).create().get();
        service.onHandleIntent(intent);
        ShadowWindowManagerImpl wm = (ShadowWindowManagerImpl) shadowOf(
                (WindowManager) service.getSystemService(WindowManager.class));
        assertEquals(1, wm.getViews().size());

        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(0, wm.getViews().size());
    }
}
