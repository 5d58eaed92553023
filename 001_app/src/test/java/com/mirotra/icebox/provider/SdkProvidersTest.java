package com.mirotra.icebox.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;
import androidx.test.core.content.pm.PackageInfoBuilder;

import app.control.EngineManager;
import app.data.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * Other apps call the SDK providers through a ContentResolver, naming themselves with an
 * "authorize" PendingIntent; only apps granted com.mirotra.icebox.SDK get through.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkProvidersTest {

    private static final String TARGET = "com.example.notes";

    private final Application app = ApplicationProvider.getApplicationContext();
    private final PackageManager pm = app.getPackageManager();
    private final ContentResolver resolver = app.getContentResolver();

    @Before
    public void setUp() {
        AppSettings.setFeatureL(EngineManager.Engine.ENGINE_ROOT_SERVICE_CALL);
    }

    @Test
    public void stateProviderTellsPermittedAppsTheWorkMode() {
        Bundle answer = resolver.call(Uri.parse("content://com.mirotra.icebox.STATE"), "query_mode",
                null, authorize(install("com.example.client", true)));
        // root engines disable apps
        assertEquals("MODE_PM_DISABLE_USER", answer.getString("work_mode"));

        Bundle stranger = authorize(install("com.example.stranger", false));
        assertThrows(SecurityException.class, () -> resolver.call(
                Uri.parse("content://com.mirotra.icebox.STATE"), "query_mode", null, stranger));
    }

    @Test
    public void sdkProviderFreezesAnAppForAPermittedApp() throws Exception {
        install(TARGET, false);
        Bundle extras = authorize(install("com.example.client", true));
        extras.putStringArray("package_names", new String[]{TARGET});
        extras.putInt("user_handle", 0);
        extras.putBoolean("enable", false);
        File suLog = new File(System.getenv("SU_STAND_IN_LOG"));
        suLog.delete();

        // On a device call() runs on a binder thread and returns once the app is frozen.
        FutureTask<Bundle> call = new FutureTask<>(() -> resolver.call(
                Uri.parse("content://com.mirotra.icebox.SDK"), "set_enable", null, extras));
        new Thread(call).start();
        Intent changed = new Intent(Intent.ACTION_PACKAGE_CHANGED, Uri.fromParts("package", TARGET, null));
        for (int i = 0; i < 100 && !call.isDone(); i++) {
            // The su stand-in only logs the command; the system would then disable the app and
            // broadcast the change.
            if (suLog.exists() && new String(Files.readAllBytes(suLog.toPath())).contains(" s16 " + TARGET + " i32 3 ")) {
                pm.setApplicationEnabledSetting(TARGET, PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER, 0);
                app.sendBroadcast(changed);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertNotNull(call.get(1, TimeUnit.SECONDS));
    }

    private String install(String packageName, boolean granted) {
        PackageInfo pi = PackageInfoBuilder.newBuilder().setPackageName(packageName).build();
        pi.requestedPermissions = new String[]{"com.mirotra.icebox.SDK"};
        pi.requestedPermissionsFlags = new int[]{granted ? PackageInfo.REQUESTED_PERMISSION_GRANTED : 0};
        shadowOf(pm).installPackage(pi);
        return packageName;
    }

    private Bundle authorize(String packageName) {
        PendingIntent pendingIntent = PendingIntent.getBroadcast(app, 0, new Intent(packageName),
                PendingIntent.FLAG_IMMUTABLE);
        shadowOf(pendingIntent).setCreatorPackage(packageName);
        // What the system's activity manager tells about the creator (Robolectric leaves it empty)
        ReflectionHelpers.setField(pendingIntent, "mCachedInfo",
                new ActivityManager.PendingIntentInfo(packageName, 10123, true, 1));
        Bundle extras = new Bundle();
        extras.putParcelable("authorize", pendingIntent);
        return extras;
    }
}
