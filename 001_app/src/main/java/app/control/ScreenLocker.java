/*
 * Locks the screen by first checking on the io scheduler for a superuser shell. When one is found,
 * a key event command runs through it; otherwise DevicePolicyManager.lockNow is called. If lockNow
 * throws, the error is reported and ActiveLockScreenAdminActivity is started.
 */
package app.control;

import android.app.admin.DevicePolicyManager;
import android.content.Context;

import com.mirotra.icebox.activity.ActiveLockScreenAdminActivity;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import app.util2.SuperUserShell;
import app.util2.ErrorReporter;

public class ScreenLocker {
    private static void tryLockNow(Context context) {
        try {
            DevicePolicyManager manager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
            manager.lockNow();
        } catch (Throwable t) {
            ErrorReporter.reportError(t);
            ActiveLockScreenAdminActivity.start(context);
        }
    }

    private static void lockOrRun(Runnable other, Boolean withSu) {
        if (withSu) {
            SuperUserShell.INSTANCE.runSuCommand("input keyevent 26 ");
        } else {
            other.run();
        }
    }

    private static void runWithRoot(Context context, Runnable other) {
        // Both the root check and whichever lock path follows run on an io thread.
        Single
                .fromCallable(SuperUserShell.INSTANCE::detectSuName)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(withSu -> lockOrRun(other, withSu), ErrorReporter::reportError);
    }

    private static void lock(Context context) {
        ScreenLocker.tryLockNow(context);
    }

    public static void lockScreen(Context context) {
        runWithRoot(context, () -> ScreenLocker.lock(context));
    }
}
