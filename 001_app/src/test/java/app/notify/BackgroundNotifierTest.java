package app.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;

import androidx.test.core.app.ApplicationProvider;
import androidx.test.core.content.pm.PackageInfoBuilder;

import com.mirotra.icebox.activity.SettingsActivity;
import com.mirotra.icebox.model.AppInfo;
import com.mirotra.icebox.service.BackgroundService;
import com.mirotra.icebox.service.FreezeAllIntentService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import app.data.AppInfoRepository;
import app.data.SettingsPrefs;
import app.engine.AppFreezer;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * A managed app waits to be frozen: once the freeze style is chosen in Settings, the background
 * notification lists it, a new install joins the list of all apps, and the notification's button
 * freezes the managed apps (AppRefresher) through the su stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundNotifierTest {

    private final File suLog = new File(System.getenv("SU_STAND_IN_LOG"));
    private Application app;
    private PackageManager pm;

    @Before
    public void setUp() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> Schedulers.trampoline());
        AppFreezer.resetEngine();
        suLog.delete();
        app = ApplicationProvider.getApplicationContext();
        pm = app.getPackageManager();
        SettingsPrefs.getInstance(app).setPrivacyAccepted(true);
        // the store outlives a test: no style chosen yet
        SettingsPrefs.getPreferences(app).edit().remove("freeze_style").commit();
        // the list of all apps loads only when it finds ten apps or more
        for (int i = 0; i < 10; i++) {
            install("com.example.app" + i, "App " + i);
        }
        install("com.example.notes", "Notes");
        AppInfo.from(pm, pm.getApplicationInfo("com.example.notes", 0), true).editManagement(app).add();
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    @Test
    public void installedAppJoinsTheListAndTheNotificationListsThePendingApp() {
        assertFalse(packagesOf(AppInfoRepository.getAllApps().getAppsSingle(app).blockingGet()).contains("com.example.maps"));
        // Settings: the freeze style row, then its "Freeze" choice
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                new Intent(app, SettingsActivity.class)).setup().get();
        ListView list = settings.findViewById(android.R.id.list);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        choices.performItemClick(choices.getAdapter().getView(1, null, choices), 1, 1);
        shadowOf(Looper.getMainLooper()).idle();

        install("com.example.maps", "Maps");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.maps")));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(packagesOf(AppInfoRepository.getAllApps().getAppsSingle(app).blockingGet()).contains("com.example.maps"));
        Notification notification = pendingFreezeNotification();
        assertTrue(String.valueOf(notification.extras.get(Notification.EXTRA_TEXT)).contains("Notes"));
    }

    @Test
    public void notificationButtonFreezesThePendingApp() throws Exception {
        SettingsPrefs.getPreferences(app).edit().putInt("freeze_style", 0).commit();
        BackgroundNotifier.refreshNotificationAll(app);
        Notification notification = pendingFreezeNotification();

        notification.actions[0].actionIntent.send();
        Intent started;
        do {
            started = shadowOf(app).getNextStartedService();
        } while (!FreezeAllIntentService.class.getName().equals(started.getComponent().getClassName()));
        Robolectric.buildIntentService(FreezeAllIntentService.class, started).create().handleIntent();

        String log = new String(Files.readAllBytes(suLog.toPath()));
        assertTrue(log, log.contains(" s16 com.example.notes i32 3 "));
        // then the notification is rebuilt from the apps still pending
        assertEquals(BackgroundService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    private Notification pendingFreezeNotification() {
        shadowOf(Looper.getMainLooper()).idle();
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(216);
        assertNotNull(notification);
        return notification;
    }

    private void install(String packageName, String label) {
        PackageInfo pi = PackageInfoBuilder.newBuilder().setPackageName(packageName).build();
        pi.applicationInfo.nonLocalizedLabel = label;
        pi.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED;
        shadowOf(pm).installPackage(pi);
    }

    private static List<String> packagesOf(List<AppInfo> apps) {
        return java8.util.stream.StreamSupport.stream(apps).map(AppInfo::getPackageName)
                .collect(java8.util.stream.Collectors.toList());
    }
}
