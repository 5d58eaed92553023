package app.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.net.Uri;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;
import androidx.test.core.content.pm.PackageInfoBuilder;

import com.mirotra.icebox.activity.ShortcutActionActivity;
import com.mirotra.icebox.activity.mainActivity.MainActivity;
import com.mirotra.icebox.model.AppInfo;
import com.mirotra.icebox.service.FreezeAllIntentService;

import app.engine.AppFreezer;
import app.prefs.MmkvManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * Launcher shortcuts: the app pins them through its own builders, and firing a shortcut's intent
 * runs its action through ShortcutActionActivity. The su stand-in logs the engine's commands.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortcutsTest {

    private static final String PACKAGE = "com.example.notes";

    private final File suLog = new File(System.getenv("SU_STAND_IN_LOG"));
    private Application app;
    private ShortcutManager shortcutManager;
    private AppInfo notes;
    private ActivityController<MainActivity> mainController;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        app = ApplicationProvider.getApplicationContext();
        shortcutManager = app.getSystemService(ShortcutManager.class);
        PackageManager pm = app.getPackageManager();
        PackageInfo pi = PackageInfoBuilder.newBuilder().setPackageName(PACKAGE).build();
        pi.applicationInfo.nonLocalizedLabel = "Notes";
        shadowOf(pm).installPackage(pi);
        ComponentName launcher = new ComponentName(PACKAGE, PACKAGE + ".Main");
        shadowOf(pm).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(pm).addIntentFilterForActivity(launcher, filter);
        pm.setApplicationEnabledSetting(PACKAGE, PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER, 0);
        notes = AppInfo.from(pm, pm.getApplicationInfo(PACKAGE, 0), true);
        notes.editManagement(app).add();
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        main = mainController.get();
        idle();
        // The settings share one key (SettingsPrefs), and the stores outlive a test: start clean,
        // on the default engine (root service call).
        MmkvManager.getInstance().new Cleaner().clearAll();
        AppFreezer.resetEngine();
        suLog.delete();
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    @Test
    public void appShortcutDefrostsTheAppToLaunchIt() throws Exception {
        AppOperations.createShortcuts(main, Collections.singletonList(notes), false);
        idle();
        List<ShortcutInfo> pinned = shortcutManager.getPinnedShortcuts();
        assertEquals(1, pinned.size());
        Intent link = pinned.get(0).getIntent();
        assertEquals("icebox://run/" + PACKAGE, link.getData().toString().split("\\?")[0]);

        fire(link);
        String log = readLog();
        assertTrue(log, log.contains(" s16 " + PACKAGE + " i32 0 "));
    }

    @Test
    public void actionShortcutsRunOnTheManagedApps() throws Exception {
        ShortcutBuilder defrostAll = new ShortcutBuilder(main).defrostAll().setLabel("defrost_all").setTitle("Defrost all");
        defrostAll.send();
        fire(pinned("defrost_all").getIntent());
        String log = readLog();
        assertTrue(log, log.contains(" s16 " + PACKAGE + " i32 0 "));

        new ShortcutBuilder(main).freezeAllAndLock().setLabel("freeze_all_and_lock").setTitle("Lock").send();
        fire(pinned("freeze_all_and_lock").getIntent());
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(FreezeAllIntentService.class.getName(), service.getComponent().getClassName());
        assertTrue(service.getBooleanExtra(FreezeAllIntentService.EXTRA_FREEZE_ALL, false));
    }

    @Test
    public void linkWithoutUserDefrostsForTheCurrentUser() throws Exception {
        fire(new Intent(Intent.ACTION_VIEW, Uri.parse("icebox://run/" + PACKAGE)));
        String log = readLog();
        assertTrue(log, log.contains(" s16 " + PACKAGE + " i32 0 "));
    }

    @Test
    public void unknownActionLinkFreezesNothing() throws Exception {
        fire(new Intent(Intent.ACTION_VIEW, Uri.parse("icebox://action/unknown")));
        for (Intent started : shadowOf(app).getAllStartedServices()) {
            assertNotEquals(FreezeAllIntentService.class.getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void tabFolderShortcutOpensTheMainScreen() throws Exception {
        List<ShortcutInfo> folder = new ArrayList<>();
        FolderShortcuts.createShortcut(main, 0).subscribe(info -> folder.add(info));
        idle();
        shortcutManager.requestPinShortcut(folder.get(0), null);
        Intent link = shortcutManager.getPinnedShortcuts().get(0).getIntent();
        assertEquals(MainActivity.class.getName(),
                app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
    }

    @Test
    public void dynamicShortcutsListTheManagedApps() throws Exception {
        // The main screen refreshes them when it stops.
        mainController.pause().stop();
        idle();
        boolean found = false;
        for (ShortcutInfo info : shortcutManager.getDynamicShortcuts()) {
            found |= PACKAGE.equals(info.getId());
        }
        assertTrue(shortcutManager.getDynamicShortcuts().toString(), found);
    }

    private ShortcutInfo pinned(String id) {
        for (ShortcutInfo info : shortcutManager.getPinnedShortcuts()) {
            if (id.equals(info.getId())) {
                return info;
            }
        }
        throw new AssertionError(id + " not pinned: " + shortcutManager.getPinnedShortcuts());
    }

    /** Resolves the shortcut's intent as the launcher would, and starts the activity it names. */
    private void fire(Intent intent) throws Exception {
        String target = app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        assertEquals(ShortcutActionActivity.class.getName(), target);
        Robolectric.buildActivity(ShortcutActionActivity.class, intent).setup();
        idle();
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private String readLog() throws Exception {
        return suLog.exists() ? new String(Files.readAllBytes(suLog.toPath()), StandardCharsets.UTF_8) : "";
    }
}
