/*
 * Backs one row of the editable app list through data binding. getTabName resolves the tab label
 * of a managed app, and toggleManaged flips an app between managed and unmanaged. The toggle
 * checks the quota and updates the record and the selected state on the calling thread. It then
 * freezes or unfreezes on an io thread and refreshes the adapter row on the main thread.
 */
package app.main;

import app.base.AppConstants;
import app.base.BaseActivity;

import app.config.TabNameStore;

import app.control.ActivityLauncher;
import app.control.Analytics2;
import app.control.AppOperations;
import app.control.AppUninstallDialog;
import app.control.TrialHelper;

import app.engine.AppFreezer;

import app.editlist.EditAppListAdapter;

import app.ui.binding.AppItemBinding;

import app.data.ManagedAppQuery;
import app.data.AppSettings;
import app.data.SettingsPrefs;

import app.util.ToastUtils;

import app.util2.ErrorReporter;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.mirotra.icebox.model.AppInfo;
import com.mirotra.icebox.model.ManagementAppInfo;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java8.util.Lists;

/**
 * 应用项目ViewModel
 */
public class AppItemViewModel extends BaseObservable {

    /**
     * Public so bindings can read it; assigning it directly skips the change notification that
     * setLabel raises.
     */
    @Bindable public String label;

    private final BaseActivity context;
    private final TabNameStore tabRepository;

    public AppItemViewModel(BaseActivity context) {
        tabRepository = TabNameStore.getInstance(context.getApplicationContext());
        this.context = context;
    }

    /**
     * Yields the name of the tab holding the app, or an empty string when the app has no
     * management info.
     */
    public String getTabName(AppInfo appInfo) {
        return appInfo
                .getManagementInfo()
                .map(AppItemViewModel::getTabId)
                .map(tabRepository::getTabName)
                .orElse("");
    }

    private static Integer getTabId(ManagementAppInfo info) {
        return info.tabId;
    }

    public void toggleManaged(AppItemBinding itemBinding, EditAppListAdapter adapter, int position) {
        AppInfo appInfo = itemBinding.getAppInfo();
        final boolean older = appInfo.isManaged();
        // 检查应用配额
        if (canAddApp(context, !older)) {
            // canAddApp receives !older, the state after the toggle, so only an add can be
            // blocked. When it is blocked, nothing is changed and the launcher takes over.
            ActivityLauncher.launch(context, "edit_list_add_app");
            return;
        }
        // 显示系统应用提示
        AppUninstallDialog.showProtectedDialog(context, appInfo);
        // 提示冰箱性能过差
        if (ManagedAppQuery.getInstance(context).listByTab(-1).size() > AppConstants.OVERLOAD_WARNING_THRESHOLD) {
            // The count is read before this toggle is applied, and the warning can fire on
            // removals as well as additions.
            showFrozenWarning();
        }
        // 应用状态切换
        if (older) {
            appInfo.editManagement(context).remove();
        } else {
            appInfo.editManagement(context).add();
        }
        itemBinding.setSelected(!older);
        // If the background step fails, the error goes to ErrorReporter and the row is not
        // refreshed.
        Completable
                // 创建
                .fromAction(() -> applyManagement(older, appInfo))
                // 后台线程数据处理
                .subscribeOn(Schedulers.io())
                // UI线程刷新
                .observeOn(AndroidSchedulers.mainThread())
                // 订阅
                .subscribe(() -> notifyItemChanged(adapter, position), ErrorReporter::reportError);

    }

    /**
     * Receives the state before the toggle. A previously managed app is unfrozen; a newly managed
     * one is frozen and, when isHevcDisabled is true, also given a shortcut.
     */
    private void applyManagement(boolean older, AppInfo appInfo) {
        if (older) {
            AppFreezer.unfreezeInfos(context, appInfo);
            Analytics2.stubVersion(appInfo.getPackageName());
        } else {
            AppFreezer.freezeInfos(context, appInfo);
            Analytics2.stubLog(appInfo.getPackageName());
            if (AppSettings.isHevcDisabled()) {
                AppOperations.createShortcuts(context, Lists.of(appInfo), false);
            }
        }
    }

    private static void notifyItemChanged(EditAppListAdapter adapter, int position) {
        adapter.notifyItemChanged(position);
    }

    /**
     * Shows the overload toast at most three times per stored counter: at counts 0, 1 and 2 it
     * shows and increments, and from 3 on it returns early. A nonzero integer resource turns the
     * warning off entirely.
     */
    private void showFrozenWarning() {
        if (context.getResources().getInteger(2131361811) != 0) {
            return;
        }
        SharedPreferences preferences = SettingsPrefs.getPreferences(context);
        int num = preferences.getInt(AppConstants.KEY_OVERLOAD_WARNING_COUNT, 0);
        if (num > 2) return;
        preferences.edit().putInt(AppConstants.KEY_OVERLOAD_WARNING_COUNT, ++num).apply();
        ToastUtils.showToast(context, "冻结过多，冰箱可能超载，导致反应迟钝");
    }

    public void setLabel(String label) {
        this.label = label;
        notifyPropertyChanged(62);
    }

    /**
     * 检查应用数量是否超出额度
     */
    public static boolean canAddApp(Context context, boolean older) {
        // Returns true only when adding (the flag named older is true), the managed count has
        // reached the maximum, and the pro check fails. For example, with a maximum of 10 and 10
        // apps managed, adding is blocked; removing never is.
        int added = ManagedAppQuery.getInstance(context).listByTab(-1).size();
        int num = AppSettings.getMaxManagedApps();
        return older && added >= num
                && !TrialHelper.isProEnabled(context, 2131821063);
    }
}
