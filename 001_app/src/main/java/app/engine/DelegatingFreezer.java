/*
 * Sends freeze and unfreeze requests one app at a time on an io thread to
 * PermissionGate.onUidChanged. Failures are handed to a PackageManagerFreezer built in the
 * constructor. In a batch, the first exception ends the stream, and the fallback receives the
 * whole original array. launchApp unfreezes and starts one app, and on a final failure launches it
 * again through the fallback.
 */
package app.engine;

import app.control.PermissionGate;

import app.util2.ErrorReporter;

import rxutil.RetryWithDelay;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.annotation.Nullable;

import com.mirotra.icebox.model.AppUIDInfo;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public class DelegatingFreezer implements FreezeEngine {
    private final PackageManager packageManager;
    private final PackageManagerFreezer packageManagerFreezer;

    public DelegatingFreezer(Context context) {
        packageManager = context.getPackageManager();
        packageManagerFreezer = new PackageManagerFreezer(context);
    }

    @Override
    public void unfreezeApps(Context context, AppUIDInfo... appUIDInfos) {
        // Worked case: for [A, B, C] where B throws, A has already gone through PermissionGate and
        // C never does. unfreezeFallback then runs the shell path for all three, A included.
        Observable.fromArray(appUIDInfos)
                .observeOn(Schedulers.io())
                .subscribe(DelegatingFreezer::unfreezeOne,
                        e -> unfreezeFallback(context, appUIDInfos, e));
    }

    @Override
    public void launchApp(final Context context, final AppUIDInfo info, @Nullable final Intent intent) {
        // The gate call and startApp share one doOnNext, so a retry repeats both. Once
        // RetryWithDelay gives up, the fallback unfreezes and starts the app through shell
        // commands.
        Observable.just(info)
                .observeOn(Schedulers.io())
                .doOnNext(info1 -> unfreezeAndLaunchOne(info, context, intent, info1))
                .retryWhen(new RetryWithDelay(1, 80))
                .subscribe(DelegatingFreezer::doNothing,
                        e -> launchFallback(context, info, intent, e));
    }

    @Override
    public void freezeApps(Context context, AppUIDInfo... appUIDInfos) {
        Observable.fromArray(appUIDInfos)
                .observeOn(Schedulers.io())
                .subscribe(DelegatingFreezer::freezeOne,
                        e -> freezeFallback(context, appUIDInfos, e));
    }

    private static void unfreezeOne(AppUIDInfo info) {
        // unfreezeApps passes true and freezeApps passes false to onUidChanged.
        PermissionGate.INSTANCE.onUidChanged(info, true);
    }

    private void unfreezeFallback(Context context, AppUIDInfo[] appUIDInfos, Throwable e) {
        ErrorReporter.reportError(e);
        // The fallback moves its shell commands onto its own io subscription, so this method
        // returns before they finish.
        packageManagerFreezer.unfreezeApps(context, appUIDInfos);
    }

    private static void freezeOne(AppUIDInfo info) {
        PermissionGate.INSTANCE.onUidChanged(info, false);
    }

    private void freezeFallback(Context context, AppUIDInfo[] appUIDInfos, Throwable e) {
        ErrorReporter.reportError(e);
        packageManagerFreezer.freezeApps(context, appUIDInfos);
    }

    private void unfreezeAndLaunchOne(AppUIDInfo info, Context context, Intent intent, AppUIDInfo unused) {
        PermissionGate.INSTANCE.onUidChanged(info, true);
        startApp(context, info, intent);
    }

    private static void doNothing(AppUIDInfo unused) {
    }

    private void launchFallback(Context context, AppUIDInfo info, Intent intent, Throwable e) {
        ErrorReporter.reportError(e);
        packageManagerFreezer.launchApp(context, info, intent);
    }
}
