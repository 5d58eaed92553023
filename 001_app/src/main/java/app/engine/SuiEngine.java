/*
 * Uses the same enable-state approach as ShizukuEngine through ShizukuHelper, with a
 * PackageManagerFreezer fallback, but the setup differs per operation. Only freezeApps calls
 * ensureShizukuStarted and sets the provider state; unfreeze and launch go straight to the
 * io-scheduler work. After a failed freeze or unfreeze has been replayed on the fallback,
 * subscribeToService looks for a BaseLifecycleActivity behind the given context and subscribes to
 * ShizukuHelper.observeResume on it.
 */
package app.engine;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.LauncherApps;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.mirotra.icebox.App;
import com.mirotra.icebox.model.AppUIDInfo;
import com.mirotra.shizuku.ShizukuHelper;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import app.base2.BaseLifecycleActivity;
import rxutil.RetryWithDelay;
import app.util2.ErrorReporter;

public class SuiEngine implements FreezeEngine {

    private final PackageManagerFreezer fallbackEngine;

    public SuiEngine(Context context) {
        this.fallbackEngine = new PackageManagerFreezer(context);
    }

    @Override
    public void unfreezeApps(Context context, AppUIDInfo... appSet) {

        // Unlike freezeApps, no start or provider step runs first here.
        Observable.fromArray(appSet)
                .subscribeOn(Schedulers.io())
                .subscribe(i -> unfreezeOne(context, i)
                        , e -> onUnfreezeFailed(context, appSet, e));

    }

    private static void unfreezeOne(Context context, AppUIDInfo i) {
        ShizukuHelper.setPackageEnabled(context, i.packageName, i.userHash, true);
    }

    /**
     * Runs on the io thread after the first failing package. The full appSet, including packages
     * already enabled, goes to the fallback before the service subscription starts.
     */
    private void onUnfreezeFailed(Context context, AppUIDInfo[] appSet, Throwable e) {
        ErrorReporter.reportError(e);

        // 切换到包管理
        fallbackEngine.unfreezeApps(context, appSet);

        subscribeToService(context);
    }

    /**
     * Launch App
     */
    @Override
    public void launchApp(Context context, AppUIDInfo info, @Nullable Intent intent) {
        // Enable and start share one doOnNext, so each retry from RetryWithDelay(2, 80) repeats
        // both. onLaunchFailed runs only after that gives up and, unlike the freeze and unfreeze
        // failures, does not call subscribeToService.
        Observable.just(info)
                .subscribeOn(Schedulers.io())
                .doOnNext(i -> enableAndStart(context, info, intent, i))
                .retryWhen(new RetryWithDelay(2, 80))
                .subscribe(i -> onLaunchSucceeded(i)
                        , e -> onLaunchFailed(context, info, intent, e));
    }

    private void enableAndStart(Context context, AppUIDInfo info, @Nullable Intent intent, AppUIDInfo emitted) {
        ShizukuHelper.setPackageEnabled(context, info.packageName, info.userHash, true);
        startApp(context, info, intent);
    }

    private void onLaunchFailed(Context context, AppUIDInfo info, @Nullable Intent intent, Throwable e) {
        ErrorReporter.reportError(e);

        fallbackEngine.launchApp(context, info, intent);
    }

    private static void onLaunchSucceeded(AppUIDInfo info) {
        // do nothing

    }

    @Override
    public void freezeApps(Context context, AppUIDInfo... appSet) {
        // Both calls run on the caller's thread, before the io-scheduler stream is even built, so
        // the package work starts only after they return.
        ShizukuHelper.ensureShizukuStarted(context);
        ShizukuHelper.setShizukuProviderEnabled(context, App.debug);

        Observable.fromArray(appSet)
                .subscribeOn(Schedulers.io())
                .subscribe(i -> freezeOne(context, i)
                        , e -> onFreezeFailed(context, appSet, e));
    }

    private static void freezeOne(Context context, AppUIDInfo i) {
        ShizukuHelper.setPackageEnabled(context, i.packageName, i.userHash, false);
    }

    private void onFreezeFailed(Context context, AppUIDInfo[] appSet, Throwable e) {
        ErrorReporter.reportError(e);

        // The fallback gets every package, including any already disabled before the failure, and
        // only then is the service subscription set up.
        fallbackEngine.freezeApps(context, appSet);

        subscribeToService(context);
    }

    @Override
    public void startApp(Context context, AppUIDInfo info, @Nullable Intent intent) {
        // A null intent becomes ACTION_MAIN for the first launcher activity. If there is none,
        // getLaunchComponent throws outside the try, and launchApp's retry and fallback handle it.
        Intent i = intent != null ? intent :
                new Intent(Intent.ACTION_MAIN)
                        .setComponent(getLaunchComponent(ContextCompat.getSystemService(context, LauncherApps.class), info));
        try {
            ShizukuHelper.startActivityAsShell(context, info.userHash, i, null);
        } catch (Exception e) {
            // fallback
            ErrorReporter.reportError(e);
            FreezeEngine.super.startApp(context, info, intent);
        }
    }

    /**
     * Walks the wrapped contexts up to a BaseLifecycleActivity and subscribes to it through the helper.
     */
    private void subscribeToService(Context context) {
        // Only the base of each wrapper is tested, starting with the given context's base. For
        // example, with a ContextThemeWrapper around a BaseLifecycleActivity, the first step
        // matches. The loop ends at the first context that is not a ContextWrapper, or after the
        // one subscription.
        Context baseContext = context;
        while (true) {
            if (baseContext instanceof ContextWrapper) {
                Context newContext = ((ContextWrapper) baseContext).getBaseContext();
                if (newContext instanceof BaseLifecycleActivity) {
                    // Each emitted value goes to onServiceAck, which ignores it, so only errors
                    // from the resume stream are reported.
                    ShizukuHelper.observeResume((BaseLifecycleActivity) newContext)
                            .subscribe(a -> onServiceAck(a), ErrorReporter::reportError);
                    // done
                    break;
                }
                baseContext = newContext;
            } else {
                break;
            }
        }

    }

    private static void onServiceAck(Boolean ack) {
    }
}
