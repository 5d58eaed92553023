package com.mirotra.icebox.activity.mainActivity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.test.core.app.ApplicationProvider;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;

import app.data.SettingsPrefs;
import app.ui.binding.AppDetailBinding;

/**
 * Two managed apps frozen with the FAB and defrosted by the defrost-all link, in one process from
 * the launcher (root engine, su stand-in). Each command is applied to the PackageManager and
 * followed by the system's PACKAGE_CHANGED broadcast, as on a phone.
 */
@RunWith(RobolectricTestRunner.class)
public class FrozenStateTest {

    private static final String[] APPS = {"com.example.app10", "com.example.app11"};

    private final Application app = ApplicationProvider.getApplicationContext();
    private final PackageManager pm = app.getPackageManager();
    private final File suLog = new File(System.getenv("SU_STAND_IN_LOG"));

    @Test
    public void theScreenTheSheetDefrostAllAndTheNotificationFollowTheAppsState() throws Exception {
        MainActivityTest.installApps(pm);
        SettingsPrefs.getPreferences(app).edit().putInt("freeze_style", 0).commit();
        for (String pkg : APPS) {
            MainActivityTest.manage(pkg, 0);
        }
        ActivityController<? extends Activity> controller = MainActivityTest.startFromLauncher();
        MainActivity activity = (MainActivity) controller.get();
        MainActivityTest.settle();
        // leaving the screen brings the notification of the apps waiting to freeze
        controller.pause().stop().start().resume();
        MainActivityTest.settle();
        assertTrue(pendingFreezeText().contains("App10"));

        suLog.delete();
        activity.getBindingHolder().getBinding().actionBar.divider.performClick();
        MainActivityTest.settle();
        applyCommands(" i32 3 ", PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER);
        View grid = activity.getBindingHolder().getBinding().swipeFragment;
        for (String pkg : APPS) {
            TextView label = ((AppDetailBinding) DataBindingUtil.getBinding(MainActivityTest.card(grid, pkg))).label;
            assertTrue(((Spanned) label.getText()).getSpans(0, 1, ImageSpan.class).length == 1);
        }
        assertFalse(pendingFreezeText().contains("App10"));

        MainActivityTest.card(grid, APPS[0]).performLongClick();
        MainActivityTest.settle();
        View sheet = activity.getBindingHolder().getBinding().emptyStub.getRoot();
        assertTrue(MainActivityTest.texts(sheet).contains("Unfreeze"));
        assertFalse(MainActivityTest.texts(sheet).contains("Freeze"));
        activity.onBackPressed();
        MainActivityTest.settle();
        MainActivityTest.pullDownAppLists(activity);
        int frozenRow = rowColor(activity, APPS[0]);
        int otherRow = rowColor(activity, "com.example.app12");

        suLog.delete();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("icebox://action/defrost_all"));
        String target = pm.resolveActivity(link, 0).activityInfo.name;
        Robolectric.buildActivity(Class.forName(target).asSubclass(Activity.class), link).setup();
        MainActivityTest.settle();
        applyCommands(" i32 0 ", PackageManager.COMPONENT_ENABLED_STATE_DEFAULT);
        assertTrue(frozenRow != otherRow && rowColor(activity, APPS[0]) == otherRow);
        controller.pause().stop().destroy();
    }

    /**
     * Checks that the su stand-in got the command for each app, then applies it as the system, one
     * app at a time.
     */
    private void applyCommands(String state, int enabledSetting) throws Exception {
        String log = new String(Files.readAllBytes(suLog.toPath()));
        for (String pkg : APPS) {
            assertTrue(log, log.contains(" s16 " + pkg + state));
            pm.setApplicationEnabledSetting(pkg, enabledSetting, 0);
            app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_CHANGED, Uri.parse("package:" + pkg)));
            MainActivityTest.settle();
        }
    }

    /** The background colour of the app's row in the all-apps list. */
    private static int rowColor(MainActivity activity, String pkg) {
        return ((ColorDrawable) AllAppsListTest.row(activity, pkg).getBackground()).getColor();
    }

    /** The text of the notification that lists the apps waiting to freeze, empty when it is gone. */
    private String pendingFreezeText() {
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(216);
        return notification == null ? "" : String.valueOf(notification.extras.get(Notification.EXTRA_TEXT));
    }
}
