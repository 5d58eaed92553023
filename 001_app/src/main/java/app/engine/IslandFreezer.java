/*
 * Freezes, unfreezes and launches apps through IslandUtil.setAppsFrozen, with one call per
 * userHash. islandTransformer turns each call's Integer status into a Boolean: -1 means success,
 * any value other than 1 means failure. A status of 1 asks for permission in an AppCompatActivity,
 * then subscribes to the source again. Batch results are ignored and errors go to ErrorReporter.
 * launchApp starts the app after the unfreeze whatever Boolean arrives, and sends errors to
 * FreezeErrorHandler.
 */
package app.engine;

import app.control.FreezeErrorHandler;

import app.util.ToastUtils;

import app.util2.ErrorReporter;

import rxutil.RetryWithDelay;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.mirotra.icebox.R;
import com.mirotra.icebox.model.AppUIDInfo;
import com.mirotra.icebox.utils.island.IslandUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import java.util.List;
import java.util.Map;

import java8.util.stream.Collectors;
import java8.util.stream.RefStreams;
import java8.util.stream.StreamSupport;

public class IslandFreezer implements FreezeEngine {
    private final Context context;
    private final PackageManagerFreezer packageManagerFreezer;

    public IslandFreezer(Context context) {
        this.context = context;
        packageManagerFreezer = new PackageManagerFreezer(context);
    }

    @Override
    public void unfreezeApps(Context context, AppUIDInfo... appUIDInfos) {
        applyByUser(context, true, appUIDInfos);
    }

    @Override
    public void launchApp(final Context context, final AppUIDInfo info, @Nullable final Intent intent) {
        // The retry sits after compose, so a retry repeats the whole status handling, including
        // any permission request. Worked case: a status of 1 from a non-Activity context shows a
        // toast and emits false, yet launchAfterUnfreeze still calls startApp.
        IslandUtil.setAppsFrozen(context, false, info.userHash, info.packageName)
                .compose(islandTransformer(context))
                .retryWhen(new RetryWithDelay(1, 80))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aBoolean -> launchAfterUnfreeze(context, info, intent, aBoolean),
                        e -> reportError(context, info, e));
    }

    @Override
    public void freezeApps(Context context, AppUIDInfo... appUIDInfos) {
        applyByUser(context, false, appUIDInfos);
    }

    private static Integer userHashOf(AppUIDInfo info) {
        return info.userHash;
    }

    private static String packageNameOf(AppUIDInfo info) {
        return info.packageName;
    }

    private static String[] newStringArray(int size) {
        return new String[size];
    }

    private void applyToUserGroup(Context context, boolean defrost,
                                  Map<Integer, List<AppUIDInfo>> groupedInfo, Integer userHash) {
        // The flag is negated before the call, so unfreezeApps passes false to setAppsFrozen and
        // freezeApps passes true. groupedInfo.get cannot return null here, because userHash
        // comes from the map's own keySet.
        IslandUtil.setAppsFrozen(context, !defrost, userHash,
                StreamSupport.stream(groupedInfo.get(userHash))
                        .map(IslandFreezer::packageNameOf)
                        .toArray(IslandFreezer::newStringArray))
                .compose(islandTransformer(context))
                .subscribe(IslandFreezer::ignoreResult, ErrorReporter::reportError);
    }

    private static void ignoreResult(Boolean ignored) {
    }

    private ObservableTransformer<Integer, Boolean> islandTransformer(Context context) {
        return integerObservable -> confirmIsland(context, integerObservable);
    }

    private void applyByUser(final Context context, final boolean defrost, final AppUIDInfo[] appUIDInfos) {
        // Example: A and C for user 0 and B for user 10 give two setAppsFrozen calls, user 0 with
        // [A, C] and user 10 with [B]. Within a group, the array order follows the input.
        Map<Integer, List<AppUIDInfo>> grouped = RefStreams.of(appUIDInfos)
                .collect(Collectors.groupingBy(IslandFreezer::userHashOf));

        StreamSupport.stream(grouped.keySet())
                .forEach(userHash -> applyToUserGroup(context, defrost, grouped, userHash));
    }

    private static ObservableSource confirmIsland(final Context context, final Observable observable) {
        // flatMap passes each status to verifyIslandState along with the unchanged source, which
        // the permission path needs to subscribe to again.
        return observable.flatMap((Function<Integer, ObservableSource>) sdkInt -> verifyIslandState(context, observable, sdkInt));
    }

    private static Boolean isUnset(Integer sdkInt) {
        return sdkInt == -1;
    }

    private static ObservableSource continueIfConfirmed(Observable oo, Boolean go) {
        // After the user confirms, the source is subscribed to again, and its new status maps to
        // true only when it is -1. A refusal emits false without touching the source.
        return go ? oo.map((Function<Integer, Boolean>) IslandFreezer::isUnset) : Observable.just(false);
    }

    // 1 needs confirmation in an activity first; otherwise only -1 counts as success
    private static ObservableSource verifyIslandState(final Context context, final Observable observable, final Integer sdkInt) {
        return sdkInt == 1
                ? islandGrantedFlow(context, observable)
                : Observable.just(sdkInt == -1);
    }

    private static ObservableSource islandGrantedFlow(final Context context, final Observable observable) {
        // The permission request needs an AppCompatActivity. From any other context the user sees
        // a toast and the result is false.
        if (context instanceof AppCompatActivity) {
            return IslandUtil.requestPermission((AppCompatActivity) context)
                    .flatMap(go -> continueIfConfirmed(observable, go));
        }
        ToastUtils.showToastRes(context, R.string.err_launch_with_island_not_activity);
        return Observable.just(false);
    }

    private void launchAfterUnfreeze(final Context context, final AppUIDInfo info,
                                     @Nullable final Intent intent, final Boolean unused) {
        startApp(context, info, intent);
    }

    private static void reportError(Context context, AppUIDInfo appUIDInfo, Throwable e) {
        FreezeErrorHandler.handleLaunchFailure(context, appUIDInfo, e);
    }
}
