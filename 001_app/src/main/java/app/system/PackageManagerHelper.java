/*
 * Runs package operations for a user, either through the package service binder, for UID lookups
 * and enabled-state changes, or by starting the cmd and pm shell tools. Errors from starting a
 * tool are rethrown as RemoteException, so callers handle one exception type.
 */
package app.system;

import android.content.pm.IPackageManager;
import android.os.RemoteException;
import android.os.ServiceManager;

import com.mirotra.app_process.AppProcessDaemonEntry;

import java.io.IOException;

import app.util2.ReflectUtil;

import lombok.SneakyThrows;

public enum PackageManagerHelper {
    INSTANCE;

    private IPackageManager pm = IPackageManager.Stub.asInterface(ServiceManager.getService("package"));

    public String[] getPackagesForUid(int uid) throws RemoteException {
        return pm.getPackagesForUid(uid);
    }

    @SneakyThrows
    public void installExisting(String packageName, int userId) {
        try {
            // This method returns once the process has started; --wait is an option for the tool,
            // and its result is not reported back here.
            Runtime.getRuntime().exec(new String[]{"cmd", "package", "install-existing", packageName, "--user", String.valueOf(userId), "--wait"});
        } catch (Throwable e) {
            // RemoteException is built by reflection through its Throwable-cause constructor, and
            // @SneakyThrows lets this checked exception leave without a throws clause.
            throw (RemoteException) ReflectUtil.forClass(RemoteException.class)
                    .constructor()
                    .paramTypes(Throwable.class)
                    .args(e)
                    .newInstance();
        }
    }

    public void setApplicationEnabled(String packageName, int newState, int userHandler) throws RemoteException {
        // The flags argument is 0 and the calling package is AppProcessDaemonEntry.systemPackage.
        pm.setApplicationEnabledSetting(packageName, newState, 0, userHandler
                , AppProcessDaemonEntry.systemPackage);
    }

    @SneakyThrows
    public void uninstallPackage(String packageName, int userId) {
        try {
            // -k keeps the app's data and cache, and --user limits the removal to that user.
            Runtime.getRuntime().exec(
                    new String[]{"pm", "uninstall", "-k", "--user", String.valueOf(userId), packageName});
        } catch (IOException e) {
            throw (RemoteException) ReflectUtil.forClass(RemoteException.class)
                    .constructor()
                    .paramTypes(Throwable.class)
                    .args(e)
                    .newInstance();
        }
    }
}
