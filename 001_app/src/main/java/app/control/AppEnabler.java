/*
 * Switches a system app for a user through DaemonEngine.setSystemAppRemoved and keeps AppUidStore
 * in step with it. disableApp passes false and allows the app in the store, and enableApp passes
 * true and disallows it. Each method returns false instead of throwing when its precondition fails
 * or the daemon call throws.
 */
package app.control;

import android.content.Context;

import app.data.AppUidStore;
import app.util2.ErrorReporter;

import com.mirotra.icebox.model.AppUIDInfo;
import com.mirotra.icebox.utils.daemon.DaemonEngine;

public enum AppEnabler {
    INSTANCE;


    /**
     * Looks only one cause deep, so a SecurityException wrapped twice is not recognised.
     */
    public static boolean isSecurityException(Throwable throwable) {
        return throwable instanceof SecurityException ||
                (throwable.getCause() != null && throwable.getCause() instanceof SecurityException);
    }

    public boolean enableApp(DaemonEngine daemonEngine, AppUIDInfo info) {
        AppUidStore appUidStore = AppUidStore.INSTANCE;
        // Only apps the store currently allows are handled; any other app returns false before any
        // daemon call.
        if (!appUidStore.isAllowed(info)) return false;
        try {
            daemonEngine.setSystemAppRemoved(info, true);
            appUidStore.disallow(info);
            // An interrupt during this sleep is caught below and reported, and the method then
            // returns false after the state change was already made.
            Thread.sleep(100);
            return true;
        } catch (Exception e) {
            ErrorReporter.reportError(e);
            return false;
        }
    }

    public boolean disableApp(Context context, DaemonEngine daemonEngine, AppUIDInfo info) {
        // Only apps that PackageHelper reports as system apps for this uid are changed; any other
        // app returns false untouched.
        if (!PackageHelper.isSystemAppForUid(context.getPackageManager(), info)) {
            return false;
        }
        try {
            daemonEngine.setSystemAppRemoved(info, false);
            AppUidStore.INSTANCE.allow(info);
            return true;
        } catch (Exception e) {
            ErrorReporter.reportError(e);
            return false;
        }
    }
}
