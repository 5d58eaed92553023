/*
 * Shows a filterable, searchable and selectable list of installed apps in a RecyclerView. The
 * constructor subscribes to three EventBus event types, and all of them are ignored until
 * setFilterMode sets ready and starts the first load. reload pulls the full list from
 * AppInfoRepository, publishes it on a shared static subject, then filters, searches and sorts it
 * off the main thread. The new list is diffed on the main thread against the current apps and
 * applied. Each view holder binds one AppInfo, loads its icon asynchronously and routes clicks to
 * selection, drag-select and menus.
 */
package app.editlist;

import app.util.AppIconLoader;
import app.util.IconImageHelper;

import app.control.AppFilters;
import app.control.Analytics;
import app.control.AppInfoDiffCallback;
import app.control.Analytics2;
import app.control.ProcessKiller;
import app.control.SortedAppList;

import app.activity.BaseActivity;

import selection.AppSelectAdapter;

import app.ui.binding.AppItemBinding;
import app.ui.binding.AppListBinding;

import app.model3.AppInfoIndex;
import app.model3.IdWithLabel;
import app.model3.IndexedAppInfo;

import app.main.AppItemViewModel;

import app.data.AppFlags;
import app.data.AppInfoRepository;
import app.data.AppSettings;

import app.dialog.GroupMenu;

import ui2.LoadingImageButton;

import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.mirotra.icebox.R;
import com.mirotra.icebox.activity.DialogActivity;
import com.mirotra.icebox.model.AppInfo;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.trello.rxlifecycle3.RxLifecycle;
import com.trello.rxlifecycle3.android.FragmentEvent;
import com.trello.rxlifecycle3.android.RxLifecycleAndroid;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;

import java8.util.Lists;
import java8.util.Maps;
import java8.util.Optional;

import app.util2.BitMaskUtil;
import app.util2.ErrorReporter;

import rxutil.RetryWithDelay;
import rxutil.EventBus;
import rxutil.LifecycleBinder;
import rxutil.PairFunctions;

public class EditAppListAdapter extends AppSelectAdapter<EditAppListAdapter.AppViewHolder> {
    /**
     * Static, so one subject serves every adapter instance; it carries the unfiltered repository
     * list, because doAfterSuccess runs before any filter is applied.
     */
    private final static PublishSubject<List<AppInfo>> listSubject = PublishSubject.create();
    private final Observable<FragmentEvent> lifecycle;
    private final Optional<LoadingImageButton> loadingView;
    private final AppListBinding appListHost;
    private final BaseActivity activity;
    private List<AppInfo> apps = new ArrayList<>();
    /**
     * Stays false until setFilterMode runs, so bus events before the first load are dropped by the
     * isReady filters.
     */
    private boolean ready = false;
    /**
     * Bit mask handed to AppFilters.typeFilter and checked with BitMaskUtil in onAppChanged;
     * replaced by setFilterMode before any load.
     */
    private int filterMode = 4;
    private final AppItemViewModel searchState;

    /**
     * Event subscriptions end at DESTROY_VIEW of the given fragment lifecycle, and their handlers
     * run on the main thread because they touch apps and notify the adapter.
     */
    public EditAppListAdapter(BaseActivity activity, AppListBinding appListHost
            , @Nullable LoadingImageButton v, Observable<FragmentEvent> lifecycle) {
        this.activity = activity;
        this.appListHost = appListHost;
        this.loadingView = Optional.ofNullable(v);
        this.lifecycle = lifecycle;
        this.searchState = new AppItemViewModel(activity);
        // The activity shows and fills the batch bar as the selection changes.
        addListener(activity);
        // Selection stays off until the first diff has been applied in applyDiff, so nothing can
        // be selected against an empty or stale list.
        appListHost.setSelectable(false);

        EventBus.getInstance().eventsOf(IdWithLabel.class)
                .filter(this::isReady)
                .compose(RxLifecycle.bindUntilEvent(this.lifecycle, FragmentEvent.DESTROY_VIEW))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSearchEvent, ErrorReporter::reportError);

        EventBus.getInstance().eventsOf(AppInfoIndex.class)
                .filter(this::isReadyForAppChange)
                .compose(RxLifecycle.bindUntilEvent(this.lifecycle, FragmentEvent.DESTROY_VIEW))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onAppChanged, ErrorReporter::reportError);

        EventBus.getInstance().eventsOf(IndexedAppInfo.class)
                .filter(this::isReadyForRemoval)
                .compose(RxLifecycle.bindUntilEvent(this.lifecycle, FragmentEvent.DESTROY_VIEW))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onItemRemoved, ErrorReporter::reportError);
    }

    public static Observable<List<AppInfo>> observeApps() {
        // hide keeps callers from pushing values into the shared subject.
        return listSubject.hide();
    }

    @Override
    public void onBindViewHolder(AppViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.bind(apps.get(position), isSelected(position));
    }

    private void showPermissionDialog() {
        // The notice is shown at most once, because the flag is persisted before the dialog opens.
        if (AppSettings.isTooFewAppsNoticed()) return;
        AppSettings.markTooFewAppsNoticed();
        new DialogActivity.Builder(activity)
                .setTitle(2131820808)
                .setMessage(2131820793)
                .setPositiveButton(2131820630, this::onDialogConfirmed)
                .show();
    }

    /**
     * reloadIcon also makes the repository reload its data before the list is fetched.
     */
    private void reload(boolean reloadIcon) {
        if (reloadIcon) AppInfoRepository.getAllApps().reload(activity);
        loadingView.ifPresent(EditAppListAdapter::showLoading);
        AppInfoRepository.getAllApps().getAppsSingle(activity)
                .doAfterSuccess(listSubject::onNext) // update observable for other components
                .compose(AppFilters.typeFilter(filterMode)) // type filter
                .compose(AppFilters.launcherIconFilter(AppSettings.isLauncherIconFilterOn()))
                .compose(AppFilters.frozenFilter(AppFlags.isFlagA()))
                .compose(AppFilters.notManagedFilter(AppFlags.isFlagD()))
                .toObservable()
                .compose(RxLifecycle.bindUntilEvent(EditAppListAdapter.this.lifecycle, FragmentEvent.DESTROY_VIEW)) // lifecycle filter
                .flatMap(Observable::fromIterable) // flat list
                .filter(this::matchesSearch) // search filter
                .toList() // toList in rxjava
                .toObservable() // as a list emitted
                .compose(SortedAppList.sortTransformer(activity)) // and sort
                .retryWhen(new RetryWithDelay(3, 600)) // retry if failed
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread()) // update in ui thread
                .map(EditAppListAdapter.this::computeDiff) // calculate diff on the ui thread
                .subscribe(PairFunctions.toConsumer(EditAppListAdapter.this::applyDiff)
                        , EditAppListAdapter::onError, EditAppListAdapter::logLoadTime
                        , EditAppListAdapter::recordStartTime);
    }

    /**
     * Returns true only when the platform defines this permission and it is not yet granted; an
     * unknown permission throws, and that yields false.
     */
    private boolean hasPermission() {
        try {
            PermissionInfo permissionInfo = activity.getPackageManager()
                    .getPermissionInfo("com.android.permission.GET_INSTALLED_APPS", 0);
            return permissionInfo != null &&
                    ContextCompat.checkSelfPermission(activity, "com.android.permission.GET_INSTALLED_APPS") != PackageManager.PERMISSION_GRANTED;
        } catch (Throwable error) {
            return false;
        }
    }

    private static boolean matchesQuery(AppInfo app, @Nullable String query) {
        // Null or empty query matches every app. Otherwise the match is a case-insensitive
        // substring test on name or package, so "map" matches an app labeled "Maps".
        if (TextUtils.isEmpty(query)) return true;
        final String lowerQuery = query.toLowerCase();
        return app.getAppName().toLowerCase().contains(lowerQuery)
                || app.getPackageName().toLowerCase().contains(lowerQuery);
    }

    @Override
    @Nullable
    public AppInfo getAppInfo(int position) {
        // Returns null for positions outside the list, such as -1 from indexOf.
        return (position < apps.size() && position >= 0) ? apps.get(position) : null;
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AppItemBinding binding = AppItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        // All holders share the one searchState object as their item model.
        binding.setShortcut(activity.getStateHelper());
        binding.setSettings(activity.getViewHelper());
        binding.setAppItem(searchState);
        return new AppViewHolder(binding);
    }

    private boolean isReady(IdWithLabel event) {
        return ready;
    }

    public void requestPermission() {
        if (!hasPermission()) return;
        new RxPermissions(activity)
                .request("com.android.permission.GET_INSTALLED_APPS")
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycle.bindUntilEvent(lifecycle, FragmentEvent.DESTROY_VIEW))
                .subscribe(this::onPermissionResult, ErrorReporter::reportError);
    }

    /**
     * Ids 1 and 5 refilter the current data, 3 also reloads icons and repository data, and 6
     * reloads repository data only; any other id is ignored.
     */
    private void onSearchEvent(IdWithLabel event) {
        switch (event.id) {
            case 1:
            case 5:
                reload(false);
                break;
            case 3:
                AppIconLoader.reloadIcons(activity);
                reload(true);
                break;
            case 4:
                String q = event.label.orElse("");
                // An unchanged query returns early, so no reload and no analytics event happen.
                // For example, "" followed by "Ma" sets the label, reloads, and then logs
                // "app_search".
                if (TextUtils.equals(q, searchState.label)) break;
                searchState.setLabel(q);
                reload(false);
                if (!TextUtils.isEmpty(q)) {
                    Analytics.INSTANCE.logEventBundle("app_search"
                            , Maps.of("query", q));
                }
                break;
            case 6:
                reload(true);
                break;
        }
    }

    private boolean isReadyForAppChange(AppInfoIndex event) {
        return ready;
    }

    private void onAppChanged(AppInfoIndex event) {
        // Any change can shift positions, so existing selections are cleared first rather than
        // left pointing at other apps.
        if (getSelectedCount() > 0) clearSelection();
        // indexOf relies on AppInfo equality; -1 means the app is not in the current list.
        final int index = apps.indexOf(event.appInfo);
        switch (event.index) {
            case 1:
                if (index >= 0) notifyItemChanged(index);
                break;
            case 3:
                // The new app is inserted only when its system flag equals the result of the mask
                // check for 2 on filterMode, so apps filtered out of this page are not added.
                if (event.appInfo.isSystemApp() == BitMaskUtil.isMaskCovered(filterMode, 2)) {
                    final int insertPosition = SortedAppList.insertByName(apps, event.appInfo);
                    // A negative position from insertByName means nothing was inserted, so no
                    // notification is sent.
                    if (insertPosition >= 0) notifyItemInserted(insertPosition);
                }
                break;
            case 2:
                if (index >= 0) {
                    apps.remove(index);
                    notifyItemRemoved(index);
                }
                break;
        }
    }

    private boolean isReadyForRemoval(IndexedAppInfo event) {
        return ready;
    }

    private void onItemRemoved(IndexedAppInfo event) {
        // Only existing rows are refreshed; an app that is not in the list is ignored.
        final int index = apps.indexOf(event.getAppInfo());
        if (index >= 0) notifyItemChanged(index);
    }

    private void onDialogConfirmed() {
        requestPermission();
    }

    private void onPermissionResult(Boolean granted) {
        if (granted) ProcessKiller.terminate(activity);
    }

    private void applyDiff(List<AppInfo> appInfoList, DiffUtil.DiffResult diff) {
        // The new list is assigned before dispatching, because the notify calls triggered by the
        // diff read getItemCount and bind from apps.
        apps = appInfoList;
        loadingView.ifPresent(EditAppListAdapter::hideLoading);
        appListHost.setSelectable(true);
        diff.dispatchUpdatesTo(EditAppListAdapter.this);
        // For example, with filterMode 1, an empty search and 12 apps, the permission notice is
        // offered, at most once overall.
        if (filterMode == 1
                && TextUtils.isEmpty(EditAppListAdapter.this.searchState.label)
                && apps.size() < 20) {
            showPermissionDialog();
        }
    }

    private static void onError(Throwable throwable) {
        Analytics2.logFailure("EditAppListAdapter", throwable);
        ErrorReporter.reportError(throwable);
    }

    private static void logLoadTime() {
        Analytics2.logTiming("EditAppListAdapter"
                , System.currentTimeMillis() - AppFlags.timeF);
    }

    private static void recordStartTime(Disposable disposable) {
        AppFlags.timeF = System.currentTimeMillis();
    }

    private static void showLoading(LoadingImageButton loadingView) {
        loadingView.setLoading(true);
    }

    private boolean matchesSearch(AppInfo item) {
        return matchesQuery(item, EditAppListAdapter.this.searchState.label);
    }

    private Pair<List<AppInfo>, DiffUtil.DiffResult> computeDiff(List<AppInfo> appInfoList) {
        // Move detection is off (false), so reordering shows as removals and insertions.
        return PairFunctions.pairOf(appInfoList, DiffUtil.calculateDiff(new AppInfoDiffCallback(apps, appInfoList), false));
    }

    private static void hideLoading(LoadingImageButton loadingView) {
        loadingView.setLoading(false);
    }

    public void setFilterMode(int filterMode) {
        this.filterMode = filterMode;
        // Also the only place that sets ready, which enables the bus handlers.
        this.ready = true;
        reload(false);
    }

    @Override
    public int getItemCount() {
        return this.apps.size();
    }

    public class AppViewHolder extends RecyclerView.ViewHolder {
        private final AppItemBinding binding;

        public AppViewHolder(AppItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            binding.getRoot().setOnClickListener(this::onItemClick);
            binding.getRoot().setOnLongClickListener(this::onItemLongClick);
            binding.menuButton.setOnClickListener(this::onMoreClick);
            binding.labelView.setOnClickListener(this::showContextMenu);
        }

        public void bind(AppInfo appInfo, boolean isSelected) {
            binding.setAppInfo(appInfo);
            binding.setSelected(isSelected);
            binding.setEnabled(appInfo.isManaged());
            // Executes the bindings now so the row shows the new app before the icon load
            // finishes.
            binding.executePendingBindings();
            AppIconLoader.getIcon(EditAppListAdapter.this.activity, appInfo)
                    .compose(RxLifecycleAndroid.bindView(binding.getRoot()))
                    .compose(LifecycleBinder.bindUntilView(binding, R.id.icon_view, true))
                    .retryWhen(new RetryWithDelay(2, 300))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::setIcon, ErrorReporter::reportError);
        }

        private void setIcon(Drawable icon) {
            IconImageHelper.setIconDrawable(binding.iconView, icon);
        }

        private int indexOfApp() {
            // Position is taken from the bound AppInfo rather than the holder's adapter position,
            // so it is -1 if the app has since left the list.
            return apps.indexOf(binding.getAppInfo());
        }

        private void onItemClick(View v) {
            // The first selected item starts selection mode through the activity's listener.
            toggleSelected(indexOfApp());
        }

        private boolean onItemLongClick(View v) {
            appListHost.recyclerView.setDragSelectActive(true, indexOfApp());
            // Returning true consumes the long press, so no click follows it.
            return true;
        }

        private void onMoreClick(View v) {
            searchState.toggleManaged(binding, EditAppListAdapter.this, indexOfApp());
        }

        private void showContextMenu(View v) {
            new GroupMenu(activity, v, Lists.of(binding.getAppInfo())).display();
        }
    }
}
