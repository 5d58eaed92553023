/*
 * Wraps calls on the system activity manager from ActivityManagerNative.getDefault: force-stopping
 * a package, sending a broadcast, and starting an activity with the shell package as caller, each
 * for a given user handle. Failures of the remote calls reach the caller as RemoteException.
 */
package app.system;

import android.app.ActivityManagerNative;
import android.app.AppOpsManager;
import android.content.IIntentReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;

import androidx.annotation.Nullable;

public enum ActivityManagerHelper {
    INSTANCE;

    public void forceStopPackage2(String packageName, int userHandler) throws RemoteException {
        ActivityManagerNative.getDefault().forceStopPackage(packageName, userHandler);
    }

    public int broadcastIntent2(Intent intent, @Nullable String[] permissions, boolean isOrdered, int userHandler, @Nullable IIntentReceiver.Stub callBack) throws RemoteException {
        // A null callback is replaced by a receiver that ignores results, so the broadcast is
        // always sent with a non-null result receiver.
        if (callBack == null) {
            callBack = new EmptyReceiver();
        }
        return ActivityManagerNative.getDefault()
                .broadcastIntent(null, intent, null,
                        callBack,
                        0, null, null, permissions,
                        AppOpsManager.OP_NONE,
                        null, isOrdered, false, userHandler);
    }

    /**
     * The shell package name is passed as the calling package and typ as the resolved type, with
     * request code and flags both 0.
     */
    public int startActivityAsShellUser(Intent intent, Bundle bundle, int userHandler, String typ) throws RemoteException {
        return ActivityManagerNative.getDefault()
                .startActivityAsUser(null, "com.android.shell", intent,
                        typ,
                        null, null, 0, 0, null, bundle, userHandler);
    }

    /**
     * Accepts a broadcast's results and does nothing with them.
     */
    private static class EmptyReceiver extends IIntentReceiver.Stub {
        @Override
        public void performReceive(Intent intent, int resultCode, String data, Bundle extras, boolean ordered, boolean sticky, int sendingUser) {

        }
    }
}
