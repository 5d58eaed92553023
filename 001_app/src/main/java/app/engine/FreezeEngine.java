/*
 * Declares the three operations each freeze backend implements and supplies shared defaults. These
 * are a frozen-state check through the package manager and app launching that works in the current
 * user and, through LauncherApps, in another user. getLaunchComponent picks the component that
 * startApp uses for another user.
 */
package app.engine;

import app.control.UserHandles;
import app.control.AppFilters;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.UserHandle;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.mirotra.icebox.App;
import com.mirotra.icebox.model.AppInfo;
import com.mirotra.icebox.model.AppUIDInfo;

import java.util.List;

import app.util2.ErrorReporter;

interface FreezeEngine {

    void unfreezeApps(Context context, AppUIDInfo... appSet);

    void launchApp(Context context, AppUIDInfo info, @Nullable Intent launchIntent);

    void freezeApps(Context context, AppUIDInfo... appSet);

    /**
     * Looks the app up through the application's PackageManager. An app that cannot be found
     * counts as not frozen, so AppFreezer.freezeUids still passes it on, while unfreezeUids drops
     * it.
     */
    default boolean isFrozen(AppUIDInfo i) {
        return AppInfo.fromNullable(App.getInstance2().getPackageManager(), i, true)
                .map(AppInfo::isFrozen)
                .orElse(false);
    }


    default ComponentName getLaunchComponent(LauncherApps launcherApps, AppUIDInfo info) {
        // Takes the first launcher activity LauncherApps returns for that user's cached handle. An
        // empty list raises IllegalStateException instead of returning null.
        UserHandle userHandle = UserHandles.getCachedUserHandle(info.userHash);
        List<LauncherActivityInfo> list = launcherApps.getActivityList(info.packageName, userHandle);
        if (list.isEmpty())
            throw new IllegalStateException("App " + info + " cannot be resolved!");
        ComponentName launchIntent = list.get(0).getComponentName();
        return launchIntent;
    }

    /**
     * support start Activity in secondary user
     */
    default void startApp(Context context, AppUIDInfo info, @Nullable Intent intent) {
        // In the same user, a given intent is used as is; otherwise the package's launch intent
        // gets the launcher category added. FLAG_ACTIVITY_NEW_TASK is needed because Android
        // requires it when an activity is started from a non-Activity context.
        if (AppFilters.isSameUserHash(info)) {
            Intent i;
            if (intent != null) {
                i = intent;
            } else {
                PackageManager pm = context.getPackageManager();
                i = pm.getLaunchIntentForPackage(info.packageName);
                if (i == null)
                    throw new IllegalStateException("App " + info + " cannot be resolved!");
                i.addCategory(Intent.CATEGORY_LAUNCHER);
            }
            if (!(context instanceof Activity)) {
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(i);
        } else {
            // In another user, LauncherApps can start only the main activity, so a given intent is
            // reported and then ignored. The empty Rect and Bundle go in as source bounds and
            // options.
            if (intent != null) {
                ErrorReporter.reportError(new IllegalStateException(
                        "Launch app " + info.toString() +
                                " in secondary user with launchIntent is not supported! " +
                                intent.toString()
                ));
            }

            LauncherApps launcherApps = ContextCompat.getSystemService(context, LauncherApps.class);
            UserHandle userHandle = UserHandles.getCachedUserHandle(info.userHash);
            launcherApps.startMainActivity(
                    getLaunchComponent(launcherApps, info),
                    userHandle,
                    new Rect(),
                    new Bundle());
        }
    }
}
