package com.mirotra.iceboxsystemplugin;

import static android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_DEFAULT;
import static android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER;
import static android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

/** The plug-in's one job: the app sends it an intent, it acts on the packages the intent names. */
@RunWith(RobolectricTestRunner.class)
public class FreezeActionIntentServiceTest {
    private static final String MAPS = "com.example.maps";
    private static final String NOTES = "com.example.notes";

    private Application app;
    private PackageManager pm;

    @Before
    public void installApps() {
        app = RuntimeEnvironment.getApplication();
        pm = app.getPackageManager();
        ShadowPackageManager packages = shadowOf(pm);
        for (String pkg : new String[]{MAPS, NOTES}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = pkg;
            packages.installPackage(info);
        }
        ComponentName main = new ComponentName(MAPS, MAPS + ".Main");
        packages.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(main, launcher);
    }

    private void send(int action, boolean withToast, String... packages) {
        Intent intent = new Intent(app, FreezeActionIntentService.class)
                .putExtra("RootActionIntentService.ROOT_ACTION", action)
                .putExtra("RootActionIntentService.PACKAGE_NAME_SET", packages)
                .putExtra("RootActionIntentService.WITH_TOAST", withToast);
        Robolectric.buildIntentService(FreezeActionIntentService.class, intent).create().handleIntent();
    }

    private int state(String pkg) {
        return pm.getApplicationEnabledSetting(pkg);
    }

    /** Also the plug-in's start command (README): it prints what the service did. */
    @Test
    public void freezesThenDefrostsTheNamedApps() {
        send(1, true, MAPS, NOTES);
        System.out.println("freeze " + Arrays.toString(new String[]{MAPS, NOTES}) + " -> states "
                + state(MAPS) + ", " + state(NOTES) + "; toast: " + ShadowToast.getTextOfLatestToast());
        assertEquals(COMPONENT_ENABLED_STATE_DISABLED_USER, state(MAPS));
        assertEquals(COMPONENT_ENABLED_STATE_DISABLED_USER, state(NOTES));
        assertEquals("Froze 2 apps", ShadowToast.getTextOfLatestToast());

        send(2, false, NOTES);
        assertEquals(COMPONENT_ENABLED_STATE_ENABLED, state(NOTES));
        assertEquals(COMPONENT_ENABLED_STATE_DISABLED_USER, state(MAPS));
    }

    @Test
    public void launchDefrostsAndStartsTheApp_orSaysItCannot() {
        send(1, false, MAPS, NOTES);
        assertNull(ShadowToast.getTextOfLatestToast());

        send(4, false, MAPS);
        assertEquals(COMPONENT_ENABLED_STATE_ENABLED, state(MAPS));
        ShadowApplication shadowApp = shadowOf(app);
        Intent started = shadowApp.getNextStartedActivity();
        assertEquals(new ComponentName(MAPS, MAPS + ".Main"), started.getComponent());

        send(4, false, NOTES);
        assertEquals(COMPONENT_ENABLED_STATE_ENABLED, state(NOTES));
        assertNull(shadowApp.getNextStartedActivity());
        assertEquals(app.getString(R.string.toast_app_not_installed), ShadowToast.getTextOfLatestToast());

        // launch takes exactly one package
        send(1, false, MAPS, NOTES);
        send(4, false, MAPS, NOTES);
        assertEquals(COMPONENT_ENABLED_STATE_DISABLED_USER, state(MAPS));
    }

    @Test
    public void locksTheScreenThroughTheRootShell() throws Exception {
        Path log = Paths.get(System.getenv("SU_STAND_IN_LOG"));
        Files.deleteIfExists(log);
        send(8, false);
        assertTrue(Files.readAllLines(log).contains("input keyevent 26 "));
    }

    @Test
    public void noPackagesOrNoActionDoNothing() {
        send(1, true);
        Intent unknown = new Intent(app, FreezeActionIntentService.class)
                .putExtra("RootActionIntentService.PACKAGE_NAME_SET", new String[]{MAPS});
        Robolectric.buildIntentService(FreezeActionIntentService.class, unknown).create().handleIntent();
        assertEquals(COMPONENT_ENABLED_STATE_DEFAULT, state(MAPS));
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
