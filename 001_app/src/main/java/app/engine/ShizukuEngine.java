/*
 * Freezes, unfreezes and launches apps by toggling each package's enabled state through
 * ShizukuHelper on the RxJava io scheduler, with a PackageManagerFreezer as fallback. Each public
 * operation first sets the Shizuku provider state from App.debug. When a step fails, the error is
 * reported and the whole request is replayed on the fallback engine; launches are retried before
 * that. Launching tries startActivityAsShell and drops back to the interface's default startApp
 * when it throws.
 */
package app.engine;

import android.content.Context;
import android.content.Intent;
import android.content.pm.LauncherApps;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.mirotra.icebox.App;
import com.mirotra.icebox.model.AppUIDInfo;
import com.mirotra.shizuku.ShizukuHelper;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import rxutil.RetryWithDelay;
import app.util2.ErrorReporter;

public class ShizukuEngine implements FreezeEngine {

    private final PackageManagerFreezer fallbackEngine;

    public ShizukuEngine(Context context) {
        this.fallbackEngine = new PackageManagerFreezer(context);
    }

    @Override
    public void unfreezeApps(Context context, AppUIDInfo... appSet) {
        ShizukuHelper.setShizukuProviderEnabled(context, App.debug);

        // Packages are handled one at a time in array order. The first error ends the stream, and
        // the error callback, running on the io thread because there is no observeOn, hands the
        // full appSet to the fallback, including packages already unfrozen.
        Observable.fromArray(appSet)
                .subscribeOn(Schedulers.io())
                .subscribe(i -> unfreezeOne(context, i)
                        , e -> onUnfreezeFailed(context, appSet, e));
    }

    private static void unfreezeOne(Context context, AppUIDInfo info) {
        ShizukuHelper.setPackageEnabled(context, info.packageName, info.userHash, true);
    }

    private void onUnfreezeFailed(Context context, AppUIDInfo[] appSet, Throwable e) {
        ErrorReporter.reportError(e);

        // fallback to package manager
        fallbackEngine.unfreezeApps(context, appSet);
    }

    /**
     * Launch App
     */
    @Override
    public void launchApp(Context context, AppUIDInfo info, @Nullable Intent intent) {
        ShizukuHelper.setShizukuProviderEnabled(context, App.debug);

        // Enable and start run together inside doOnNext, so a failure in either re-subscribes and
        // repeats both under RetryWithDelay(2, 80). onLaunchFailed runs only when that gives up,
        // and it launches through the fallback.
        Observable.just(info)
                .subscribeOn(Schedulers.io())
                .doOnNext(i -> enableAndStart(context, info, intent, i))
                .retryWhen(new RetryWithDelay(2, 80))
                .subscribe(i -> onLaunchSucceeded(i)
                        , e -> onLaunchFailed(context, info, intent, e));
    }

    /**
     * emitted is the same object as info, since the stream is built from info alone.
     */
    private void enableAndStart(Context context, AppUIDInfo info, @Nullable Intent intent, AppUIDInfo emitted) {
        ShizukuHelper.setPackageEnabled(context, info.packageName, info.userHash, true);
        startApp(context, info, intent);
    }

    private void onLaunchFailed(Context context, AppUIDInfo info, @Nullable Intent intent, Throwable e) {
        ErrorReporter.reportError(e);

        // fallback to package manager
        fallbackEngine.launchApp(context, info, intent);
    }

    private static void onLaunchSucceeded(AppUIDInfo info) {
        // do nothing
    }

    @Override
    public void freezeApps(Context context, AppUIDInfo... appSet) {
        ShizukuHelper.setShizukuProviderEnabled(context, App.debug);

        // Same per-package order and stop-at-first-error rule as unfreezeApps. On failure,
        // packages already disabled are sent to the fallback again along with the rest.
        Observable.fromArray(appSet)
                .subscribeOn(Schedulers.io())
                .subscribe(i -> freezeOne(context, i)
                        , e -> onFreezeFailed(context, appSet, e));
    }

    private static void freezeOne(Context context, AppUIDInfo info) {
        ShizukuHelper.setPackageEnabled(context, info.packageName,
                info.userHash, false);
    }

    private void onFreezeFailed(Context context, AppUIDInfo[] appSet, Throwable e) {
        ErrorReporter.reportError(e);

        // fallback to package manager
        fallbackEngine.freezeApps(context, appSet);
    }

    @Override
    public void startApp(Context context, AppUIDInfo info, @Nullable Intent intent) {
        // A null intent becomes ACTION_MAIN aimed at the first launcher activity. getLaunchComponent
        // throws before the try when there is none, so that error escapes this method.
        Intent i = intent != null ? intent :
                new Intent(Intent.ACTION_MAIN)
                        .setComponent(getLaunchComponent(ContextCompat.getSystemService(context, LauncherApps.class), info));
        // If the shell start throws, the default startApp gets the caller's original intent, which
        // may be null, and resolves its own launch target.
        try {
            ShizukuHelper.startActivityAsShell(context, info.userHash, i, null);
        } catch (Exception e) {
            // fallback
            ErrorReporter.reportError(e);
            FreezeEngine.super.startApp(context, info, intent);
        }
    }

}
