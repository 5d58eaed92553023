package com.mirotra.icebox.activity.mainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.test.core.content.pm.PackageInfoBuilder;

import com.google.android.material.tabs.TabLayout;

import com.mirotra.icebox.activity.DialogActivity;
import com.mirotra.icebox.activity.SettingsActivity;
import com.mirotra.icebox.activity.pAActivity.PAActivity;
import com.mirotra.icebox.model.AppInfo;
import com.mirotra.icebox.model.ManagementAppInfo;
import com.mirotra.icebox.uiComponent.view.fragmentView.MainListFragmentView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.config.TabNameStore;
import androidx.databinding.DataBindingUtil;

import com.mirotra.icebox.R;

import app.data.AppInfoStore;
import app.data.AppSettings;
import app.model3.AppInfoSet;
import io.reactivex.observers.TestObserver;
import rxutil.EventBus;
import app.data.ManagedAppQuery;
import app.ui.binding.AppDetailBinding;
import app.ui.binding.AppItemBinding;
import app.data.BiometricLock;
import app.ui.binding.ToolbarBinding2;

/**
 * The main screen from the launcher intent: the managed apps in their tabs, the all-apps lists in
 * the pulled-down action bar with search and multi-select, the overflow menu, the FAB and the lock
 * panel. Twelve apps with launcher icons are installed (fewer reads as a failed read).
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private Application app;
    private PackageManager pm;
    private ActivityController<? extends Activity> controller;

    @Before
    public void setUp() {
        app = ApplicationProvider.getApplicationContext();
        pm = app.getPackageManager();
        installApps(pm);
    }

    /**
     * Twelve apps with launcher icons, App10 to App21 (fewer reads as a failed read).
     */
    static void installApps(PackageManager pm) {
        for (int i = 10; i < 22; i++) {
            PackageInfo pi = PackageInfoBuilder.newBuilder().setPackageName("com.example.app" + i).build();
            pi.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED;
            pi.applicationInfo.nonLocalizedLabel = "App" + i;
            shadowOf(pm).installPackage(pi);
            ComponentName main = new ComponentName(pi.packageName, pi.packageName + ".Main");
            shadowOf(pm).addActivityIfNotPresent(main);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(pm).addIntentFilterForActivity(main, filter);
        }
    }

    @After
    public void tearDown() {
        // the screen's subscriptions to the app-wide event bus end with it
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void showsManagedAppsInTabsAndSwitchesTabs() throws Exception {
        manage("com.example.app10", 0);
        manage("com.example.app11", TabNameStore.getInstance(app).addTab("Work"));
        MainActivity activity = launch();
        assertTrue(texts(activity.getWindow().getDecorView()).contains("App10"));

        View workTab = find(activity.getBindingHolder().getBinding().swipeFragment, "Work");
        ((View) workTab.getParent()).performClick();
        settle();
        assertTrue(texts(activity.getBindingHolder().getBinding().swipeFragment).contains("App11"));
    }

    @Test
    public void readingTheOneManagedAppReportsTheReadAsDoneWhenItIsGone() {
        // managed once, then uninstalled while the app was not running
        List<ManagementAppInfo> managed = new ArrayList<>();
        managed.add(ManagementAppInfo.fromString("com.example.gone,0,0"));
        TestObserver<AppInfoSet> done = EventBus.getInstance().eventsOf(AppInfoSet.class).test();

        assertTrue(AppInfoStore.INSTANCE.loadAppInfos(app, managed).blockingGet().isEmpty());

        done.awaitCount(1);
        done.assertValueCount(1);
    }

    @Test
    public void searchFiltersTheAllAppsLists() throws Exception {
        MainActivity activity = openAppLists();
        assertTrue(listTexts(activity).toString(), listTexts(activity).contains("App13"));

        bar(activity).backButton.performClick();
        settle();
        bar(activity).searchView.getEditText().setText("app13");
        settle();
        List<String> rows = listTexts(activity);
        assertTrue(rows.toString(), rows.contains("App13") && !rows.contains("App14"));
    }

    @Test
    public void overflowMenuOpensSettings() throws Exception {
        MainActivity activity = launch();
        bar(activity).overflowMenu.performClick();
        clickPopupItem("Settings");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void longPressSelectsAndBackClears() throws Exception {
        MainActivity activity = openAppLists();
        RecyclerView list = find(bar(activity).tabSwipeView, RecyclerView.class);
        list.getChildAt(0).performLongClick();
        settle();
        assertTrue(activity.getBindingHolder().getBinding().emptyStub.isInflated());
        assertEquals(1, ((selection.AppSelectAdapter<?>) list.getAdapter()).getSelectedCount());

        activity.onBackPressed();
        settle();
        assertEquals(0, ((selection.AppSelectAdapter<?>) list.getAdapter()).getSelectedCount());
    }

    @Test
    public void tapLaunchesAManagedAppAndLongPressSelectsCardsForTheSheet() throws Exception {
        File suLog = new File(System.getenv("SU_STAND_IN_LOG"));
        manage("com.example.app10", 0);
        manage("com.example.app11", 0);
        MainActivity activity = launch();
        View grid = activity.getBindingHolder().getBinding().swipeFragment;
        assertNotNull(((AppDetailBinding) DataBindingUtil.getBinding(card(grid, "com.example.app10"))).icon.getDrawable());
        suLog.delete();
        card(grid, "com.example.app10").performClick();
        settle();
        // the root engine defrosts it, then it starts
        assertTrue(new String(Files.readAllBytes(suLog.toPath())).contains(" s16 com.example.app10 i32 0 "));
        assertEquals("com.example.app10", shadowOf(activity).getNextStartedActivity().getPackage());

        shadowOf(activity).clearNextStartedActivities();
        card(grid, "com.example.app10").performLongClick();
        card(grid, "com.example.app11").performClick();
        settle();
        assertTrue(activity.getBindingHolder().getBinding().emptyStub.isInflated());
        RecyclerView page = (RecyclerView) card(grid, "com.example.app10").getParent();
        assertEquals(2, ((selection.AppSelectAdapter<?>) page.getAdapter()).getSelectedCount());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theMainScreenAndTheFabFollowEachChangeToTheManagedApps() throws Exception {
        File suLog = new File(System.getenv("SU_STAND_IN_LOG"));
        ManagedAppQuery store = ManagedAppQuery.getInstance(app);
        store.listByTab(-1).forEach(store::removeApp);
        MainActivity activity = openAppLists();
        View main = activity.getBindingHolder().getBinding().swipeFragment;
        RecyclerView list = find(bar(activity).tabSwipeView, RecyclerView.class);
        String kept = row(list, 0).getAppInfo().getPackageName();
        String dropped = row(list, 1).getAppInfo().getPackageName();
        row(list, 0).menuButton.performClick();
        row(list, 1).menuButton.performClick();
        settle();
        assertNotNull(card(main, kept));
        assertNotNull(card(main, dropped));

        // a new group through the group menu, with the kept app moved into it
        row(list, 0).labelView.performClick();
        clickPopupItem("+ Group");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.text_input)).setText("Work");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        int last = TabNameStore.getInstance(app).getTabCount() - 1;
        find(main, TabLayout.class).getTabAt(last).select();
        settle();
        assertNotNull(card(page(main, TabNameStore.getInstance(app).getTabIdAt(last)), kept));

        // a second tap on the row button stops managing the app
        row(list, 1).menuButton.performClick();
        settle();
        assertNull(card(main, dropped));

        activity.onBackPressed();
        settle();
        find(main, TabLayout.class).getTabAt(last).select();
        settle();
        popupRoot().findViewById(R.id.item_group_rename).performClick();
        settle();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.text_input)).setText("Office");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("Office", String.valueOf(find(main, TabLayout.class).getTabAt(last).getText()));

        suLog.delete();
        ((View) bar(activity).divider).performClick();
        settle();
        String log = new String(Files.readAllBytes(suLog.toPath()));
        assertTrue(log, log.contains(" s16 " + kept + " i32 3 ") && !log.contains(dropped));
    }

    @Test
    public void lockPanelCoversTheScreenWhileLocked() throws Exception {
        BiometricLock.INSTANCE.setLockEnabled(true);
        MainActivity activity = launch();
        assertEquals(View.VISIBLE, activity.getBindingHolder().getBinding().lockPanel.getVisibility());
        assertEquals(View.GONE, activity.getBindingHolder().getBinding().container.getVisibility());

        // This machine has no biometric or screen lock, so a tap leaves the screen locked.
        activity.getBindingHolder().getBinding().lockPanel.performClick();
        settle();
        assertEquals(View.GONE, activity.getBindingHolder().getBinding().container.getVisibility());
        BiometricLock.INSTANCE.setLockEnabled(false);
    }

    @Test
    public void addsTwoAppsAndMovesOneToAnotherTab() throws Exception {
        int games = TabNameStore.getInstance(app).addTab("Games");
        MainActivity activity = openAppLists();
        RecyclerView list = find(bar(activity).tabSwipeView, RecyclerView.class);
        int managed = ManagedAppQuery.getInstance(app).listByTab(-1).size();
        row(list, 0).menuButton.performClick();
        row(list, 1).menuButton.performClick();
        settle();
        assertEquals(managed + 2, ManagedAppQuery.getInstance(app).listByTab(-1).size());

        row(list, 1).labelView.performClick();
        clickPopupItem("Games");
        assertEquals(1, ManagedAppQuery.getInstance(app).listByTab(games).size());
    }

    @Test
    public void quotaStopsAnUnpaidUserAddingMoreApps() throws Exception {
        for (int i = 0; i < AppSettings.getMaxManagedApps(); i++) {
            manage("com.example.app" + (21 - i), 0);
        }
        MainActivity activity = openAppLists();
        RecyclerView list = find(bar(activity).tabSwipeView, RecyclerView.class);
        int managed = ManagedAppQuery.getInstance(app).listByTab(-1).size();
        row(list, 3).menuButton.performClick();
        settle();
        assertEquals(managed, ManagedAppQuery.getInstance(app).listByTab(-1).size());
        assertEquals(PAActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sheetActionsRunOnAnApp() throws Exception {
        MainActivity activity = openAppLists();
        RecyclerView list = find(bar(activity).tabSwipeView, RecyclerView.class);
        String pkg = row(list, 4).getAppInfo().getPackageName();
        shadowOf(activity).clearNextStartedActivities();
        sheetAction(activity, list, "Open");
        assertEquals(pkg, shadowOf(activity).getNextStartedActivity().getPackage());
        int windows = WindowManagerGlobal.getInstance().getViewRootNames().length;
        sheetAction(activity, list, "App info");
        assertEquals(windows + 1, WindowManagerGlobal.getInstance().getViewRootNames().length);
        sheetAction(activity, list, "Shortcut");
        assertEquals(1, app.getSystemService(ShortcutManager.class).getPinnedShortcuts().size());
        // a single app's shortcut brings the freeze notice four seconds later
        shadowOf(activity).clearNextStartedActivities();
        Intent notice = null;
        for (int i = 0; i < 60 && notice == null; i++) {
            Thread.sleep(100);
            notice = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(DialogActivity.class.getName(), notice.getComponent().getClassName());
        sheetAction(activity, list, "Uninstall");
        Intent uninstall = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, uninstall.getAction());
        assertEquals("package:" + pkg, uninstall.getDataString());
    }

    private static void sheetAction(MainActivity activity, RecyclerView list, String action) throws Exception {
        list.getChildAt(4).performLongClick();
        settle();
        View sheet = activity.getBindingHolder().getBinding().getRoot().findViewById(R.id.icon_view);
        ((View) find(sheet, action).getParent()).performClick();
        settle();
    }

    /**
     * The grid of one group on the main pager.
     */
    private static View page(View main, int tabId) {
        List<View> found = new ArrayList<>();
        collect(main, new ArrayList<>(), v -> v instanceof MainListFragmentView
                && ((MainListFragmentView) v).getTabId() == tabId && found.add(v));
        return found.get(0);
    }

    /**
     * The card of an app on the main grids, or null.
     */
    static View card(View root, String packageName) {
        List<View> found = new ArrayList<>();
        collect(root, new ArrayList<>(), v -> DataBindingUtil.getBinding(v) instanceof AppDetailBinding
                && packageName.equals(((AppDetailBinding) DataBindingUtil.getBinding(v)).getAppInfo().getPackageName())
                && found.add(v));
        return found.isEmpty() ? null : found.get(0);
    }

    private static AppItemBinding row(RecyclerView list, int position) {
        return DataBindingUtil.getBinding(list.getChildAt(position));
    }

    private static void clickPopupItem(String title) throws Exception {
        settle();
        ListView items = find(popupRoot(), ListView.class);
        View item = find(items, title);
        int position = items.getPositionForView(item);
        items.performItemClick(item, position, items.getItemIdAtPosition(position));
        settle();
    }

    static void manage(String packageName, int tab) throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        PackageManager pm = app.getPackageManager();
        AppInfo.from(pm, pm.getApplicationInfo(packageName, 0), true).editManagement(app).setTab(tab).apply();
    }

    /**
     * Starts the activity that the launcher's intent for this app names.
     */
    static ActivityController<? extends Activity> startFromLauncher() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
    }

    private MainActivity launch() throws Exception {
        controller = startFromLauncher();
        settle();
        return (MainActivity) controller.get();
    }

    /**
     * Taps the action bar's tabs, which pulls it down over the all-apps lists, and accepts the
     * privacy policy shown the first time.
     */
    private MainActivity openAppLists() throws Exception {
        MainActivity activity = launch();
        pullDownAppLists(activity);
        return activity;
    }

    /**
     * Pulls the main screen's bar down over the all-apps lists and accepts the privacy policy.
     */
    static void pullDownAppLists(MainActivity activity) throws Exception {
        bar(activity).tabLayout.performClick();
        settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    private static ToolbarBinding2 bar(MainActivity activity) {
        return activity.getBindingHolder().getBinding().actionBar;
    }

    private static List<String> listTexts(MainActivity activity) {
        List<String> texts = new ArrayList<>();
        collect(bar(activity).tabSwipeView, texts, null);
        return texts;
    }

    static void settle() throws Exception {
        for (int i = 0; i < 15; i++) {
            Thread.sleep(40);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    static View popupRoot() {
        List<String> names = new ArrayList<>(List.of(WindowManagerGlobal.getInstance().getViewRootNames()));
        return WindowManagerGlobal.getInstance().getRootView(names.get(names.size() - 1));
    }

    static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts, null);
        return texts;
    }

    private static View find(View root, String text) {
        List<View> found = new ArrayList<>();
        collect(root, new ArrayList<>(), v -> v instanceof TextView
                && text.contentEquals(((TextView) v).getText()) && found.add(v));
        return found.get(0);
    }

    private static <T> T find(View root, Class<T> type) {
        List<View> found = new ArrayList<>();
        collect(root, new ArrayList<>(), v -> type.isInstance(v) && found.add(v));
        return type.cast(found.get(0));
    }

    private static void collect(View view, List<String> texts, java.util.function.Predicate<View> match) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (match != null && match.test(view)) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(String.valueOf(((TextView) view).getText()));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts, match);
            }
        }
    }
}
