/*
 * Calls the system activity and package managers through Shizuku, so each call runs with Shizuku's
 * identity rather than this app's. Each manager is cached in a static field and rebuilt when it is
 * missing or its binder has died. Both methods first require a Shizuku binder and throw
 * NullPointerException without one.
 */
package com.mirotra.shizuku;

import android.app.IActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.IPackageManager;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.RemoteException;

import androidx.annotation.Nullable;

import java.util.Objects;

import rikka.shizuku.Shizuku;
import rikka.shizuku.ShizukuBinderWrapper;
import rikka.shizuku.SystemServiceHelper;

class ShizukuSystemServices {

    @Nullable private static IActivityManager activityManager;
    @Nullable private static IPackageManager packageManager;

    static void startActivityAsUser(Context context, int userId, Intent intent, Bundle options) {
        Objects.requireNonNull(Shizuku.getBinder());
        if (activityManager == null || !activityManager.asBinder().isBinderAlive()) {
            activityManager = IActivityManager.Stub.asInterface(new ShizukuBinderWrapper(SystemServiceHelper.getSystemService("activity")));
        }

        // 以 com.android.shell 作为调用方包名启动 Activity
        try {
            // Passes com.android.shell as the calling package, along with the intent's MIME type
            // resolved through the content resolver; a RemoteException is rethrown unchecked.
            activityManager.startActivityAsUser(null,"com.android.shell", intent, intent.resolveType(context.getContentResolver()), null, null, 0, 0, null, options, userId);
        } catch (RemoteException e) {
            throw e.rethrowAsRuntimeException();
        }
    }

    static void setPackageEnabledSetting(Context context, String packageName, int userId, boolean enabled) throws RemoteException {
        Objects.requireNonNull(Shizuku.getBinder());
        if (packageManager == null || !packageManager.asBinder().isBinderAlive()) {
            packageManager = IPackageManager.Stub.asInterface(new ShizukuBinderWrapper(SystemServiceHelper.getSystemService("package")));
        }
        // enabled maps to COMPONENT_ENABLED_STATE_ENABLED and otherwise to
        // COMPONENT_ENABLED_STATE_DISABLED_USER, with flags 0, for the given user.
        packageManager.setApplicationEnabledSetting(packageName, enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER, 0, userId, null);
    }

}
