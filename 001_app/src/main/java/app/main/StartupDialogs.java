/*
 * Shows one-time startup prompts for the main screen, driven by the lifecycle. onCreate offers the
 * engine switch dialog and the plugin update notice and hooks the search animator; onResume
 * schedules the first-tab tap prompt and the intro notice. Stored flags gate most prompts so they
 * stop once acknowledged, and the tap prompt reads the ProgressViewModel flags kept by
 * MainPresenter. observeTabAnimation needs the ViewMetrics component to be present when onCreate
 * runs.
 */
package app.main;

import app.util.ColorUtils;
import app.util2.DimensionUtil;

import app.control.ActivityLauncher;
import app.control.EngineManager;

import app.base.AppConstants;

import app.data.AppInfoRepository;
import app.data.AppSettings;
import app.data.SettingsPrefs;

import app.lifecycle.LifecycleComponent;
import app.lifecycle.LifecycleStep;

import app.main.ViewMetrics.FractionAnimator;

import app.ui.base.TaskDescriptionActivity;

import app.ui.binding.MainBinding;

import app.util2.ErrorReporter;

import ui.LifecycleDialogBuilder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.mirotra.icebox.R;
import com.mirotra.icebox.activity.LabSettingsActivity;
import com.mirotra.icebox.uiComponent.preference.PrivacyPreference;
import com.mirotra.icebox.uiComponent.view.OverflowMenu;
import com.google.android.material.tabs.TabLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

/**
 * 启动对话框
 */
public class StartupDialogs extends LifecycleComponent {

    private final TaskDescriptionActivity host;

    public StartupDialogs(TaskDescriptionActivity host) {
        this.host = host;
    }

    private void observeTabAnimation() {
        FractionAnimator fractionAnimator = findComponent(ViewMetrics.class).get()
                .animators
                .get(R.id.anim_search);
        // The listener is added on each onCreate. Whenever the search animator ends fully open at
        // fraction 1, the privacy prompt shows if shouldShow allows it.
        fractionAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (fractionAnimator.fraction() == 1f) {
                    if (PrivacyPreference.shouldShow(host)) {
                        PrivacyPreference.show(host);
                    }
                }
            }
        });
    }

    private void showSwitchModeDialog() {
        // && binds tighter than ||, so the dialog is offered when island is available but not the
        // current engine, or DPM is available but not the current engine.
        boolean supported = EngineManager.isIslandAvailable(host) && !EngineManager.isIslandEngine(host)
                || EngineManager.isDpmAvailable(host) && !EngineManager.isDpmEngine(host);
        if (!supported) return;
        SharedPreferences preferences = SettingsPrefs.getPreferences(host.getApplicationContext());
        if (preferences.getBoolean("hasAskedSwitchMode", false)) return;
        // Title and message pick the island texts whenever island is available, regardless of
        // which clause passed. Only the neutral button stores hasAskedSwitchMode; the positive and
        // cancel buttons dismiss without it, so the dialog returns on the next onCreate.
        new LifecycleDialogBuilder(host)
                .setTitle(EngineManager.isIslandAvailable(host)
                        ? 2131821333
                        : 2131821311)
                .setMessage(EngineManager.isIslandAvailable(host)
                        ? 2131821027
                        : 2131821014)
                .setPositiveButton(2131820631, this::openLabSettings)
                .setNegativeButton(android.R.string.cancel, StartupDialogs::dismissDialog)
                .setNeutralButton(2131820679, (dialog, which) ->
                        markSwitchModeAsked(preferences, dialog, which))
                .setCancelable(false)
                .show();
    }

    private void openLabSettings(DialogInterface dialog, int which) {
        host.startActivity(new Intent(host, LabSettingsActivity.class));
        dialog.dismiss();
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private static void markSwitchModeAsked(SharedPreferences preferences, DialogInterface dialog, int which) {
        preferences.edit().putBoolean("hasAskedSwitchMode", true).apply();
        dialog.dismiss();
    }

    /**
     * Waits 1200 ms after the managed apps load and continues only when the list is empty and
     * hasIdleItems holds. bindToStep(Pause) ends the chain on pause, and the prompt is shown on
     * the main thread at the first tab's view.
     */
    private void scheduleTapPrompt() {
        AppInfoRepository
                .getManagedApps()
                .getAppsSingle(host)
                .delay(1200L, TimeUnit.MILLISECONDS)
                .filter(StartupDialogs::isListEmpty)
                .filter(this::hasIdleItems)
                .map(this::getFirstTab)
                .map(StartupDialogs::getTabView)
                .compose(bindToStep(LifecycleStep.Pause))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(StartupDialogs.this::showTapTarget, ErrorReporter::reportError);
    }

    private static boolean isListEmpty(List list) {
        return list.size() == 0;
    }

    /**
     * True only when the ProgressViewModel component exists with both visible and loaded false,
     * that is, neither search nor editing is open; the list argument is unused.
     */
    private boolean hasIdleItems(List list) {
        return findComponent(ProgressViewModel.class)
                .filter(StartupDialogs::isNotEditing)
                .filter(StartupDialogs::isNotHidden)
                .isPresent();
    }

    private static boolean isNotEditing(ProgressViewModel progressViewModel) {
        return !progressViewModel.visible;
    }

    private static boolean isNotHidden(ProgressViewModel progressViewModel) {
        return !progressViewModel.loaded;
    }

    private TabLayout.Tab getFirstTab(List list) {
        return ((MainBinding) getBinding()).actionBar.tabLayout.getTabAt(0);
    }

    private static View getTabView(TabLayout.Tab tab) {
        return tab.view;
    }

    private void showTapTarget(View view) {
        // The focal radius is 40 converted to pixels, and the background is that color with alpha
        // byte 0xde, 222 of 255.
        new MaterialTapTargetPrompt.Builder(host)
                .setTarget(view)
                .setFocalRadius(DimensionUtil.toDisplayPixelSize(host, 40))
                .setBackgroundColour(ColorUtils.withAlphaByte(ContextCompat.getColor(host,
                        2131099774), 0xde))
                .setPrimaryText(2131820885)
                .setSecondaryText(2131820884)
                .show();
    }

    /**
     * Runs on every resume but acts only on first launch, with island off and the legacy flag
     * unset; setting that flag after launching keeps the notice from repeating.
     */
    private void showIntroNotice() {
        if (!AppSettings.isFirstLaunch()) return;
        if (AppSettings.isIslandEnabled()) return;
        if (AppSettings.isLegacyFlagSet()) return;
        ActivityLauncher.launch(host, "first_intro_notice");
        AppSettings.markLegacyFlag();
    }

    private void showPluginUpdateNotice() {
        int sdkVersion = EngineManager.getSdkInt(host);
        // An SDK value of zero or less skips the notice, as does any value at or above
        // AppConstants.iconSize. Only the neutral button stores plugin_update_notice_shown3, so
        // any other choice lets the notice show again on the next onCreate.
        if (sdkVersion > 0 && sdkVersion < AppConstants.iconSize) {
            SharedPreferences preferences = SettingsPrefs.getPreferences(host);
            if (!preferences.getBoolean("plugin_update_notice_shown3", false)) {
                new LifecycleDialogBuilder(host)
                        .setMessage(2131821462)
                        .setPositiveButton(2131820631, this::openLabSettingsFromDialog)
                        .setNegativeButton(2131821096, null)
                        .setNeutralButton(2131820679, (dialog, which) ->
                                markPluginNoticeShown(preferences, dialog, which))
                        .setCancelable(false)
                        .show();
            }
        }
    }

    private void openLabSettingsFromDialog(DialogInterface dialog, int which) {
        host.startActivity(new Intent(host, LabSettingsActivity.class));
    }

    private static void markPluginNoticeShown(SharedPreferences preferences, DialogInterface dialog, int which) {
        preferences.edit().putBoolean("plugin_update_notice_shown3", true).apply();
    }

    /**
     * The flag is marked before the prompt is built, so the tip is attempted at most once per
     * stored flag, even if showing it fails.
     */
    public void showOverflowTip() {
        if (AppSettings.isFormatDescriptionShown()) return;
        AppSettings.markFormatDescription();
        OverflowMenu view = ((MainBinding) getBinding()).actionBar.overflowMenu;
        new MaterialTapTargetPrompt.Builder(host)
                .setTarget(view)
                .setFocalRadius(DimensionUtil.toDisplayPixelSize(host, 40))
                .setBackgroundColour(ColorUtils.withAlphaByte(ContextCompat.getColor(host,
                        2131099774), 0xde))
                .setPrimaryText(2131820887)
                .setSecondaryText(2131820886)
                .show();
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        showSwitchModeDialog();
        showPluginUpdateNotice();
        observeTabAnimation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        scheduleTapPrompt();
        showIntroNotice();
    }

    @Override
    public int getViewId() {
        return 0;
    }
}
