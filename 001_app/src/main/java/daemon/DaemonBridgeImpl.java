/*
 * Implements the DaemonBridge binder interface by forwarding each call to system helper
 * singletons. These cover a package's enabled state, install and uninstall for a user, activity
 * launch as the shell user, and ADB pairing control. One shared instance is created by getInstance
 * with double-checked locking.
 */
package daemon;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.RemoteException;

import mirotra.DaemonBridge;

import com.mirotra.app_process.AppProcessDaemonEntry;

import app.system.ActivityManagerHelper;
import app.system.AdbManager;
import app.system.PackageManagerHelper;

public class DaemonBridgeImpl extends DaemonBridge.Stub {

    /**
     * Declared volatile so the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile DaemonBridgeImpl instance;

    private final Context appContext;

    private DaemonBridgeImpl(Context context) {
        appContext = context;
    }

    /**
     * Only the first caller's Context is kept. Later calls return the existing instance and ignore
     * their argument.
     */
    public static DaemonBridge.Stub getInstance(Context context) {
        if (instance == null) {
            synchronized (DaemonBridgeImpl.class) {
                if (instance == null) {
                    instance = new DaemonBridgeImpl(context);
                }
            }
        }
        return instance;
    }

    @Override
    public void closeAdbPairingWindow() throws RemoteException {
        AdbManager.INSTANCE.disablePairing();
    }

    /**
     * Reverses freezeApp by setting the state back to COMPONENT_ENABLED_STATE_ENABLED; it does not
     * start the app.
     */
    @Override
    public void defrostApp(String packageName, int userId) throws RemoteException {
        PackageManagerHelper.INSTANCE.setApplicationEnabled(packageName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, userId);
    }

    /**
     * Disables the package for the given user with COMPONENT_ENABLED_STATE_DISABLED_USER, then
     * force-stops it for that user.
     */
    @Override
    public void freezeApp(String packageName, int userId) throws RemoteException {
        PackageManagerHelper.INSTANCE.setApplicationEnabled(packageName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER, userId);
        ActivityManagerHelper.INSTANCE.forceStopPackage2(packageName, userId);
    }

    @Override
    public void installSystemApp(String packageName, int userId) throws RemoteException {
        PackageManagerHelper.INSTANCE.installExisting(packageName, userId);
    }

    @Override
    public void launchApp(int userId, Intent intent, String packageName, Bundle ops) throws RemoteException {
        ActivityManagerHelper.INSTANCE.startActivityAsShellUser(intent, ops, userId, packageName);
    }

    @Override
    public void openAdbPairingWindow(String serviceName, String pairingCode) throws RemoteException {
        AdbManager.INSTANCE.enablePairing(serviceName, pairingCode);
    }

    @Override
    public void uninstallSystemApp(String packageName, int userId) throws RemoteException {
        PackageManagerHelper.INSTANCE.uninstallPackage(packageName, userId);
    }

    /**
     * Returns AppProcessDaemonEntry.systemPackage as is.
     */
    @Override
    public String whoamI() {
        return AppProcessDaemonEntry.systemPackage;
    }

}
