package app.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;
import androidx.test.core.content.pm.PackageInfoBuilder;

import com.mirotra.app_process.HostPackageService;
import com.mirotra.app_process.model.BridgeModel;
import com.mirotra.icebox.activity.DialogActivity;
import com.mirotra.icebox.activity.ShortcutActionActivity;
import com.mirotra.icebox.model.AppInfo;
import com.mirotra.icebox.receiver.DPMReceiver;
import com.mirotra.icebox.service.FreezeAllIntentService;
import com.mirotra.icebox.utils.daemon.DaemonEngine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import app.control.AppOperations;
import app.control.EngineManager.Engine;
import app.data.AppSettings;
import daemon.DaemonBridgeImpl;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * The main screen's actions as AppOperations runs them (action_freeze: removeShortcuts,
 * action_unfreeze: unfreezeApps, action_run: launchApp) through the engine the setting selects,
 * and the freeze-all shortcut.
 */
@RunWith(RobolectricTestRunner.class)
public class FreezeEnginesTest {

    private static final String PACKAGE = "com.example.notes";
    private static final String SHELL_PERMISSION = "android.permission.INTERACT_ACROSS_USERS_FULL";

    private Application app;
    private PackageManager pm;
    private Activity activity;

    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        app = ApplicationProvider.getApplicationContext();
        pm = app.getPackageManager();
        shadowOf(pm).installPackage(PackageInfoBuilder.newBuilder().setPackageName(PACKAGE).build());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        // the MMKV stand-in's stores outlive a test: back to the default engine
        AppSettings.setFeatureL(Engine.ENGINE_ROOT_SERVICE_CALL);
    }

    @Test
    public void deviceOwnerEngineHidesShowsAndLaunches() throws Exception {
        ComponentName main = new ComponentName(PACKAGE, PACKAGE + ".Main");
        shadowOf(pm).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(pm).addIntentFilterForActivity(main, launcher);
        DevicePolicyManager dpm = app.getSystemService(DevicePolicyManager.class);
        ComponentName admin = new ComponentName(app, DPMReceiver.class);
        shadowOf(dpm).setDeviceOwner(admin);
        AppSettings.setFeatureL(Engine.ENGINE_DPM);

        AppOperations.removeShortcuts(activity, apps());
        assertTrue(dpm.isApplicationHidden(admin, PACKAGE));
        AppOperations.unfreezeApps(activity, apps());
        assertFalse(dpm.isApplicationHidden(admin, PACKAGE));

        AppOperations.removeShortcuts(activity, apps());
        AppOperations.launchApp(activity, apps().get(0));
        assertFalse(dpm.isApplicationHidden(admin, PACKAGE));
        assertEquals(main, shadowOf(app).getNextStartedActivity().getComponent());
    }

    @Test
    public void rootDaemonEngineDisablesAndEnablesThroughThePackageService() throws Exception {
        HostPackageService.register();
        // what the daemon sends once it is up (AppProcessDaemonEntry.sendShellBroadcast), as shell
        shadowOf(app).grantPermissions(SHELL_PERMISSION);
        app.sendBroadcast(new Intent("com.mirotra.icebox.ACTION_BIND_SHELL3").setPackage(app.getPackageName())
                .putExtra("com.mirotra.remote.App2Adb_Bridge_model", BridgeModel.buildSender(DaemonBridgeImpl.getInstance(app))));
        shadowOf(Looper.getMainLooper()).idle();
        AppSettings.setFeatureL(Engine.ENGINE_ROOT_DAEMON);

        AppOperations.removeShortcuts(activity, apps());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER, pm.getApplicationEnabledSetting(PACKAGE));
        AppOperations.unfreezeApps(activity, apps());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getApplicationEnabledSetting(PACKAGE));
    }

    @Test
    public void onlyTheDaemonsBroadcastHandsOverABridge() {
        DaemonEngine.ROOT.stopDaemon();
        Intent bind = new Intent("com.mirotra.icebox.ACTION_BIND_SHELL3").setPackage(app.getPackageName());
        // another app's broadcast: it lacks the permission that shell and root hold
        app.sendBroadcast(new Intent(bind).putExtra("com.mirotra.remote.App2Adb_Bridge_model",
                BridgeModel.buildSender(DaemonBridgeImpl.getInstance(app))));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(DaemonEngine.ROOT.isRunning());

        // the action sent from the shell with no bridge in it
        shadowOf(app).grantPermissions(SHELL_PERMISSION);
        app.sendBroadcast(bind);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(DaemonEngine.ROOT.isRunning());
    }

    @Test
    public void failedLaunchExplainsWhyInTheErrorDialog() throws Exception {
        AppSettings.setFeatureL(Engine.ENGINE_ROOT_SERVICE_CALL);
        // a list entry whose app is gone from the device
        ApplicationInfo gone = new ApplicationInfo();
        gone.packageName = "com.example.gone";

        AppOperations.launchApp(activity, AppInfo.from(pm, gone, false));
        shadowOf(Looper.getMainLooper()).idle();

        Intent dialog = shadowOf(app).getNextStartedActivity();
        assertEquals(DialogActivity.class.getName(), dialog.getComponent().getClassName());
        DialogActivity shown = Robolectric.buildActivity(DialogActivity.class, dialog).setup().get();
        assertEquals("Freezing failed", ((TextView) shown.findViewById(android.R.id.title)).getText().toString());
        assertEquals(Engine.ENGINE_ROOT_SERVICE_CALL.getDisplayName(app) + ": The app was not found.",
                ((TextView) shown.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void freezeAllShortcutFreezesManagedAppsAndLocksTheScreen() throws Exception {
        AppSettings.setFeatureL(Engine.ENGINE_ROOT_SERVICE_CALL);
        File suLog = new File(System.getenv("SU_STAND_IN_LOG"));
        suLog.delete();
        apps().get(0).editManagement(app).add();

        Robolectric.buildActivity(ShortcutActionActivity.class, new Intent(app, ShortcutActionActivity.class)
                .putExtra(ShortcutActionActivity.EXTRA_LOCK_SCREEN, true)).setup();
        Intent service = shadowOf(app).getNextStartedService();
        Robolectric.buildIntentService(FreezeAllIntentService.class, service).handleIntent();

        String su = new String(Files.readAllBytes(suLog.toPath()), StandardCharsets.UTF_8);
        assertTrue(su, su.contains(" s16 " + PACKAGE + " i32 3 "));
        assertTrue(su, su.contains("input keyevent 26"));
    }

    private List<AppInfo> apps() throws Exception {
        return Collections.singletonList(AppInfo.from(pm, pm.getApplicationInfo(PACKAGE, PackageManager.MATCH_UNINSTALLED_PACKAGES), true));
    }
}
