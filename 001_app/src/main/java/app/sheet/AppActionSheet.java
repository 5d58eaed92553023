/*
 * Drives a bottom sheet of actions for a list of selected apps. show() stores the selection, fills
 * the header, sets each item's visibility from predicates over the apps, rebuilds the
 * SheetMenuView rows and, for a single app, loads its shortcuts asynchronously to fill a count
 * label. Taps on rows come back through onMenuItemClick, which dispatches by item id to
 * AppOperations and popup helpers using the list stored by the latest show(). As the sheet's
 * callback it tints the scrim in step with the slide and relays hidden, expanded and collapsed
 * states to registered listeners, while tapping the title or icons toggles the sheet.
 */
package app.sheet;

import app.control.AppInfoProviders;
import app.control.AppOperations;
import app.control.ActivityLauncher;

import app.engine.AppFreezer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.UserHandle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import app.activity.BaseActivity;
import app.main.AppItemViewModel;

import com.mirotra.icebox.R;
import com.mirotra.icebox.model.AppInfo;
import com.mirotra.icebox.model.AppShortcutModel;
import com.mirotra.icebox.model.AppUIDInfo;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.data.AppSettings;
import app.data.ShortcutCache;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import java8.util.Lists;
import java8.util.Optional;
import java8.util.stream.StreamSupport;

import app.util2.SdkVersion;
import app.util2.SafeRunner;
import app.util2.ErrorReporter;
import app.util.ColorUtils;

/**
 * Registered in the constructor both as the behavior's slide and state callback and as the menu's
 * click listener, so one instance handles all sheet interaction.
 */
public class AppActionSheet extends BottomSheetBehavior.BottomSheetCallback implements MenuItem.OnMenuItemClickListener {

    private final BaseActivity activity;
    private final BottomSheetBehavior<RelativeLayout> sheetBehavior;
    private final View scrimView;
    private final SheetMenuView sheetMenu;
    /**
     * Last colour painted on the scrim by onSlide; it stays TRANSPARENT while the sheet is at or
     * below its collapsed offset, and onScrimTouch reads it to decide whether to swallow touches.
     */
    @ColorInt
    private int scrimColor = Color.TRANSPARENT;
    /**
     * Null until the first show(); every menu action reads it, so a click acts on the list from
     * the latest show(), and an empty list makes onMenuItemClick return at once.
     */
    private List<AppInfo> selectedApps;
    /**
     * Notified in registration order by onStateChanged; addStateListener keeps duplicates out, so
     * each listener gets one callback per state change.
     */
    private List<SheetStateListener> stateListeners = new ArrayList<>();

    public AppActionSheet(final BaseActivity activity, final RelativeLayout sheetLayout, final View scrimView) {
        this.activity = activity;
        this.scrimView = scrimView;
        // inflateMenu creates the Menu here, so the getMenu() call in show() has a menu to read.
        this.sheetMenu = new SheetMenuView(activity, sheetLayout)
                .inflateMenu(R.menu.menu_sheet)
                .setMenuListener(this);

        sheetMenu.setClickListener(this::toggleSheet);

        // BottomSheetBehavior.from throws unless sheetLayout is a direct child of a
        // CoordinatorLayout and carries a BottomSheetBehavior.
        sheetBehavior = BottomSheetBehavior.from(sheetLayout);
        sheetBehavior.setBottomSheetCallback(this);
        // While the scrim is transparent the listener returns false, so touches pass through to
        // the views behind it.
        scrimView.setOnTouchListener(this::onScrimTouch);
    }

    public int getState() {
        return sheetBehavior.getState();
    }

    /**
     * Any state other than EXPANDED, including hidden, dragging and settling, leads to expand();
     * only a fully expanded sheet collapses.
     */
    private void toggleSheet(View view) {
        if (getState() != BottomSheetBehavior.STATE_EXPANDED) {
            expand();
        } else {
            collapse();
        }
    }

    /**
     * Consumes only the initial ACTION_DOWN and only while onSlide has tinted the scrim; returning
     * true keeps that touch from reaching the content behind it.
     */
    private boolean onScrimTouch(View view, MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        if ((action == MotionEvent.ACTION_DOWN) && (scrimColor != Color.TRANSPARENT)) {
            collapse();
            return true;
        }
        return false;
    }

    private void unmanageSelectedApps() {
        AppOperations.unmanageApps(activity, selectedApps);
    }

    /**
     * contains() compares with equals, so adding the same listener twice leaves one entry.
     */
    public void addStateListener(SheetStateListener listener) {
        if (stateListeners.contains(listener)) {
            return;
        }
        stateListeners.add(listener);
    }

    public void removeStateListener(SheetStateListener listener) {
        stateListeners.remove(listener);
    }

    /**
     * 展开菜单
     */
    public void expand() {
        // With skipCollapsed set, a hideable sheet dragged down from expanded goes straight to
        // hidden instead of stopping at the collapsed height.
        sheetBehavior.setSkipCollapsed(true);
        sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    /**
     * 隐藏菜单
     */
    public void hide() {
        sheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    /**
     * 收起菜单
     */
    public void collapse() {
        // Clears the skipCollapsed flag that expand() set, so the sheet can rest at its collapsed
        // height again.
        sheetBehavior.setSkipCollapsed(false);
        sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    /**
     * Confirmation action for showShortcutsOrAdd: passes every listed app to
     * AppOperations.createShortcuts with its flag set to true.
     */
    private static void openAppSettingsFor(Activity activity, List<AppInfo> appInfoList) {
        AppOperations.createShortcuts(activity, appInfoList, true);
    }

    /**
     * The clicked item's id is the index that showLaunchMenu gave it, so providers.get(id) returns
     * the entry whose label was shown.
     */
    private static boolean onLaunchShortcutSelected(
            List<AppInfoProviders.AppEntry> providers,
            AppInfo appInfo,
            Activity activity,
            MenuItem item
    ) {
        // 点击当前用户的应用的快捷启动时
        AppInfoProviders.AppEntry provider =
                providers.get(item.getItemId());
        // The provider builds the intent from the app's uid info; the package name is always added
        // as an extra.
        Intent intent = provider
                .createIntent(AppUIDInfo.from(appInfo))
                .putExtra(Intent.EXTRA_PACKAGE_NAME, appInfo.getPackageName());
        // UserHandle.of exists only from API 24 (N), so EXTRA_USER is added only on N and later.
        if (SdkVersion.isSdkAtLeast(Build.VERSION_CODES.N)) {
            intent.putExtra(Intent.EXTRA_USER, UserHandle.of(appInfo.getUserHashCode()));
        }
        // When the chosen provider has its own uid info the launch is handed to
        // AppFreezer.launchAppUid with the prepared intent; otherwise the activity starts the
        // intent itself inside SafeRunner.runSafely.
        AppUIDInfo uidInfo = provider.getUidInfo();
        if (uidInfo != null) {
            AppFreezer.launchAppUid(activity, uidInfo, intent);
        } else {
            SafeRunner.runSafely(() -> startIntent(activity, intent));
        }
        // Returning true tells the PopupMenu the click was handled.
        return true;
    }

    private static void startIntent(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }

    /**
     * showShortcutMenu gives each shortcut entry the model's hashCode as item id, and this
     * comparison maps a clicked id back to that model.
     */
    private static boolean matchesShortcutId(int shortcutId, AppShortcutModel shortcutModel) {
        return shortcutModel.hashCode() == shortcutId;
    }

    private static void launchShortcut(Activity activity, AppShortcutModel model) {
        AppOperations.createShortcut(activity, model);
    }

    private static boolean onShortcutMenuSelected(
            Activity activity,
            AppInfo appInfo,
            List<AppShortcutModel> shortcutModels,
            MenuItem item
    ) {
        // Id 563 is the first entry added by showShortcutMenu; it creates shortcuts for the app
        // itself, and every other id is looked up among the shortcut models.
        int itemId = item.getItemId();
        if (itemId == 563) {
            AppOperations.createShortcuts(activity, Lists.of(appInfo), true);
        } else {
            // If no model's hash equals the id, ifPresent does nothing and no shortcut is created.
            StreamSupport.stream(shortcutModels)
                    .filter(model -> matchesShortcutId(itemId, model))
                    .findAny()
                    .ifPresent(model -> launchShortcut(activity, model));
        }
        return true;
    }

    /**
     * Runs when the asynchronous load from show() completes; the two guards drop the result if
     * show() has since been given another selection, comparing the app by identity.
     */
    private void updateShortcutCount(AppInfo appInfo, Menu menu, List<AppShortcutModel> shortcutModels) {
        if (selectedApps.size() != 1) {
            return;
        }
        if (selectedApps.get(0) != appInfo) {
            return;
        }
        int shortcutCount = shortcutModels.size();
        // The action view is the row that SheetMenuView.addItemView attached during rebuild;
        // without one there is no label to update.
        View view = menu.findItem(R.id.action_shortcut).getActionView();
        if (view == null) {
            return;
        }
        TextView countView = (TextView) view.findViewById(R.id.shortcut_count);
        // A row missing the label, or one detached by a later rebuild, is left untouched.
        if (countView == null || !countView.isAttachedToWindow()) {
            return;
        }
        // The count includes the extra settings entry that showShortcutMenu puts on top, so 3
        // loaded shortcuts format the string with "4".
        if (shortcutCount > 0) {
            countView.setText(activity.getString(R.string.shortcut_count, String.valueOf(shortcutCount + 1)));
        } else {
            // With no shortcuts the fixed single-entry text is shown, matching the lone settings
            // entry.
            countView.setText(R.string.shortcut_count_1);
        }
    }

    /**
     * If AppItemViewModel.canAddApp allows it, opens a screen through ActivityLauncher with the
     * key "action_sheet_add_app"; otherwise passes the selection to AppOperations.manageApps.
     */
    private static void addAppToSheet(
            BaseActivity activity,
            List<AppInfo> selectedApps
    ) {
        if (AppItemViewModel.canAddApp(activity, true)) {
            ActivityLauncher.launch(activity, "action_sheet_add_app");
        } else {
            AppOperations.manageApps(activity, selectedApps);
        }
    }

    /**
     * For one app with cached shortcuts it shows the popup and returns true, so the selection
     * survives while the popup is open; with several apps or no cached shortcuts it asks for
     * confirmation to create shortcuts and returns false, which lets onMenuItemClick clear the
     * selection.
     */
    private static boolean showShortcutsOrAdd(
            Activity activity,
            MenuItem item,
            List<AppInfo> selectedApps
    ) {
        // 点击快捷方式时，若指定应用无快捷方式则创建
        if (selectedApps.size() == 1) {
            List<AppShortcutModel> shortcutModels =
                    ShortcutCache.INSTANCE.getShortcuts(selectedApps.get(0));
            if (shortcutModels.size() > 0) {
                showShortcutMenu(activity, item, selectedApps.get(0), shortcutModels);
                return true;
            }
        }
        AppOperations.showConfirmDialog(
                activity,
                R.string.dialog_add_shortcut,
                selectedApps.size(),
                () -> openAppSettingsFor(activity, selectedApps));
        return false;
    }

    /**
     * Only a single-app selection gets a popup with one entry per provider, and true keeps the
     * selection while it is open; for several apps nothing is shown and false is returned.
     */
    private static boolean showLaunchMenu(
            Activity activity,
            MenuItem item,
            List<AppInfo> selectedApps
    ) {
        // 点击启动时，弹出启动方式菜单
        if (selectedApps.size() == 1) {
            AppInfo info = selectedApps.get(0);
            // item.getActionView() is the tapped row, so the popup anchors beneath it.
            PopupMenu shortcutMenu = new PopupMenu(
                    activity,
                    item.getActionView());
            Menu menu = shortcutMenu.getMenu();
            // The click listener captures this same list, so ids 0 to size minus 1 stay aligned
            // with providers.get(id).
            List<AppInfoProviders.AppEntry> entries = new AppInfoProviders(activity).getEntries();
            for (int i = 0; i < entries.size(); i++) {
                menu.add(0, i, 0, entries.get(i).getLabel());
            }
            shortcutMenu.setOnMenuItemClickListener(menuItem ->
                    onLaunchShortcutSelected(entries, info, activity, menuItem));
            shortcutMenu.show();
            return true;
        }
        return false;
    }

    /**
     * Every entry uses group 0 and order 0, so the popup keeps insertion order: the 563 settings
     * entry first, then one entry per model titled with its shortLabel.
     */
    private static void showShortcutMenu(Activity activity, MenuItem item, AppInfo info, List<AppShortcutModel> shortcutModels) {
        final PopupMenu shortcutMenu = new PopupMenu(
                activity,
                item.getActionView());
        Menu menu = shortcutMenu.getMenu();
        menu.add(0, 563, 0, activity.getString(R.string.settings_shortcut, info.getAppName()));
        for (AppShortcutModel shortcutModel : shortcutModels) {
            menu.add(0, shortcutModel.hashCode(), 0, shortcutModel.shortLabel);
        }
        shortcutMenu.setOnMenuItemClickListener(menuItem ->
                onShortcutMenuSelected(activity, info, shortcutModels, menuItem));
        shortcutMenu.show();
    }

    /**
     * False whenever AppSettings.isFeatureM() is off; otherwise true only if every app has its
     * management info present.
     */
    private boolean canManageAll(List<AppInfo> appInfos, boolean withLollipopFeature) {
        if (!AppSettings.isFeatureM()) return false;
        return StreamSupport.stream(appInfos)
                .map(AppInfo::getManagementInfo)
                .allMatch(Optional::isPresent);
    }

    private boolean isSingleCurrentUserApp(List<AppInfo> appInfoList) {
        int size = appInfoList.size();
        return size == 1 && appInfoList.get(0).isCurrentUser();
    }

    /**
     * True only for exactly one app that is not a system app and belongs to the current user.
     */
    private boolean isSingleRemovableUserApp(List<AppInfo> appInfoList) {
        int size = appInfoList.size();
        return size == 1
                && !appInfoList.get(0).isSystemApp()
                && appInfoList.get(0).isCurrentUser();
    }

    /**
     * An empty list gives null, which setTitle hides; one app gives its name; several give the
     * other_apps string with the count, e.g. "3" for three apps.
     */
    private String buildTitle(List<AppInfo> appInfos) {
        int size = appInfos.size();
        if (size == 0) {
            return null;
        }
        StringBuilder titleBuilder = new StringBuilder(appInfos.get(0).getAppName());
        if (size == 1) {
            return titleBuilder.toString();
        } else {
            return activity.getString(R.string.other_apps, String.valueOf(size));
        }
    }

    /**
     * The missing-launcher-icon hint wins over the work-profile hint: a work-profile app with an
     * icon plus a personal app without one yields the missing-icon hint, and neither case yields
     * null, which hides the subtitle.
     */
    private String buildSubtitle(List<AppInfo> appInfos) {
        for (AppInfo appInfo : appInfos) {
            if (!appInfo.hasLauncherIcon()) {
                return activity.getString(R.string.hint_shortcut_missing);
            }
        }
        for (AppInfo appInfo : appInfos) {
            if (!appInfo.isCurrentUser()) {
                return activity.getString(R.string.hint_work_profile);
            }
        }
        return null;
    }

    private static boolean isNotFrozen(AppInfo appInfo) {
        return !appInfo.isFrozen();
    }

    private static boolean isManagementInfoAbsent(Optional optional) {
        return !optional.isPresent();
    }

    /**
     * withLollipopFeature comes from activity.isEditing(), so this is only true in editing mode
     * and when at least one app lacks management info.
     */
    private boolean anyManageable(List<AppInfo> appInfos, boolean withLollipopFeature) {
        if (!withLollipopFeature) return false;
        return StreamSupport.stream(appInfos)
                .map(AppInfo::getManagementInfo)
                .anyMatch(AppActionSheet::isManagementInfoAbsent);
    }

    private boolean anyFrozen(List<AppInfo> appInfos) {
        return StreamSupport.stream(appInfos).anyMatch(AppInfo::isFrozen);
    }

    private boolean anyNotFrozen(List<AppInfo> appInfos) {
        return StreamSupport.stream(appInfos).anyMatch(AppActionSheet::isNotFrozen);
    }

    /**
     * Outside editing mode this always returns true; in editing mode it is true when at least one
     * app has management info.
     */
    private boolean anyUnmanaged(List<AppInfo> appInfos, boolean withLollipopFeature) {
        if (!withLollipopFeature) return true;
        return StreamSupport.stream(appInfos)
                .map(AppInfo::getManagementInfo)
                .anyMatch(Optional::isPresent);
    }

    /**
     * True for exactly one app while the activity is not in editing mode.
     */
    private boolean isSingleAppOnOldSystem(List<AppInfo> appInfoList) {
        int size = appInfoList.size();
        return !activity.isEditing() && size == 1;
    }

    private boolean isSingleLauncherApp(List<AppInfo> appInfos) {
        return appInfos.size() == 1 && appInfos.get(0).hasLauncherIcon();
    }

    /**
     * count() walks the whole list; the result is the same as anyMatch on hasLauncherIcon.
     */
    private boolean anyHasLauncherIcon(List<AppInfo> value) {
        return StreamSupport.stream(value)
                .filter(AppInfo::hasLauncherIcon)
                .count() > 0;
    }

    /**
     * The selection is stored even when empty so later clicks see it and do nothing; an empty list
     * returns before any view is touched.
     */
    public void show(List<AppInfo> appInfos) {
        selectedApps = appInfos;
        if (appInfos.size() == 0) {
            return;
        }
        sheetMenu
                .setTitle(buildTitle(appInfos))
                .setSubtitle(buildSubtitle(appInfos))
                .setApps(appInfos);
        Menu menu = sheetMenu.getMenu();
        boolean withLollipopFeature = activity.isEditing();
        // 控制各种操作项的可见性
        menu.findItem(R.id.action_run).setVisible(isSingleLauncherApp(appInfos));
        menu.findItem(R.id.action_unfreeze).setVisible(anyFrozen(appInfos));
        menu.findItem(R.id.action_freeze).setVisible(anyNotFrozen(appInfos));
        menu.findItem(R.id.action_fix).setVisible(canManageAll(appInfos, withLollipopFeature));
        menu.findItem(R.id.action_enable_managed).setVisible(anyManageable(appInfos, withLollipopFeature));
        menu.findItem(R.id.action_disable_managed).setVisible(anyUnmanaged(appInfos, withLollipopFeature));
        menu.findItem(R.id.action_settings).setVisible(isSingleCurrentUserApp(appInfos));
        menu.findItem(R.id.action_shortcut).setVisible(anyHasLauncherIcon(appInfos));
        menu.findItem(R.id.action_uninstall).setVisible(isSingleRemovableUserApp(appInfos));
        menu.findItem(R.id.action_refresh).setVisible(isSingleAppOnOldSystem(appInfos));
        sheetMenu.rebuild();

        // 为快捷方式菜单添加快捷方式的数目
        if (appInfos.size() != 1) {
            return;
        }
        AppInfo appInfo = appInfos.get(0);
        // Results are delivered on the main thread because updateShortcutCount changes views, and
        // errors go to ErrorReporter rather than being thrown from the subscriber.
        ShortcutCache.INSTANCE.loadShortcuts(activity, appInfo)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> updateShortcutCount(appInfo, menu, list),
                        ErrorReporter::reportError);
    }

    /**
     * The offset is positive between collapsed and expanded and is scaled to (int)(offset * 64)
     * for the alpha, so half-expanded gives 32 and fully expanded 64; at or below collapsed the
     * scrim turns transparent, which also lets onScrimTouch pass touches through.
     */
    @Override
    public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        //修改scrim的透明度
        if (slideOffset > 0) {
            scrimColor = Color.BLACK;
            scrimColor = ColorUtils.withAlphaByte(scrimColor, (int) (slideOffset * 64.0F));
        } else {
            scrimColor = Color.TRANSPARENT;
        }
        scrimView.setBackgroundColor(scrimColor);
    }

    /**
     * Dragging and settling states are not relayed; each listener gets at most one callback per
     * change, in registration order.
     */
    @Override
    public void onStateChanged(@NonNull View bottomSheet, int newState) {
        for (SheetStateListener stateListener : stateListeners) {
            switch (newState) {
                case BottomSheetBehavior.STATE_HIDDEN:
                    stateListener.onHidden();
                    break;
                case BottomSheetBehavior.STATE_EXPANDED:
                    stateListener.onExpanded();
                    break;
                case BottomSheetBehavior.STATE_COLLAPSED:
                    stateListener.onCollapsed();
                    break;
            }
        }
    }

    /**
     * Every path returns false; the consumed flag only decides whether the activity's selection is
     * cleared, and it stays while a popup from showLaunchMenu or showShortcutsOrAdd is open.
     */
    @Override
    public boolean onMenuItemClick(final MenuItem item) {
        // Covers clicks before the first show() or after a show() with an empty list.
        if (selectedApps == null || selectedApps.size() == 0) {
            return false;
        }

        boolean consumed = false;
        switch (item.getItemId()) {
            case R.id.action_run:
                // Run and uninstall act on the first app only; show() makes those items visible
                // only for single-app selections.
                AppOperations.launchApp(activity, selectedApps.get(0));
                break;
            case R.id.action_unfreeze:
                AppOperations.unfreezeApps(activity, selectedApps);
                break;
            case R.id.action_fix:
                AppOperations.onBatchClick(activity, selectedApps, scrimView);
                break;
            case R.id.action_freeze:
                AppOperations.removeShortcuts(activity, selectedApps);
                break;
            case R.id.action_disable_managed:
                // unmanageSelectedApps reads selectedApps when the dialog confirms, not at the
                // moment of this click.
                AppOperations.showConfirmDialog(
                        activity,
                        R.string.dialog_disable_app,
                        selectedApps.size(),
                        this::unmanageSelectedApps);
                break;
            case R.id.action_settings:
                consumed = showLaunchMenu(activity, item, selectedApps);
                break;
            case R.id.action_shortcut:
                consumed = showShortcutsOrAdd(activity, item, selectedApps);
                break;
            case R.id.action_uninstall:
                AppOperations.uninstallApp(activity, selectedApps.get(0));
                break;
            case R.id.action_refresh:
                AppOperations.refresh(activity);
                break;
            case R.id.action_enable_managed:
                addAppToSheet(activity, selectedApps);
                break;
        }
        if (!consumed) {
            activity.clearIfSelected();
        }
        return false;
    }

    /**
     * Only the hidden, expanded and collapsed states reach these callbacks; there are no default
     * implementations.
     */
    public interface SheetStateListener {
        void onHidden();

        void onExpanded();

        void onCollapsed();
    }
}
