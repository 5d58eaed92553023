/*
 * Presents the main screen as a lifecycle component: it exposes a bindable highlight color and a
 * tab listener, handles view clicks, back presses and menu events, and turns animator progress
 * into state on a shared ProgressViewModel. onCreate must run before any click, back press, resume
 * or tab event, since it fills the animators map they all read. Subscriptions watch each animator
 * reach fraction 0 or 1; visible follows the search animator and loaded the edit animator, so each
 * open or close handler fires once per transition. Menu actions mostly flip stored settings and
 * post IdWithLabel events on the EventBus.
 */
package app.main;

import app.activity.BaseActivity;

import app.binding.GestureBinding;

import app.config.AppConfig;

import app.control.ActivityLauncher;
import app.control.AnimatorObservables;
import app.control.AppOperations;
import app.control.DeviceInfo;
import app.control.EngineManager;
import app.control.KeyboardUtils;
import app.control.SortedAppList;
import app.control.TextSpans;

import app.data.AppFlags;
import app.data.AppInfoRepository;
import app.data.AppSettings;
import app.data.ThemeManager;

import app.lifecycle.LifecycleComponent;

import app.main.ViewMetrics.FractionAnimator;

import app.model3.IdWithLabel;

import app.toggle.Toggleable;

import app.ui.binding.MainBinding;

import app.util.ToastUtils;

import app.util2.ErrorReporter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.MenuRes;
import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ObservableMap;

import com.mirotra.icebox.R;
import com.mirotra.icebox.activity.SettingsActivity;
import com.mirotra.icebox.uiComponent.preference.FeedbackPreference;
import com.mirotra.icebox.uiComponent.view.PersistentSearchView;
import com.google.android.material.tabs.TabLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

import java8.util.stream.RefStreams;

import rxutil.EventBus;
import rxutil.IdleTimer;
import rxutil.PairFunctions;

/**
 * 主界面
 */
public class MainPresenter extends LifecycleComponent
        implements
        PersistentSearchView.SearchListener,
        GestureBinding.GestureClickListener,
        Toggleable {
    /**
     * Used for settings, resources and launches. onMenuItemSelected and onBackAnimationEnd cast it
     * to BaseActivity, so those paths need it to be one.
     */
    private final Context context;

    /**
     * Starts transparent. refreshFlag sets it to the FAB color and clearSelection puts it back,
     * both notifying the same binding id.
     */
    @Bindable
    @ColorInt
    public int color = Color.TRANSPARENT;

    @Bindable
    public TabLayout.OnTabSelectedListener tabListener = new TabLayout.OnTabSelectedListener() {

        // Both callbacks scan the current thread's stack and start the search animator only under
        // two conditions: some frame's class and method text contains View$PerformClick, meaning
        // the selection came from a click dispatch, and the animator is fully closed at fraction
        // 0. Selections made by code outside a click dispatch leave the search state untouched.
        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            // Only react when the tab change comes from a click on the view
            boolean isClickSelected = RefStreams.of(Thread.currentThread().getStackTrace())
                    .map(element -> describeFrame(element))
                    .anyMatch(desc -> isClickFrame(desc));
            FractionAnimator editAnimator = MainPresenter.this.animators.get(R.id.anim_search);
            if (isClickSelected && editAnimator.getAnimatedFraction() == 0) {
                editAnimator.start();
            }
        }

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            boolean isClickSelected = RefStreams.of(Thread.currentThread().getStackTrace())
                    .map(element -> describeFrameAlt(element))
                    .anyMatch(desc -> isClickFrameAlt(desc));
            FractionAnimator editAnimator = MainPresenter.this.animators.get(R.id.anim_search);
            if (isClickSelected && editAnimator.getAnimatedFraction() == 0) {
                editAnimator.start();
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }

        // The Alt helpers behave like describeFrame and isClickFrame. A frame with class
        // android.view.View$PerformClick and method run becomes
        // "android.view.View$PerformClick:run", which matches.
        private String describeFrameAlt(StackTraceElement stackTraceElement) {
            return stackTraceElement.getClassName() + ":" + stackTraceElement.getMethodName();
        }

        private boolean isClickFrameAlt(String desc) {
            return desc.contains("android.view.View$PerformClick");
        }

        private String describeFrame(StackTraceElement stackTraceElement) {
            return stackTraceElement.getClassName() + ":" + stackTraceElement.getMethodName();
        }

        private boolean isClickFrame(String desc) {
            return desc.contains("android.view.View$PerformClick");
        }
    };

    /**
     * Filled in onCreate from ViewMetrics and keyed by animator resource ids; null until then.
     */
    private ObservableMap<Integer, FractionAnimator> animators;

    public MainPresenter(Context context) {
        this.context = context;
    }

    /**
     * Loads the config, keeps it only when inDotTimes is true for this context, then tints the
     * color. A false result leaves the color unchanged.
     */
    private void bindObservers() {
        MainPresenter self = this;
        AppConfig
                .loadConfig()
                .map(self::checkAllowed)
                .filter(MainPresenter::isTrue)
                .subscribe(self::refreshFlag);
    }

    private Boolean checkAllowed(AppConfig appConfig) {
        return appConfig.inDotTimes(context);
    }

    private static boolean isTrue(Boolean isChecked) {
        return isChecked;
    }

    private void refreshFlag(Boolean isChecked) {
        color = ThemeManager.getFabColor(context);
        notifyPropertyChanged(10);
    }

    /**
     * Picks between two menu resources depending on whether clearing is allowed.
     */
    @MenuRes
    public int getMenuResId(boolean allowClear) {
        return allowClear ? 2131558406 : 2131558404;
    }

    /**
     * {@link PersistentSearchView.SearchListener}
     */
    @Override
    public void onSearchTextChanged(@NonNull String text) {
        // Each text change is posted as an event carrying the text; isToggled posts the same id
        // with no text when editing closes.
        EventBus.getInstance().post(new IdWithLabel(4, text));
    }

    /**
     * {@link Toggleable}
     */
    @Override
    public boolean isToggled() {
        // Handles back, checking editing before search, so with both open one press closes editing
        // and a second closes search. True means the press was consumed; with both closed it
        // returns false.
        if (animators.get(R.id.anim_editable).getAnimatedFraction() > 0f) {
            // 正在编辑
            animators.get(R.id.anim_editable).reverse();
            EventBus.getInstance().post(new IdWithLabel(4));
            return true;
        }
        if (animators.get(R.id.anim_search).getAnimatedFraction() > 0f) {
            // 正在搜索
            animators.get(R.id.anim_search).reverse();
            return true;
        }
        return false;
    }

    /**
     * {@link LifecycleComponent}
     */
    @Override
    protected void onCreate() {
        super.onCreate();
        MainPresenter self = this;
        // bindObservers runs before animators is fetched; it touches only color, not the map.
        self.bindObservers();
        self.animators = self
                .findComponent(ViewMetrics.class).get()
                .animators;
        MainBinding binding = (MainBinding) self.getBinding();
        ProgressViewModel progressViewModel = self
                .findComponent(ProgressViewModel.class).get();
        // The edit pair reacts at fraction 1 with loaded false and at 0 with loaded true. Opening
        // sets loaded and shows the keyboard on the search field; closing clears loaded and hides
        // the keyboard.
        AnimatorObservables.observeAnimatorPairs(self.animators.get(R.id.anim_editable))
                .filter(PairFunctions.toPredicate((animator, fraction) -> isEditOpening(progressViewModel, animator, fraction)))
                .subscribe(PairFunctions.toConsumer((animator, fraction) -> onEditOpened(progressViewModel, binding, animator, fraction)), ErrorReporter::reportError);
        AnimatorObservables.observeAnimatorPairs(self.animators.get(R.id.anim_editable))
                .filter(PairFunctions.toPredicate((animator, fraction) -> isEditClosing(progressViewModel, animator, fraction)))
                .subscribe(PairFunctions.toConsumer((animator, fraction) -> onEditClosed(progressViewModel, binding, animator, fraction)), ErrorReporter::reportError);
        // The search pair drives visible the same way. The extra fraction-0 subscription below has
        // no flag check, so it resets the tab view to index 0 on each closed emission.
        AnimatorObservables.observeAnimatorPairs(self.animators.get(R.id.anim_search))
                .filter(PairFunctions.toPredicate((animator, fraction) -> isSearchOpening(progressViewModel, animator, fraction)))
                .subscribe(PairFunctions.toConsumer((animator, fraction) -> onSearchOpened(progressViewModel, animator, fraction)), ErrorReporter::reportError);
        AnimatorObservables.observeAnimatorPairs(self.animators.get(R.id.anim_search))
                .filter(PairFunctions.toPredicate((animator, fraction) -> isSearchClosing(progressViewModel, animator, fraction)))
                .subscribe(PairFunctions.toConsumer((animator, fraction) -> resetSearchState(progressViewModel, animator, fraction)), ErrorReporter::reportError);
        AnimatorObservables.observeAnimatorPairs(self.animators.get(R.id.anim_search))
                .filter(PairFunctions.toPredicate(MainPresenter::isZero))
                .subscribe(PairFunctions.toConsumer((animator, fraction) -> setTabSelected(binding, animator, fraction)), ErrorReporter::reportError);
        // The back animator ends at 1. throttleFirst keeps only the first such emission within 300
        // ms, so repeated end reports run onBackAnimationEnd once.
        AnimatorObservables.observeAnimatorPairs(self.animators.get(R.id.anim_backing))
                .filter(PairFunctions.toPredicate(MainPresenter::isOne))
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(PairFunctions.toConsumer(self::onBackAnimationEnd), ErrorReporter::reportError);
    }

    /**
     * Returns whether the click was handled; unknown ids and a refused editor open return false.
     */
    @Override
    public boolean onClick(View v) {
        switch (v.getId()) {
            case R.id.editor_fab:
                return showEditor();
            case R.id.btn_backing:
                return showSearch();
        }
        return false;
    }

    /**
     * Starts the back animator, whose arrival at fraction 1 triggers onBackAnimationEnd.
     */
    private boolean showSearch() {
        animators.get(R.id.anim_backing).start();
        return true;
    }

    private boolean showEditor() {
        // The editor opens only when search is at least half shown. At fraction 0.4, for example,
        // nothing starts and the click is reported unhandled.
        if (animators.get(R.id.anim_search).getAnimatedFraction() < 0.5) {
            // 未显示动画
            return false;
        }
        // 显示动画
        animators.get(R.id.anim_editable).start();
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 重置回退键动画
        animators.get(R.id.anim_backing).setFraction(0f);
        // The reset lets the back animator reach 1 again and fire. After the main thread goes idle
        // and a further 800 ms, flushLogs fetches all apps and discards the result.
        IdleTimer
                .measureIdleTime(AndroidSchedulers.mainThread())
                .delay(800L, TimeUnit.MILLISECONDS)
                .subscribe(MainPresenter::flushLogs, ErrorReporter::reportError);
    }

    public void onMenuItemSelected(MenuItem menuItem) {
        // Any menu choice first clears the highlight color set by refreshFlag.
        clearSelection();
        int id = menuItem.getItemId();
        switch (id) {
            case R.id.action_feedback: {
                FeedbackPreference.launch(context);
            }
            break;
            case R.id.action_shortcut: {
                // With island enabled the shortcut action only shows a toast; onCheckableMenuItem
                // also hides the item in that case.
                if (AppSettings.isIslandEnabled()) {
                    ToastUtils.showToastRes(context, 2131821408);
                } else {
                    ActivityLauncher.launch(context, "main_menu_item");
                }
            }
            break;
            case R.id.action_settings: {
                Intent intentSettings = new Intent(context, SettingsActivity.class);
                context.startActivity(intentSettings);
            }
            break;
            case R.id.action_refresh: {
                AppOperations.refresh((BaseActivity) context);
            }
            break;
            // Both sort items store the order and post event id 5; onCheckableMenuItem then checks
            // the matching item.
            case R.id.action_sort_by_name: {
                SortedAppList.setSortOrder(context, SortedAppList.SortOrder.NAME);
                EventBus.getInstance().post(new IdWithLabel(5));
            }
            break;
            case R.id.action_sort_by_update_time: {
                SortedAppList.setSortOrder(context, SortedAppList.SortOrder.UPDATE_TIME);
                EventBus.getInstance().post(new IdWithLabel(5));
            }
            break;
            // Lab items invert their stored flag and post an event; the first posts id 3, the
            // other three post id 1.
            case R.id.action_dsm_lab1: {
                AppSettings.setDsmLabEnabled(!AppSettings.isDsmLabEnabled());
                EventBus.getInstance().post(new IdWithLabel(3));
            }
            break;
            case R.id.action_dsm_lab2: {
                AppSettings.setDsmLab2Enabled(!AppSettings.isDsmLab2Enabled());
                EventBus.getInstance().post(new IdWithLabel(1));
            }
            break;
            case R.id.action_dsm_lab3: {
                AppFlags.setDsmLab3Enabled(!AppFlags.isDsmLab3Enabled());
                EventBus.getInstance().post(new IdWithLabel(1));
            }
            break;
            case R.id.action_dsm_lab4: {
                AppFlags.setDsmLab4Enabled(!AppFlags.isDsmLab4Enabled());
                EventBus.getInstance().post(new IdWithLabel(1));
            }
            break;
        }
    }

    /**
     * Sets visibility, checked state and title styling per item; ids not listed are left
     * unchanged.
     */
    public void onCheckableMenuItem(MenuItem menuItem) {
        // 菜单动态效果
        int id = menuItem.getItemId();
        switch (id) {
            case R.id.action_feedback: {
                // Feedback is visible only when isRecentlyInstalled holds for the 172800000
                // window.
                menuItem.setVisible(DeviceInfo.isRecentlyInstalled(context, 172800000L));
            }
            break;
            case R.id.action_dsm_lab1: {
                menuItem.setVisible(EngineManager.isMultiProfileEnabled());
                menuItem.setChecked(AppSettings.isDsmLabEnabled());
            }
            break;
            case R.id.action_dsm_lab2: {
                menuItem.setChecked(AppSettings.isDsmLab2Enabled());
            }
            break;
            case R.id.action_dsm_lab3: {
                menuItem.setChecked(AppFlags.isDsmLab3Enabled());
            }
            break;
            case R.id.action_dsm_lab4: {
                menuItem.setChecked(AppFlags.isDsmLab4Enabled());
            }
            break;
            // Sort items are only ever set checked here, never unchecked; a non-matching item
            // keeps whatever state it had.
            case R.id.action_sort_by_name:
                if (SortedAppList.getSortOrder(context) == SortedAppList.SortOrder.NAME) {
                    menuItem.setChecked(true);
                }
                break;
            case R.id.action_sort_by_update_time:
                if (SortedAppList.getSortOrder(context) == SortedAppList.SortOrder.UPDATE_TIME) {
                    menuItem.setChecked(true);
                }
                break;
            case R.id.action_shortcut: {
                TextSpans.tintMenuTitle(context, menuItem);
                menuItem.setVisible(!AppSettings.isIslandEnabled());
            }
            break;
            // These three ids share bold title styling, including the raw id 2131296615.
            case R.id.action_dsm_lab_title:
            case R.id.action_lab_title:
            case 2131296615:
                TextSpans.boldMenuTitle(context, menuItem);
                break;
        }
    }

    public void clearSelection() {
        color = Color.TRANSPARENT;
        notifyPropertyChanged(10);
    }

    @Override
    public int getViewId() {
        return 12;
    }

    /**
     * The animator and fraction parameters in these helpers fit the two-argument pair predicates
     * and consumers; most of the helpers ignore them.
     */
    private static void resetSearchState(ProgressViewModel progressViewModel, FractionAnimator searchAnimator, Float fraction) {
        progressViewModel.visible = false;
        progressViewModel.notifyPropertyChanged(31);
    }

    private static boolean isZero(FractionAnimator animator, Float fraction) {
        return fraction == 0f;
    }

    /**
     * Jumps to the first page without smooth scrolling when search is fully closed.
     */
    private static void setTabSelected(MainBinding binding, FractionAnimator animator, Float fraction) {
        binding.actionBar.tabSwipeView.setCurrentItem(0, false);
    }

    private static boolean isOne(FractionAnimator animator, Float fraction) {
        return fraction == 1f;
    }

    private static void resetAnimation(FractionAnimator animator) {
        animator.setFraction(0f);
    }

    /**
     * Reloads apps, then after 180 ms resets the animator to 0 so the next back press can run
     * again. With auto back on, it plays the click sound if that component exists and calls
     * onBackPressed. The toast shows in every case.
     */
    private void onBackAnimationEnd(FractionAnimator backAnimator, Float fraction) {
        BaseActivity baseActivity = (BaseActivity) context;
        baseActivity.loadInstalledApps();
        baseActivity.runDelayedUntilDestroy(() -> resetAnimation(backAnimator), 180L);
        if (AppSettings.isAutoBackEnabled()) {
            // 播放声音
            findComponent(ClickSoundPlayer.class).ifPresent(ClickSoundPlayer::playIfEnabled);
            baseActivity.onBackPressed();
        }
        ToastUtils.showToastRes(context, 2131821436);
    }

    private static boolean isEditOpening(ProgressViewModel progressViewModel, FractionAnimator editAnimator, Float fraction) {
        return fraction == 1f && !progressViewModel.loaded;
    }

    private static void onEditOpened(ProgressViewModel progressViewModel, MainBinding binding, FractionAnimator editAnimator, Float fraction) {
        progressViewModel.loaded = true;
        progressViewModel.notifyPropertyChanged(32);
        // 动画结束后 显示键盘
        KeyboardUtils.showKeyboard(binding.actionBar.searchView.getEditText());
    }

    private static boolean isEditClosing(ProgressViewModel progressViewModel, FractionAnimator editAnimator, Float fraction) {
        return fraction == 0f && progressViewModel.loaded;
    }

    private static void onEditClosed(ProgressViewModel progressViewModel, MainBinding binding, FractionAnimator editAnimator, Float fraction) {
        progressViewModel.loaded = false;
        progressViewModel.notifyPropertyChanged(32);
        // 动画结束后 隐藏键盘
        KeyboardUtils.hideKeyboard(binding.actionBar.searchView.getEditText());
    }

    private static boolean isSearchOpening(ProgressViewModel progressViewModel, FractionAnimator searchAnimator, Float fraction) {
        return fraction == 1f && !progressViewModel.visible;
    }

    private static void onSearchOpened(ProgressViewModel progressViewModel, FractionAnimator searchAnimator, Float fraction) {
        progressViewModel.visible = true;
        progressViewModel.notifyPropertyChanged(31);
    }

    private static boolean isSearchClosing(ProgressViewModel progressViewModel, FractionAnimator searchAnimator, Float fraction) {
        return fraction == 0f && progressViewModel.visible;
    }

    /**
     * Calls getAllApps only for its effect; the Long from the idle timer is ignored.
     */
    private static void flushLogs(Long aLong) {
        AppInfoRepository.getAllApps();
    }

}
