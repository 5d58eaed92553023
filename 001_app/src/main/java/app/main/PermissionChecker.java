/*
 * On each resume, checks the permission of whichever engine is active, then runs purchase sync and
 * the licence check. The engine tests are tried in order and only the first match acts: Island,
 * then plugin on SDK 20 or higher, then Shizuku, then Brevent. Shizuku and Brevent follow the same
 * steps. They query the current grant on an IO thread and request it on the main thread only if it
 * is missing. They show a toast when the final answer is false or an error occurs, and each is
 * throttled to once a minute by its own timestamp. Island has no throttle but times out after five
 * seconds.
 */
package app.main;

import app.base2.BaseLifecycleActivity;

import app.control.EngineManager;
import app.control.PermissionGate;

import app.lifecycle.LifecycleComponent;

import app.startup2.LicenseChecker;
import app.startup2.PurchaseSync;

import app.util.ToastUtils;

import app.util2.ErrorReporter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.mirotra.icebox.R;

import com.mirotra.icebox.utils.island.IslandUtil;
import com.mirotra.shizuku.ShizukuHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * 恢复时检查当前引擎的权限
 */
public class PermissionChecker extends LifecycleComponent {

    /**
     * Must be the hosting activity, because the code casts it to AppCompatActivity or
     * BaseLifecycleActivity depending on the engine.
     */
    private final Context context;
    /**
     * Wall-clock times of the last Shizuku and Brevent checks. Starting at zero lets the first
     * resume run either check at once.
     */
    private long lastShizukuCheck = 0L;
    private long lastCheck = 0L;

    @Override
    public int getViewId() {
        return 0;
    }

    public PermissionChecker(Context context) {
        this.context = context;
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (EngineManager.isIslandEngine(context)) {
            checkIslandPermission();
        } else if (EngineManager.isPluginEngine(context)
                && EngineManager.getSdkInt(context) >= 20) {
            handleNoPrompt();
        } else if (EngineManager.isShizukuEngine(context)) {
            checkShizuku();
        } else if (EngineManager.isBreventEngine(context)) {
            checkAuthorization();
        } else {
            EngineManager.isAdbDaemonEngine(context);
        }

        // These run after every resume, whichever engine branch was taken.
        PurchaseSync.maybeSync(context);
        LicenseChecker.checkLicense(context);
    }

    private void handleNoPrompt() {
    }

    private void checkShizuku() {
        final long now = System.currentTimeMillis();
        // For example, with checks at t=0 and t=30 s, the second is skipped, while one at t=61 s
        // runs. The timestamp is set before the request, so a failed check also waits a minute.
        if (now - lastShizukuCheck < 60000L) return;
        lastShizukuCheck = now;

        Observable
                .fromCallable(this::queryShizuku)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(this::requestShizuku)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onShizukuResult, this::onShizukuError);
    }

    private Boolean queryShizuku() {
        return ShizukuHelper.hasShizukuPermission(context);
    }

    private ObservableSource<Boolean> requestShizuku(Boolean granted) {
        // An existing grant goes straight to true without prompting. Otherwise the answer comes
        // from ShizukuHelper.observeResume on the activity.
        return granted ? Observable.just(true) :
                ShizukuHelper.observeResume((BaseLifecycleActivity) context)
                        .subscribeOn(AndroidSchedulers.mainThread());
    }

    private void onShizukuResult(Boolean granted) {
        if (!granted) {
            ToastUtils.showToastRes(context, R.string.toast_shizuku_auth_failed);
        }
    }

    private void onShizukuError(Throwable e) {
        ToastUtils.showToastRes(context, R.string.toast_shizuku_auth_failed);
        ErrorReporter.reportError(e);
    }

    private void checkAuthorization() {
        final long now = System.currentTimeMillis();
        if (now - lastCheck < 60000L) return;
        lastCheck = now;

        PermissionGate.INSTANCE
                .checkPermissionObservable(context)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(this::ensureAuthorized)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onAuthorized, this::onCheckError);
    }

    private void checkIslandPermission() {
        final AppCompatActivity activity = (AppCompatActivity) context;
        IslandUtil.requestPermission(activity)
                .timeout(5L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(permitted -> onIslandResult(activity, permitted), this::onIslandError);
    }

    private void onIslandResult(AppCompatActivity activity, Boolean permitted) {
        // Proceeds only when the permission is granted; a refusal does nothing.
        if (permitted) {
            // When verification is needed, its result only decides whether a failure toast
            // appears. Otherwise the AppScanTask component, if present, is marked active.
            if (IslandUtil.shouldVerify(activity)) {
                IslandUtil.verifyPermission(activity)
                        .subscribe(granted -> onIslandChecked(activity, granted), ErrorReporter::reportError);
            } else {
                findComponent(AppScanTask.class).ifPresent(PermissionChecker::enableTask);
            }
        }
    }

    private void onIslandError(Throwable e) {
        ToastUtils.showToastRes(context, R.string.toast_island_failed);
        ErrorReporter.reportError(e);
    }

    private static void enableTask(AppScanTask task) {
        task.setActive(true);
    }

    private static void onIslandChecked(AppCompatActivity activity, Boolean granted) {
        if (!granted) {
            ToastUtils.showToastRes(activity, R.string.toast_island_auth_failed);
        }
    }

    private ObservableSource<Boolean> ensureAuthorized(Boolean l) {
        // True passes straight through. False asks PermissionGate to request the permission from
        // the activity, and that answer goes to onAuthorized.
        return l ? Observable.just(true) :
                PermissionGate.INSTANCE.requestPermission((AppCompatActivity) context);
    }

    private void onAuthorized(Boolean granted) {
        if (!granted) {
            ToastUtils.showToastRes(context, R.string.error_permission);
        }
    }

    private void onCheckError(Throwable e) {
        ToastUtils.showToastRes(context, R.string.error_permission);
        ErrorReporter.reportError(e);
    }
}
