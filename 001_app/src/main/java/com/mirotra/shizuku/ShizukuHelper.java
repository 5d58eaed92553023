/*
 * Wraps Shizuku and Sui calls that check availability and permission, start activities and switch
 * package enabled states as a privileged caller, and watch an activity for Shizuku authorization.
 * Most checks turn any exception into false or silently drop it, so callers get a plain answer
 * instead of a failure. setPackageEnabled first calls system services directly and falls back to a
 * separately bound user service. observeResume chains a permission request, a lifecycle wait and a
 * binder ping into one Observable.
 */
package com.mirotra.shizuku;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.AndroidRuntimeException;

import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import app.base2.BaseLifecycleActivity;

import app.util2.ErrorReporter;
import app.util2.RandomUtils;

import task.TaskRunner;

import rikka.shizuku.Shizuku;
import rikka.shizuku.ShizukuProvider;
import rikka.sui.Sui;

public class ShizukuHelper {

    /**
     * Runs ensureShizukuStarted first, and returns false if it or Sui.b throws.
     */
    public static boolean isSuiAvailable(Context context) {
        try {
            ensureShizukuStarted(context);
            return Sui.b();
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean hasShizukuPermission(Context context) {
        try {
            return Shizuku.checkSelfPermission() == PackageManager.PERMISSION_GRANTED;
        } catch (Exception e) {
            return false;
        }
    }

    public static void ensureShizukuStarted(Context context) {
        try {
            // Any exception thrown by verifySuiPackage or by the runner is swallowed.
            TaskRunner.getInstance().run(null, () -> verifySuiPackage(context));
        } catch (Exception e) {
        }
    }

    @SuppressWarnings("deprecation")
    public static boolean isApiPermissionDefined(Context context) {
        try {
            return context.getPackageManager().getPermissionInfo("moe.shizuku.manager.permission.API_V23", 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void startActivityAsShell(Context context, int userId, Intent intent, Bundle options) {
        ShizukuSystemServices.startActivityAsUser(context, userId, intent, options);
    }

    public static void setPackageEnabled(Context context, String packageName, int userId,  boolean enabled) {
        // Errors from each attempt are reported; if both fail nothing is thrown, so the caller
        // cannot tell that the state was not changed.
        try {
            ShizukuSystemServices.setPackageEnabledSetting(context, packageName, userId, enabled);
        } catch (Exception e) {
            ErrorReporter.reportError(e);
            try {
                ShizukuServiceHolder.INSTANCE.setApplicationEnabled(context, packageName, userId, enabled);
            } catch (Exception e2) {
                ErrorReporter.reportError(e2);
            }
        }
    }

    public static void setShizukuProviderEnabled(Context context, boolean enabled) {
        ShizukuProvider.enableMultiProcessSupport(enabled);
        // The binder is requested for this process only when multi-process support is turned off;
        // failures are swallowed.
        if (!enabled) {
            try {
                TaskRunner.getInstance().run(null, () -> initShizukuProvider(context));
            } catch (Exception e) {
            }
        }
    }

    private static Integer initShizukuProvider(Context context) {
        ShizukuProvider.requestBinderForNonProviderProcess(context.getApplicationContext());
        return 0;
    }

    private static Integer verifySuiPackage(Context context) {
        if (Sui.a(context.getPackageName())) return 0;
        else throw new IllegalStateException();
    }


    private static Boolean isGrantedForEvent(BaseLifecycleActivity activity, ActivityEvent event) {
        return hasShizukuPermission(activity);
    }

    /**
     * Ignores its argument: it pings the Shizuku binder on the io scheduler and, through
     * ensureAuthorized, errors if the ping returns false.
     */
    private static ObservableSource startShizukuService(Boolean granted) {
        return Observable.fromCallable(Shizuku::pingBinder)
                .subscribeOn(Schedulers.io())
                .compose(ShizukuHelper::ensureAuthorized);
    }

    private static void throwIfNotAuthorized(Boolean granted) {
        if (!granted) throw new AndroidRuntimeException("Shizuku permission not authorized");
    }

    /**
     * Passes each value through unchanged but turns any false into an AndroidRuntimeException
     * error on the stream.
     */
    private static Observable<Boolean> ensureAuthorized(Observable<Boolean> upstream) {
        return upstream.doOnNext(ShizukuHelper::throwIfNotAuthorized);
    }

    /**
     * Activity onResume 时检测 Shizuku 权限，未授权时抛出异常。
     * @param activity 提供生命周期事件的 Activity。
     * @return onResume 时检测 Shizuku 权限的发射源。
     */
    public static Observable<Boolean> observeResume(BaseLifecycleActivity activity) {
        // Permission is requested at call time, before anything subscribes, with a request code
        // from RandomUtils.randomInRange(1000,3000). Only the first RESUME event is used, so the
        // returned Observable checks the permission and pings the binder at most once. Either
        // check failing ends the stream with an error.
        Shizuku.requestPermission(RandomUtils.randomInRange(1000,3000));
        //noinspection Convert2MethodRef
        return activity.lifecycle()

                // onResume 发射时
                .filter(ActivityEvent.RESUME::equals)
                .firstElement()
                .toObservable()
                // 检测 Shizuku 权限是否正常。
                .map((event) -> isGrantedForEvent(activity, event))
                .subscribeOn(AndroidSchedulers.mainThread())
                .compose(ShizukuHelper::ensureAuthorized)
                .flatMap(ShizukuHelper::startShizukuService);
    }

}
