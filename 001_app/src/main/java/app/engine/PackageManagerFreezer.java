/*
 * Freezes and unfreezes apps by running per-app shell commands from PackageCommands through
 * SuperUserShell on an io thread. Commands for the whole batch are gathered into one list before a
 * single runCommandList call. launchApp runs one app's enable commands and starts it, then hands a
 * final error to FreezeErrorHandler. DelegatingFreezer uses this class as its fallback.
 */
package app.engine;

import app.control.FreezeErrorHandler;
import app.control.PackageCommands;

import app.util2.CollectionUtil;
import app.util2.ErrorReporter;
import app.util2.SuperUserShell;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.annotation.Nullable;

import com.mirotra.icebox.model.AppUIDInfo;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class PackageManagerFreezer implements FreezeEngine {
    private final PackageManager packageManager;

    public PackageManagerFreezer(Context context) {
        packageManager = context.getPackageManager();
    }

    @Override
    public void unfreezeApps(Context context, AppUIDInfo... appUIDInfos) {
        // unfreezeApps takes getEnableCommands and freezeApps takes getDisableCommands for every
        // app. CollectionUtil.isNotEmpty keeps an empty command list from reaching runCommandList,
        // and shell failures reach only ErrorReporter.
        Observable.fromArray(appUIDInfos)
                .map(PackageCommands.INSTANCE::getEnableCommands)
                .flatMap(Observable::fromArray)
                .toList()
                .filter(CollectionUtil::isNotEmpty)
                .observeOn(Schedulers.io())
                .subscribe(SuperUserShell.INSTANCE::runCommandList, ErrorReporter::reportError);
    }

    @Override
    public void launchApp(Context context, AppUIDInfo info, @Nullable Intent intent) {
        // retry(2) resubscribes up to two times, so unfreezeThenLaunch can run three times, each
        // time re-sending the enable commands before startApp. Only the last error reaches
        // reportError, on the main thread.
        Observable.fromCallable(() -> unfreezeThenLaunch(info, context, intent))
                .retry(2L)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Integer -> ignoreResult(Integer),
                        e -> reportError(context, info, e));
    }

    @Override
    public void freezeApps(Context context, AppUIDInfo... appUIDInfos) {
        // getDisableCommands is called once per app on the calling thread. Only runCommandList is
        // moved to an io thread.
        Observable.fromArray(appUIDInfos)
                .map(PackageCommands.INSTANCE::getDisableCommands)
                .flatMap(Observable::fromArray)
                .toList()
                .filter(CollectionUtil::isNotEmpty)
                .observeOn(Schedulers.io())
                .subscribe(SuperUserShell.INSTANCE::runCommandList, ErrorReporter::reportError);
    }

    private Integer unfreezeThenLaunch(AppUIDInfo info, Context context, Intent intent) {
        // Runs the same commands as unfreezeApps, for this one app, before starting it.
        SuperUserShell.INSTANCE.runSuCommand(PackageCommands.INSTANCE.getEnableCommands(info));
        startApp(context, info, intent);
        return 0;
    }

    private static void ignoreResult(Integer Integer) {
    }

    private static void reportError(Context context, AppUIDInfo info, Throwable e) {
        FreezeErrorHandler.handleLaunchFailure(context, info, e);
    }
}
