/*
 * Freezes, unfreezes and launches apps through the root daemon engine, handling each app on an io
 * thread and starting apps with DaemonEngine.ROOT.startAsUser. When a daemon call fails, it falls
 * back to a FallbackFreezer for that one app, and that freezer runs shell commands on its own.
 * Unfreeze recovers only from RemoteException. Freeze catches every Exception and, when AppEnabler
 * sees a security exception, tries disableApp before falling back. launchApp retries the
 * unfreeze-and-start pair and sends a final error to FreezeErrorHandler.
 */
package app.engine;

import app.control.AppEnabler;
import app.control.FreezeErrorHandler;

import app.util2.ErrorReporter;

import rxutil.RetryWithDelay;

import android.content.Context;
import android.content.Intent;
import android.content.pm.LauncherApps;
import android.os.RemoteException;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.mirotra.icebox.model.AppUIDInfo;
import com.mirotra.icebox.utils.daemon.DaemonEngine;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RootFreezer implements FreezeEngine {
    private final FallbackFreezer rootFallback;

    public RootFreezer(Context context) {
        rootFallback = new FallbackFreezer(context);
    }

    @Override
    public void unfreezeApps(Context context, AppUIDInfo... appUIDInfos) {
        // unfreezeRoot catches only RemoteException. Any other exception reaches ErrorReporter
        // here and ends the stream, so later apps in the array are not processed.
        Observable.fromArray(appUIDInfos)
                .observeOn(Schedulers.io())
                .subscribe(appUIDInfo -> unfreezeRoot(context, appUIDInfo),
                        ErrorReporter::reportError);
    }

    @Override
    public void launchApp(Context context, AppUIDInfo info, @Nullable Intent intent) {
        // Retries come from startApp failures or from non-RemoteException errors in the unfreeze
        // step, and each retry repeats both steps.
        Observable.fromCallable(() -> unfreezeRootThenLaunch(info, context, intent))
                .retryWhen(new RetryWithDelay(2, 320))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Integer -> ignoreResult(Integer),
                        e -> reportError(context, info, e));
    }

    @Override
    public void freezeApps(Context context, AppUIDInfo... appUIDInfos) {
        Observable.fromArray(appUIDInfos)
                .observeOn(Schedulers.io())
                .subscribe(appUIDInfo -> freezeRoot(context, appUIDInfo),
                        ErrorReporter::reportError);
    }

    @Override
    public void startApp(Context context, AppUIDInfo info, @Nullable Intent intent) {
        // Without a caller intent, a MAIN intent for the component from getLaunchComponent is
        // used. The start runs through the root daemon as the app's userHash.
        Intent launchIntent = intent == null
                ? new Intent("android.intent.action.MAIN")
                .setComponent(getLaunchComponent(ContextCompat.getSystemService(context, LauncherApps.class), info)) : intent;
        DaemonEngine.ROOT.startAsUser(info.userHash, launchIntent);
    }

    /**
     * 通过 root 守护进程调用 setDefrosted(info, true)；RemoteException 时交给 rootFallback。
     */
    private void unfreezeRoot(Context context, AppUIDInfo info) {
        try {
            if (!AppEnabler.INSTANCE.enableApp(DaemonEngine.ROOT, info)) {
                DaemonEngine.ROOT.setDefrosted(info, true);
            }
        } catch (RemoteException e) {
            ErrorReporter.reportError(e);
            rootFallback.unfreezeApps(context, info);
        }
    }

    /**
     * 通过 root 守护进程调用 setDefrosted(info, false)；失败时先尝试恢复，不成功再交给 rootFallback。
     */
    private void freezeRoot(Context context, AppUIDInfo info) {
        try {
            DaemonEngine.ROOT.setDefrosted(info, false);
        } catch (Exception e) {
            ErrorReporter.reportError(e);
            // A non-security exception, or disableApp returning false, leads to
            // rootFallback.freezeApps for this one app.
            if (AppEnabler.isSecurityException(e)) {
                if (AppEnabler.INSTANCE.disableApp(context, DaemonEngine.ROOT, info)) {
                    return;
                }
            }
            rootFallback.freezeApps(context, info);
        }
    }

    private Integer unfreezeRootThenLaunch(AppUIDInfo info, Context context, Intent intent) {
        try {
            if (!AppEnabler.INSTANCE.enableApp(DaemonEngine.ROOT, info)) {
                DaemonEngine.ROOT.setDefrosted(info, true);
            }
        } catch (RemoteException e) {
            ErrorReporter.reportError(e);
            rootFallback.unfreezeApps(context, info);
        }
        // rootFallback.unfreezeApps only schedules its commands on an io thread, so startApp here
        // does not wait for them to finish.
        startApp(context, info, intent);
        return 0;
    }

    private static void ignoreResult(Integer Integer) {
    }

    private static void reportError(Context context, AppUIDInfo info, Throwable e) {
        FreezeErrorHandler.handleLaunchFailure(context, info, e);
    }
}
