/*
 * Drives the main app list for one tab. It loads the managed apps for its tab id, optionally puts
 * a pinned block in front, and applies the changes to the RecyclerView through DiffUtil. Full
 * reloads come from setTabId, cache refreshes, sort resets and some deletions. Each reload zips
 * pinned and managed apps, merges them in mergePinned (which also sets pinnedMode and the
 * divider), then diffs against the current list on the main thread. Single-app events from the
 * event bus are filtered to this tab and applied as targeted notifications. Sort resets and pin
 * toggles write each row's index back as its management order, skipping the pinned block.
 */
package app.editlist;

import app.util2.DimensionUtil;
import ui.IconLoader;
import ui.ImageViews;

import helper.AppDiffCallback;
import app.control.AppFilters;
import helper.AppSorting;
import helper.Analytics;

import launcher.AppLauncher;

import databinding.ItemAppBinding;

import event.AppEvent;
import event.AppUpdateEvent;
import event.CacheRefreshEvent;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.mirotra.icebox.R;
import com.mirotra.icebox.model.AppInfo;
import com.mirotra.icebox.model.ManagementAppInfo;
import com.trello.rxlifecycle3.RxLifecycle;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.trello.rxlifecycle3.android.RxLifecycleAndroid;

import data.AppRepository;
import data.Settings;
import data.Timings;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import java8.util.stream.Collectors;
import java8.util.stream.IntStreams;
import java8.util.stream.StreamSupport;

import common.AppLists;
import common.Logger;

import rx.KeyedTasks;
import rxutil.RetryWithDelay;
import rxutil.EventBus;

import selection.SelectableAdapter;
import main.MainActivity;
import widget.AppRecyclerView;
import drag.DragHelper;
import viewmodel.SortMode;
import repository.PinnedAppRepository;

public class MainAppListAdapter extends SelectableAdapter<MainAppListAdapter.AppViewHolder> {
    /**
     * Emits only changes of the scrolling flag, because updateScrolling returns early when the
     * state is unchanged.
     */
    private final PublishSubject<Boolean> scrollingSubject = PublishSubject.create();
    private final AtomicBoolean scrolling = new AtomicBoolean(false);
    private final MainActivity activity;
    private final AppRecyclerView listView;
    private final Observable<ActivityEvent> lifecycleEvents;
    private final DividerDecoration divider;
    /**
     * Size of the pinned block at the top of the list. Rows in it count as pinned only while
     * pinnedMode is true.
     */
    private final int pinnedCount;
    private DragHelper callback;
    /**
     * MIN_VALUE means no tab has been set yet, so the first setTabId call with a real id passes
     * the equality check and triggers a load.
     */
    private int tabId = Integer.MIN_VALUE;
    /**
     * A copy-on-write list, because onPinnedChanged iterates it on the computation scheduler while
     * the main thread edits it. computeDiff swaps the reference instead of editing the list.
     */
    private List<AppInfo> apps = new CopyOnWriteArrayList<>();
    private boolean pinnedMode;
    private boolean tabsEnabled;

    public MainAppListAdapter(final MainActivity activity, AppRecyclerView listView,
            Observable<ActivityEvent> lifecycleEvents, int pinnedCount) {
        this.activity = activity;
        this.listView = listView;
        this.lifecycleEvents = lifecycleEvents;
        this.pinnedCount = pinnedCount;
        // 24dp converted to pixels; a scroll step larger than this counts as scrolling.
        final int threshold = DimensionUtil.dpToPx(activity, 24f);

        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            private void updateScrolling(boolean currentScrolling) {
                if (scrolling.get() == currentScrolling) {
                    return;
                }
                scrolling.set(currentScrolling);
                scrollingSubject.onNext(currentScrolling);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    updateScrolling(false);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Example: with a threshold of 72px (24dp at 3x density), a dy of 100 sets
                // scrolling to true and a dy of 40 sets it back to false. The flag follows the
                // size of the last step.
                if (Math.abs(dy) > threshold) {
                    updateScrolling(true);
                } else {
                    updateScrolling(false);
                }
            }
        });

        tabsEnabled = Settings.isTabsEnabled();

        int oneDp = DimensionUtil.dpToPx(activity, 1f);
        int color = ContextCompat.getColor(activity, R.color.colorControlHighlight);
        // Spacing is 16dp and the line is 1dp thick. The divider stays inactive until mergePinned
        // turns it on.
        divider = new DividerDecoration(oneDp * 16, oneDp, color, pinnedCount);
        listView.addItemDecoration(divider);
        // On every resume this cancels the delayed launch task that onClickItem schedules under
        // the R.id.activity_main key.
        activity.lifecycle().filter(ActivityEvent.RESUME::equals)
                .subscribe(event -> onActivityResume(event), Logger::error);
        // Update events are filtered before the switch to the main thread, while AppEvent below is
        // filtered after it.
        EventBus.getInstance().eventsOf(AppUpdateEvent.class)
                .compose(RxLifecycle.bindUntilEvent(lifecycleEvents, ActivityEvent.DESTROY))
                .filter(event -> matchesAppChange(event))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> onAppUpdate(event), Logger::error);
        EventBus.getInstance().eventsOf(AppEvent.class)
                .compose(RxLifecycle.bindUntilEvent(lifecycleEvents, ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .filter(event -> matchesAppEvent(event))
                .subscribe(event -> onAppEvent(event), Logger::error);
        // Cache refreshes and pin changes are handled on the computation scheduler. reloadApps
        // still delivers its result on the main thread.
        EventBus.getInstance().eventsOf(CacheRefreshEvent.class)
                .compose(RxLifecycle.bindUntilEvent(lifecycleEvents, ActivityEvent.DESTROY))
                .observeOn(Schedulers.computation())
                .subscribe(event -> onCacheRefresh(event), Logger::error);
        // Only SortModeEvents with enabled set to false get through; each of them persists the
        // current order of all rows.
        EventBus.getInstance().eventsOf(SortMode.SortModeEvent.class)
                .filter(event -> isDisabled(event))
                .compose(RxLifecycle.bindUntilEvent(lifecycleEvents, ActivityEvent.DESTROY))
                .observeOn(Schedulers.computation())
                .subscribe(event -> onPinnedChanged(event), Logger::error);
        EventBus.getInstance().eventsOf(SortMode.SortResetAZEvent.class)
                .filter(event -> matchesSortReset(event))
                .compose(RxLifecycle.bindUntilEvent(lifecycleEvents, ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> onSortReset(event), Logger::error);
    }

    private boolean matchesSortReset(SortMode.SortResetAZEvent event) {
        return event.tabId == tabId || !tabsEnabled;
    }

    /**
     * Sorts by name only the apps below the pinned block, then writes their indices as the order,
     * with offset 0 because the pinned rows were already skipped. Example: in pinnedMode with
     * pinnedCount 2, a 5-row list yields 3 sorted apps with orders 0, 1 and 2. A reload with move
     * detection follows.
     */
    private void onSortReset(SortMode.SortResetAZEvent sort) {
        applyManagementOrder(StreamSupport.stream(apps)
                .skip(pinnedMode ? pinnedCount : 0)
                .sorted(AppSorting.byName())
                .collect(Collectors.toList()),
                0);
        Logger.debug("MainAppListAdapter" + hashCode(), "update() by SortResetAZEvent");
        reloadApps(true);
    }

    private boolean matchesTab(ManagementAppInfo i) {
        return (i.tabId == tabId) || !tabsEnabled;
    }

    /**
     * An app that is already in the list is only redrawn; any other app goes through
     * updateAppItem.
     */
    private void updateManagedApp(AppInfo app, ManagementAppInfo i) {
        if (apps.contains(app)) {
            refreshAppItems(app);
        } else {
            updateApp(app);
        }
    }

    private void removeUnmatchedApp(AppInfo app) {
        removeApp(app);
    }

    /**
     * Returns null instead of throwing for positions outside the list, such as -1.
     */
    @Override
    @Nullable
    public AppInfo getAppInfo(int position) {
        if (position >= 0 && position < apps.size()) {
            return apps.get(position);
        } else {
            return null;
        }
    }

    @Override
    public void onBindViewHolder(AppViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // A row is drawn as pinned only while pinnedMode is on and its position is within the
        // first pinnedCount rows.
        holder.bindApp(apps.get(position), isSelected(position), pinnedMode && position < pinnedCount);
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemAppBinding binding = ItemAppBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        binding.setViewModel(activity.getViewModel());
        binding.setHandler(activity.getHandler());

        AppViewHolder holder = new AppViewHolder(binding);
        return holder;
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    /**
     * Reads the SortMode state from the activity's store and falls back to false when none is
     * stored.
     */
    public boolean isPinnedEnabled() {
        return activity.stateStore.find(SortMode.class)
                .map(MainAppListAdapter::getEnabledFlag)
                .orElse(Boolean.FALSE);
    }

    /**
     * 对列表项进行拖拽移动
     *
     * @param fromPosition 起始位置
     * @param toPosition   释放位置
     */
    public void moveApp(int fromPosition, int toPosition) {
        if (fromPosition == toPosition){
            return;
        }
        // Refuses drops into the pinned block, so pinned rows keep the top positions.
        if (pinnedMode && toPosition < pinnedCount) {
            // 正在使用置顶功能，目标位置处于置顶区域。非法
            return;
        }

        // The backing list is updated before notifyItemMoved runs. When the target is below the
        // source, it is decreased by one after the removal; for example, moving from 1 to 4
        // reinserts at index 3.
        AppInfo app = apps.remove(fromPosition);
        if (toPosition > fromPosition) {
            toPosition--;
        }
        apps.add(toPosition, app);

        notifyItemMoved(fromPosition, toPosition);
    }

    public void setCallback(DragHelper callback) {
        this.callback = callback;
    }

    /**
     * Repeat calls with the same id are ignored. A new id triggers a full reload without move
     * detection.
     */
    public void setTabId(int tabId) {
        if (this.tabId == tabId) {
            return;
        }
        this.tabId = tabId;
        Logger.debug("MainAppListAdapter" + hashCode(), "update() by setTabId");
        reloadAllApps();
    }

    private static Boolean getEnabledFlag(SortMode mode) {
        return mode.enabled;
    }

    private void onActivityResume(ActivityEvent event) {
        KeyedTasks.cancel(this, R.id.activity_main);
    }

    /**
     * An update matters if the app is already shown, or if its management entry belongs to this
     * tab (or to any tab when tabs are disabled).
     */
    private boolean matchesAppChange(AppUpdateEvent appUpdateEvent) {
        return apps.contains(appUpdateEvent.app) || isManaged(appUpdateEvent.app);
    }

    private boolean isManaged(AppInfo app) {
        return app.getManagementInfo()
                .filter(i -> matchesTabFilter(i))
                .isPresent();
    }

    private boolean matchesTabFilter(ManagementAppInfo i) {
        return (i.tabId == tabId)
                || !tabsEnabled;
    }

    /**
     * An active selection is cleared first because the positions it refers to may shift. Type 1
     * redraws the app's rows, 2 deletes it and 3 passes it to updateAppItem; other types are
     * ignored.
     */
    private void onAppUpdate(AppUpdateEvent event) {
        if (getSelectedCount() > 0) {
            clearSelection();
        }
        switch (event.type) {
            case 1:
                refreshAppItems(event.app);
                break;
            case 2:
                deleteApp(event.app);
                break;
            case 3:
                updateAppItem(event.app);
                break;
        }
    }

    private boolean matchesAppEvent(AppEvent appUpdateEvent) {
        return apps.contains(appUpdateEvent.getApp()) || isManaged(appUpdateEvent.getApp());
    }

    /**
     * Uses the same selection reset. Type 1 goes to updateAppItem, 2 re-checks the app's tab after
     * a management change and 3 removes it; other types are ignored.
     */
    private void onAppEvent(AppEvent appEvent) {
        if (getSelectedCount() > 0) {
            clearSelection();
        }
        switch (appEvent.type) {
            case 1:
                updateApp(appEvent.getApp());
                break;
            case 2:
                onManagementChanged(appEvent.getApp());
                break;
            case 3:
                removeApp(appEvent.getApp());
                break;
        }

    }

    /**
     * 缓存刷新时
     */
    private void onCacheRefresh(CacheRefreshEvent cacheRefreshEvent) {
        Logger.debug("MainAppListAdapter" + hashCode(), "update() by CacheRefreshEvent");
        reloadAllApps();
    }

    private static boolean isDisabled(SortMode.SortModeEvent pinnedEvent) {
        return !pinnedEvent.enabled;
    }

    private void onPinnedChanged(SortMode.SortModeEvent pinnedEvent) {
        applyManagementOrderAll();
    }

    /**
     * pinnedMode needs pinning turned on in settings, at least pinnedCount pinned apps, and more
     * apps than the configured minimum. Example: with pinnedCount 4, 4 pinned apps, 10 apps and a
     * minimum of 5, the result is a 14-row list whose first 4 rows are pinned. With only 3 pinned
     * apps it is the plain 10-row list.
     */
    private List mergePinned(List<AppInfo> pinnedList, List<AppInfo> appList) {
        pinnedMode = Settings.isPinEnabled() && pinnedList.size() >= pinnedCount
                && appList.size() > Settings.getPinMinCount();
        divider.setActive(pinnedMode);

        if (pinnedMode) {
            CopyOnWriteArrayList<AppInfo> items = new CopyOnWriteArrayList<>(pinnedList);
            items.addAll(appList);
            return items;
        } else {
            return new CopyOnWriteArrayList<>(appList);
        }
    }

    /**
     * The diff is computed against the old list before the field is swapped, so dispatchDiff has
     * to follow on the same thread before anything else edits apps.
     */
    private DiffUtil.DiffResult computeDiff(boolean detectMove, List<AppInfo> appInfos) {
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new AppDiffCallback(this.apps, appInfos), detectMove);
        this.apps = appInfos;
        return diffResult;
    }

    /**
     * 更新列表
     *
     * @param detectMove 是否检测移动
     */
    private void reloadApps(boolean detectMove) {
        // Pinned and managed loads are zipped, so both must emit before mergePinned runs. Errors
        // are retried through RetryWithDelay(3, 210) before reaching onUpdateError. The diff is
        // computed after observeOn, so it runs on the main thread right before dispatch.
        PinnedAppRepository.getInstance(this.activity)
                .load(this.activity, this.tabId, pinnedCount)
                .zipWith(AppRepository.managed().load(this.activity).compose(AppFilters.byTab(this.tabId)),
                        (pinnedApps, apps) -> mergePinned(pinnedApps, apps))
                .toObservable()
                .retryWhen(new RetryWithDelay(3, 210))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycle.bindUntilEvent(lifecycleEvents, ActivityEvent.DESTROY))
                .compose(KeyedTasks.latest(this, R.id.swipe_refresh_layout, true))
                .map(list -> computeDiff(detectMove, list))
                .subscribe(
                        this::dispatchDiff,
                        this::onUpdateError,
                        this::onUpdateComplete,
                        this::onUpdateSubscribe
                );
    }

    private void dispatchDiff(DiffUtil.DiffResult diffResult) {
        diffResult.dispatchUpdatesTo(this);
        Logger.debug("MainAppListAdapter" + hashCode(), "update() onNext");
    }

    private void onUpdateSubscribe(Disposable disposable) {
        Timings.updateStart = System.currentTimeMillis();
        Logger.debug("MainAppListAdapter" + hashCode(), "update() onSubscribe");
    }

    private void onUpdateComplete() {
        System.currentTimeMillis();
        int unused = Timings.updateDuration;
        Logger.debug("MainAppListAdapter" + hashCode(), "update() onComplete");
    }

    private void onUpdateError(Throwable throwable) {
        Logger.error(throwable);
        Logger.debug("MainAppListAdapter" + hashCode(), "update() onError");
    }

    private void reloadAllApps() {
        reloadApps(false);
    }

    /**
     * 更新所有应用对应的管理条目
     */
    private void applyManagementOrderAll() {
        // Writes orders for every row after the pinned block, starting at 0. For example,
        // pinnedCount 2 with 6 rows gives rows 2 to 5 the orders 0 to 3.
        applyManagementOrder(apps, pinnedMode ? pinnedCount : 0);
    }

    /**
     * 更新所有应用对应的管理条目
     */
    private void applyManagementOrder(List<AppInfo> l, int offsetPos) {
        // A null or empty list writes nothing. The order is i minus offsetPos, so skipped leading
        // rows use up no order numbers.
        if (l == null || l.isEmpty()) {
            return;
        }
        for (int i = offsetPos; i < l.size(); i++) {
            AppInfo app = l.get(i);
            app.editManagement(this.activity)
                    .setOrder(i - offsetPos)
                    .apply();
        }
    }

    /**
     * If the app's management entry still belongs to this tab, the app is refreshed or inserted.
     * If the entry is absent or belongs to another tab, the app is removed from this list.
     */
    private void onManagementChanged(AppInfo app) {
        app.getManagementInfo()
                .filter(i -> matchesTab(i))
                .ifPresentOrElse(i -> updateManagedApp(app, i),
                        () -> removeUnmatchedApp(app));
    }

    private void updateApp(AppInfo app) {
        updateAppItem(app);
    }

    /**
     * An app can appear more than once (in the pinned block and below it), so every matching index
     * is redrawn. When none is found, the app goes to updateAppItem.
     */
    private void refreshAppItems(AppInfo app) {
        int[] ii = AppLists.indicesOf(app, apps);
        if (ii.length == 0) {
            updateAppItem(app);
        } else {
            IntStreams.of(ii).forEach(this::notifyItemChanged);
        }
    }

    private void removeApp(AppInfo app) {
        deleteApp(app);
    }

    /**
     * A single occurrence is removed in place with an animation. Several occurrences fall back to
     * a full reload, since removing one index would shift the others.
     */
    private void deleteApp(AppInfo app) {
        int[] ii = AppLists.indicesOf(app, apps);
        switch (ii.length) {
            case 0:
                return;
            case 1:
                apps.remove(ii[0]);
                notifyItemRemoved(ii[0]);
                break;
            default:
                Logger.debug("MainAppListAdapter" + hashCode(), "update() by onAppDeleted");
                reloadAllApps();
        }
    }

    /**
     * Notifies an insertion only when findPosition returns a non-negative position.
     */
    private void updateAppItem(AppInfo app) {
        int pos = AppSorting.findPosition(apps, app);
        if (pos >= 0) {
            notifyItemInserted(pos);
        }
    }

    /**
     * While active, adds spacing below the first pinnedCount rows and draws one horizontal line
     * under the first row.
     */
    private static class DividerDecoration extends RecyclerView.ItemDecoration {

        private final int spacing;
        private final int halfSpacing;
        private final Paint paint;
        private int pinnedCount;
        private boolean active;

        DividerDecoration(int spacing, int thickness, @ColorInt int color, int pinnedCount) {
            this.spacing = spacing;
            this.halfSpacing = spacing / 2;
            this.pinnedCount = pinnedCount;

            paint = new Paint();
            paint.setColor(color);
            paint.setStrokeWidth(thickness);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Rows within the first pinnedCount positions get spacing below and a negative top of
            // a quarter of the spacing. For example, 48px spacing gives a bottom of 48 and a top
            // of -12.
            boolean addSpacing = active && parent.getChildLayoutPosition(view) < pinnedCount;
            outRect.bottom = addSpacing ? spacing : 0;
            outRect.top = addSpacing ? -(spacing / 4) : 0;
        }

        @Override
        public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
            if (!active) {
                return;
            }
            // Draws only when the first attached child is adapter position 0, that is, when the
            // list is at the top. The line sits half the spacing below that child's bottom margin.
            View child = parent.getChildAt(0);
            int pos = parent.getChildAdapterPosition(child);
            if (pos != 0) {
                return;
            }
            ViewGroup.MarginLayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = 0;
            int right = parent.getWidth();
            int top = child.getBottom() + lp.bottomMargin + halfSpacing;
            int bottom = top;

            canvas.drawLine(left, top, right, bottom, paint);
        }

        void setActive(boolean active) {
            this.active = active;
        }
    }

    class AppViewHolder extends RecyclerView.ViewHolder {

        private final ItemAppBinding binding;
        private boolean pinned;

        AppViewHolder(ItemAppBinding binding) {
            super(binding.getRoot());

            this.binding = binding;

            binding.getRoot().setOnClickListener(this::onClick);

            binding.getRoot().setOnLongClickListener(this::onLongClick);

            // Each holder subscribes to SortModeEvent until the activity is destroyed and copies
            // the enabled flag into its own binding.
            EventBus.getInstance().eventsOf(SortMode.SortModeEvent.class)
                    .map(this::getToggleValue)
                    .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(this::setToggle, Logger::error);
        }

        /**
         * Pinned rows resolve to the first occurrence of the app and other rows to the last, since
         * an app can appear both in the pinned block and below it.
         */
        private int getAppPosition() {
            return pinned ? apps.indexOf(binding.getAppInfo()) : apps.lastIndexOf(binding.getAppInfo());
        }

        private void setIcon(Drawable icon) {
            ImageViews.setImage(this.binding.ivIcon, icon);
        }

        /**
         * When SortMode is enabled, a click posts ItemClickEvent instead of launching or
         * selecting.
         */
        private void onClick(View view) {
            loadIcon();
            if (isPinnedEnabled()) {
                openSettings();
            } else {
                onClickItem();
            }
        }

        /**
         * When SortMode is enabled, a long press may start a drag; otherwise it starts selection
         * mode at this row.
         */
        private boolean onLongClick(View view) {
            loadIcon();
            if (isPinnedEnabled()) {
                return onLongPressSelect();
            } else {
                enterSelectionMode();
                return true;
            }
        }

        private Boolean getToggleValue(SortMode.SortModeEvent event) {
            return event.enabled;
        }

        private void setToggle(Boolean isEnabled) {
            this.binding.setPinnedEnabled(isEnabled);
        }

        private void createShortcut(AppInfo app) {
            AppLauncher.launch(activity, app, null);
            Analytics.logLaunch(app.getPackageName());
        }

        private void onSelectionChanged(boolean selected) {
            if (selected && getSelectedCount() == 1) {
                activity.updateSelectionMode();
            }
        }

        private void loadIcon() {
            AppInfo app = binding.getAppInfo();
            if (app == null) {
                return;
            }
            IconLoader.load(activity, app)
                    .retryWhen(new RetryWithDelay(2, 120))
                    .compose(RxLifecycleAndroid.bindView(this.binding.getRoot()))
                    .compose(KeyedTasks.latest(this.binding, R.id.iv_app_icon, true))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::setIcon, Logger::error);
        }

        /**
         * While a selection exists, clicks toggle selection. An app with a launcher icon is
         * launched after a 2-second delay, then the activity's back action runs. That task is
         * bound to PAUSE and keyed so that onActivityResume can cancel it. Apps without a launcher
         * icon are toggled into the selection instead.
         */
        private void onClickItem() {
            if (getSelectedCount() > 0) {
                toggleSelected(getAppPosition());
                return;
            }
            final AppInfo appInfo = binding.getAppInfo();
            if (appInfo.hasLauncherIcon()) {
                Completable.fromAction(() -> createShortcut(appInfo))
                        .subscribeOn(Schedulers.computation())
                        .delay(2, TimeUnit.SECONDS)
                        .compose(KeyedTasks.latest(MainAppListAdapter.this, R.id.activity_main, true))
                        .compose(RxLifecycle.bindUntilEvent(lifecycleEvents, ActivityEvent.PAUSE))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(MainAppListAdapter.this.activity::onBackPressed, Logger::error);
            } else {
                toggleSelected(getAppPosition());
                activity.updateSelectionMode();
            }
        }

        private void enterSelectionMode() {
            listView.startSelection(true, this.getAppPosition());
            listView.setOnSelectionChangedListener(this::onSelectionChanged);
        }

        private void openSettings() {
            EventBus.getInstance().post(new SortMode.ItemClickEvent());
        }

        /**
         * Pinned rows consume the long press and start no drag. Other rows start a drag through
         * the callback, which must have been set through setCallback, and leave the event
         * unconsumed.
         */
        private boolean onLongPressSelect() {
            if (pinned) {
                // 置顶项不可拖动
                return true;
            }

            MainAppListAdapter.this.callback.startDrag(this);
            return false;
        }

        /**
         * executePendingBindings applies the new values at once, so a recycled row shows this
         * app's data right away. The icon then loads asynchronously.
         */
        public AppViewHolder bindApp(AppInfo app, boolean isSelected, boolean isPinned) {
            this.pinned = isPinned;
            this.binding.setAppInfo(app);
            this.binding.setSelected(isSelected);
            this.binding.setPinnedEnabled(isPinnedEnabled());
            this.binding.setPinned(isPinned);
            this.binding.executePendingBindings();
            loadIcon();
            return this;
        }

    }
}
