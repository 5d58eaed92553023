/*
 * Overrides all three IslandFreezer operations so they go through StopAppChecker.setAppsDisabled
 * instead of IslandUtil, passing package names only. Batch unfreeze and freeze are handed to
 * ActionScheduler with the io scheduler, with no result or error handling here. launchApp makes
 * the single-app call, starts the app, retries the pair, and reports a final error through
 * FreezeErrorHandler. The constructor only sets up the inherited IslandFreezer fields.
 */
package app.engine;

import app.control.FreezeErrorHandler;

import app.stopcheck.StopAppChecker;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.mirotra.icebox.model.AppUIDInfo;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java8.util.stream.RefStreams;

import rxutil.ActionScheduler;

public class ProfileFreezer extends IslandFreezer {

    public ProfileFreezer(Context context) {
        super(context);
    }

    @Override
    public void unfreezeApps(Context context, AppUIDInfo... appUIDInfos) {
        ActionScheduler.schedule(
                () -> unfreezePackages(appUIDInfos, context),
                Schedulers.io());
    }

    @Override
    public void launchApp(final Context context, final AppUIDInfo info, @Nullable final Intent intent) {
        // retry(2) lets unfreezeThenLaunch run up to three times. Each attempt repeats the
        // setAppsDisabled call for this one package and then startApp.
        Observable.fromCallable(() -> unfreezeThenLaunch(context, info, intent))
                .retry(2L)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Integer -> ignoreResult(Integer),
                        e -> reportError2(context, info, e));
    }

    @Override
    public void freezeApps(Context context, AppUIDInfo... appUIDInfos) {
        ActionScheduler.schedule(() -> freezePackages(appUIDInfos, context),
                Schedulers.io());
    }

    private static void unfreezePackages(final AppUIDInfo[] appUIDInfos, final Context context) {
        // Only package names are passed, so apps with different userHash values share one call.
        // unfreezeApps passes true and freezeApps passes false.
        StopAppChecker.setAppsDisabled(context, true, RefStreams.of(appUIDInfos)
                .map(ProfileFreezer::packageNameOf2).toArray(ProfileFreezer::newStringArray2));
    }

    private static String packageNameOf2(AppUIDInfo info) {
        return info.packageName;
    }

    private static String[] newStringArray2(int size) {
        return new String[size];
    }

    private static void freezePackages(final AppUIDInfo[] appUIDInfos, final Context context) {
        // The array keeps input order, and duplicate package names in the input stay duplicated in
        // the call.
        StopAppChecker.setAppsDisabled(context, false, RefStreams.of(appUIDInfos)
                .map(ProfileFreezer::packageNameFor).toArray(ProfileFreezer::newStringArray3));
    }

    private static String packageNameFor(AppUIDInfo info) {
        return info.packageName;
    }

    private static String[] newStringArray3(int size) {
        return new String[size];
    }

    private Integer unfreezeThenLaunch(Context context, AppUIDInfo appUIDInfo, Intent intent) {
        // A single package name, with the same flag value that unfreezePackages passes.
        StopAppChecker.setAppsDisabled(context, true, appUIDInfo.packageName);
        startApp(context, appUIDInfo, intent);
        return 0;
    }

    private static void ignoreResult(Integer Integer) {
    }

    private static void reportError2(Context context, AppUIDInfo appUIDInfo, Throwable e) {
        FreezeErrorHandler.handleLaunchFailure(context, appUIDInfo, e);
    }
}
