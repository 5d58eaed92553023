package com.mirotra.icebox.activity.mainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import app.control.SortedAppList;
import app.data.ManagedAppQuery;
import app.ui.binding.AppItemBinding;

/**
 * The all-apps lists pulled down over the main screen (root engine, su stand-in): the action sheet
 * of selected apps, and the tab strip's overflow menu.
 */
@RunWith(RobolectricTestRunner.class)
public class AllAppsListTest {

    private final Application app = ApplicationProvider.getApplicationContext();
    private final PackageManager pm = app.getPackageManager();
    private final File suLog = new File(System.getenv("SU_STAND_IN_LOG"));
    private ActivityController<? extends Activity> controller;

    @After
    public void tearDown() {
        // the screen's subscriptions to the app-wide event bus end with it
        controller.pause().stop().destroy();
    }

    @Test
    public void sheetFreezesDefrostsManagesAndStopsManagingTwoApps() throws Exception {
        String[] frozen = {"com.example.app10", "com.example.app11"};
        String[] thawed = {"com.example.app12", "com.example.app13"};
        MainActivity activity = openAppLists(frozen);
        AppItemBinding first = DataBindingUtil.getBinding(row(activity, frozen[0]));
        assertTrue(first.nameView.getLeft() >= first.iconView.getRight());

        sheetAction(activity, "Unfreeze", frozen);
        assertCommands(" i32 0 ", frozen);
        sheetAction(activity, "Stop managing", frozen);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MainActivityTest.settle();
        assertCommands(" i32 0 ", frozen);
        assertEquals("[]", managed());

        sheetAction(activity, "Freeze", thawed);
        assertCommands(" i32 3 ", thawed);
        sheetAction(activity, "Manage", thawed);
        assertCommands(" i32 3 ", thawed);
        assertEquals("[com.example.app12, com.example.app13]", managed());
    }

    @Test
    public void tabStripOverflowSortsTheAllAppsLists() throws Exception {
        MainActivity activity = openAppLists();
        activity.getBindingHolder().getBinding().actionBar.tabOverflowMenu.performClick();
        MainActivityTest.settle();
        ListView items = find(MainActivityTest.popupRoot(), v -> v instanceof ListView);
        View item = find(items, text("By update time"));
        int position = items.getPositionForView(item);
        items.performItemClick(item, position, items.getItemIdAtPosition(position));
        MainActivityTest.settle();
        assertEquals(SortedAppList.SortOrder.UPDATE_TIME, SortedAppList.getSortOrder(app));
    }

    /** Selects the apps' rows by tapping them, then taps the sheet's row titled action. */
    private void sheetAction(MainActivity activity, String action, String... packages) throws Exception {
        suLog.delete();
        for (String pkg : packages) {
            row(activity, pkg).performClick();
        }
        MainActivityTest.settle();
        View sheet = activity.getBindingHolder().getBinding().emptyStub.getRoot();
        ((View) find(sheet, text(action)).getParent()).performClick();
        MainActivityTest.settle();
    }

    /** The app's row in the all-apps list. */
    static View row(MainActivity activity, String pkg) {
        RecyclerView list = find(activity.getBindingHolder().getBinding().actionBar.tabSwipeView, v -> v instanceof RecyclerView);
        return find(list, v -> v.getParent() == list
                && ((AppItemBinding) DataBindingUtil.getBinding(v)).getAppInfo().getPackageName().equals(pkg));
    }

    private String managed() {
        return ManagedAppQuery.getInstance(app).listByTab(-1).stream()
                .map(info -> info.packageName).sorted().collect(Collectors.toList()).toString();
    }

    private void assertCommands(String state, String... packages) throws Exception {
        String log = new String(Files.readAllBytes(suLog.toPath()));
        for (String pkg : packages) {
            assertTrue(log, log.contains(" s16 " + pkg + state));
        }
    }

    /**
     * Installs twelve apps with launcher icons (fewer reads as a failed read); the given ones are
     * managed and frozen (disabled). Then opens the main screen from the launcher, pulls its bar
     * down over the all-apps lists and accepts the privacy policy.
     */
    private MainActivity openAppLists(String... frozen) throws Exception {
        MainActivityTest.installApps(pm);
        for (String pkg : frozen) {
            pm.setApplicationEnabledSetting(pkg, PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER, 0);
            MainActivityTest.manage(pkg, 0);
        }
        controller = MainActivityTest.startFromLauncher();
        MainActivity activity = (MainActivity) controller.get();
        MainActivityTest.settle();
        MainActivityTest.pullDownAppLists(activity);
        return activity;
    }

    private static Predicate<View> text(String text) {
        return v -> v instanceof TextView && text.contentEquals(((TextView) v).getText());
    }

    /** The first visible view, depth first, that matches; null if none does. */
    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View view, Predicate<View> match) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (match.test(view)) {
            return (T) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
