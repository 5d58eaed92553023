/*
 * Lists system packages returned for PackageHelper.UNINSTALLED_FLAGS whose FLAG_INSTALLED test
 * fails, lets the user tick rows, and re-enables each ticked package when the component is
 * destroyed. onCreate loads and filters on an IO thread and passes the result to setApps on the
 * main thread. bindItem reads the loaded list and the shared selected set, toggleSelection edits
 * that set, and onDestroy drains it through the hidden-app controller. An empty result or a load
 * failure finishes the host activity.
 */
package app.main;

import com.mirotra.icebox.R;

import app.admin.DevicePolicyUtils;

import app.base.BaseActivity;

import app.control.PackageHelper;

import app.lifecycle.LifecycleStep;

import app.list.BindableListModel;

import rxutil.LifecycleBinder;

import app.ui.binding.TitleItemBinding;

import app.util.ToastUtils;

import app.util2.BitMaskUtil;
import app.util2.ErrorReporter;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.trello.rxlifecycle3.android.RxLifecycleAndroid;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 未安装 App 列表
 */
public class AppListAdapter extends BindableListModel {

    /**
     * Rows picked by the user. bindItem reads it to restore check marks on recycled rows, and
     * onDestroy consumes it.
     */
    private final Set<ApplicationInfo> selected = new HashSet<>();
    /**
     * Field initialisers run after the superclass constructor, so getActivity() can already be
     * called here.
     */
    private final PackageManager packageManager = getActivity().getPackageManager();
    private List<ApplicationInfo> apps;

    public AppListAdapter(BaseActivity activity, RecyclerView listView) {
        super(activity, listView);
        loading = false;

        subtitle = getActivity().getText(R.string.text_unuse_app_subtitle);
        footer = getActivity().getText(R.string.text_app_restore_warning);
        message = getActivity().getText(R.string.text_empty_unuse);
    }

    @Override
    protected int getItemCount() {
        // Stays zero until setApps delivers the list, so no rows are drawn while loading.
        return apps != null ? apps.size() : 0;
    }

    @Override
    protected void bindItem(int position, TitleItemBinding binding) {
        ApplicationInfo app = apps.get(position);
        binding.setSubtitle(app.loadLabel(packageManager));
        binding.setTitle(app.packageName);
        binding.setChecked(selected.contains(app));

        // Icons load on an IO thread. The RxLifecycle view binding ends the request when the icon
        // view detaches, so a slow load does not land on a row that is gone.
        Maybe.fromCallable(() -> loadIcon(app))
                .subscribeOn(Schedulers.io())
                .compose(LifecycleBinder.bindUntilView(binding, 0, true))
                .compose(RxLifecycleAndroid.bindView(binding.icon))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(binding.icon::setImageDrawable, ErrorReporter::reportError);

        binding.actionButton.setOnClickListener(v -> toggleSelection(app, binding, v));
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        Observable
                .fromCallable(this::loadInstalledApps)
                .subscribeOn(Schedulers.io())
                .flatMap(Observable::fromIterable)
                .filter(AppListAdapter::isSystemApp)
                .filter(AppListAdapter::isNotHidden)
                .toList()
                .retry(1L)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToStep(LifecycleStep.Destroy))
                .subscribe(this::setApps, this::onLoadError);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        final DevicePolicyUtils.HiddenAppController controller
                = DevicePolicyUtils.HiddenAppController.getInstance(getActivity());
        // This is not bound to the lifecycle, so the re-enable calls keep running on the IO
        // scheduler after destruction. Each package is handled separately, and failures are only
        // reported.
        Observable.fromIterable(selected)
                .map(AppListAdapter::packageNameOf)
                .subscribeOn(Schedulers.io())
                .subscribe(controller::enableSystemApp, ErrorReporter::reportError);
    }

    private static String packageNameOf(ApplicationInfo applicationInfo) {
        return applicationInfo.packageName;
    }

    private static boolean isSystemApp(ApplicationInfo applicationInfo) {
        return BitMaskUtil.isMaskCovered(applicationInfo.flags, ApplicationInfo.FLAG_SYSTEM);
    }

    private static boolean isNotHidden(ApplicationInfo applicationInfo) {
        return !BitMaskUtil.isMaskCovered(applicationInfo.flags, ApplicationInfo.FLAG_INSTALLED);
    }

    private Drawable loadIcon(ApplicationInfo app) {
        return app.loadIcon(packageManager);
    }

    private void toggleSelection(ApplicationInfo app, TitleItemBinding binding, View view) {
        if (selected.contains(app)) {
            selected.remove(app);
            binding.setChecked(false);
        } else {
            selected.add(app);
            binding.setChecked(true);
        }
    }

    private List<ApplicationInfo> loadInstalledApps() {
        return packageManager.getInstalledApplications(PackageHelper.UNINSTALLED_FLAGS);
    }

    private void setApps(List apps) {
        this.apps = apps;

        // Loading has finished, so the header is hidden and the binding is notified to re-read it.
        showHeader = false;
        notifyPropertyChanged(43);

        // An empty list leaves nothing to restore, so the user is told and the screen closes.
        if (this.apps.isEmpty()) {
            ToastUtils.showToastRes(getActivity(), R.string.toast_no_readable_apps);
            getActivity().finish();
        }
    }

    /**
     * Reached only after the retry has also failed. The activity finishes before the error is
     * reported.
     */
    private void onLoadError(Throwable e) {
        ToastUtils.showToastRes(getActivity(), R.string.toast_select_list_err);
        getActivity().finish();
        ErrorReporter.reportError(e);
    }
}
