/*
 * Freezes and unfreezes apps by running command strings through SuperUserShell. The strings come
 * from a PackageNameProvider chosen in the constructor. Each batch becomes one flat list that is
 * run once on an io thread, and an empty list is skipped. launchApp runs the unfreeze commands for
 * one app, starts it, and passes a final error to FreezeErrorHandler.
 */
package app.engine;

import app.control.FreezeCommands;
import app.control.FreezeErrorHandler;
import app.control.PackageCommands2;

import app.util2.CollectionUtil;
import app.util2.ErrorReporter;
import app.util2.SuperUserShell;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.mirotra.icebox.model.AppUIDInfo;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class FallbackFreezer implements FreezeEngine {
    private final PackageNameProvider filter;

    public FallbackFreezer(Context context) {
        // PackageCommands2 is used when hasMagicCode is true, otherwise FreezeCommands. The choice
        // is fixed for the life of this instance.
        filter = PackageCommands2.INSTANCE.hasMagicCode()
                ? PackageCommands2.INSTANCE
                : FreezeCommands.INSTANCE;
    }

    @Override
    public void unfreezeApps(Context context, AppUIDInfo... appUIDInfos) {
        // The whole array goes to the provider in one call on the calling thread, and its String[]
        // is flattened into a List. For example, three strings returned for two apps give one
        // runCommandList call with three entries on an io thread.
        Observable.just(appUIDInfos)
                .map(filter::unfreezablePackageNames)
                .flatMap(Observable::fromArray)
                .toList()
                .filter(CollectionUtil::isNotEmpty)
                .observeOn(Schedulers.io())
                .subscribe(SuperUserShell.INSTANCE::runCommandList, ErrorReporter::reportError);
    }

    @Override
    public void launchApp(Context context, AppUIDInfo info, @Nullable Intent intent) {
        // retry(1) resubscribes once, so unfreezeThenLaunch runs at most twice, and each run
        // repeats both the commands and startApp.
        Observable.fromCallable(() -> unfreezeThenLaunch(info, context, intent))
                .retry(1L)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Integer -> ignoreResult(Integer),
                        e -> reportError(context, info, e));
    }

    @Override
    public void freezeApps(Context context, AppUIDInfo... appUIDInfos) {
        Observable.just(appUIDInfos)
                .map(filter::freezablePackageNames)
                .flatMap(Observable::fromArray)
                .toList()
                .filter(CollectionUtil::isNotEmpty)
                .observeOn(Schedulers.io())
                .subscribe(SuperUserShell.INSTANCE::runCommandList, ErrorReporter::reportError);
    }

    private Integer unfreezeThenLaunch(AppUIDInfo info, Context context, Intent intent) {
        // Runs the unfreeze commands for this one app through runSuCommand, then starts it. The 0
        // is only a stream value.
        SuperUserShell.INSTANCE.runSuCommand(filter.unfreezablePackageNames(info));
        startApp(context, info, intent);
        return 0;
    }

    private static void ignoreResult(Integer Integer) {
    }

    private static void reportError(Context context, AppUIDInfo info, Throwable e) {
        FreezeErrorHandler.handleLaunchFailure(context, info, e);
    }

    /**
     * Implementations return the strings SuperUserShell runs. unfreezeApps uses
     * unfreezablePackageNames and freezeApps uses freezablePackageNames.
     */
    public interface PackageNameProvider {
        String[] freezablePackageNames(AppUIDInfo... appUIDInfos);

        String[] unfreezablePackageNames(AppUIDInfo... appUIDInfos);
    }
}
