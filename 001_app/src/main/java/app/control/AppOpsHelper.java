/*
 * Saves and restores a package's app-op settings through an MMKV cache keyed by the AppUIDInfo
 * string. backupOps looks up the package's ops through AppOpsHelper2 and encodes them. restoreOps
 * decodes them and hands them to AppOpsHelper2.resetOps. Both do nothing for an AppUIDInfo whose
 * userHash differs from the current user handle's hashCode.
 */
package app.control;

import android.app.AppOpsManager;

import com.mirotra.icebox.App;
import com.mirotra.icebox.model.AppInfo;
import com.mirotra.icebox.model.AppUIDInfo;

import app.prefs.MmkvManager;

public class AppOpsHelper {

    private static void saveOps(AppUIDInfo uidInfo, AppOpsManager.PackageOps packageOps) {
        MmkvManager.getInstance().getCachePrefs(App.getInstance2(), "dk$ew(G")
                .getMmkv().encode(uidInfo.toString(), packageOps);
    }

    public static void restoreOps(AppUIDInfo uidInfo) {
        int key = UserHandles.getCurrentUserHandle().hashCode();

        if (uidInfo.userHash != key) return;

        AppOpsManager.PackageOps packageOps = MmkvManager.getInstance().getCachePrefs(App.getInstance2(), "dk$ew(G")
                .getMmkv().decodeParcelable(uidInfo.toString(), AppOpsManager.PackageOps.class);

        AppOpsHelper2.INSTANCE.resetOps(packageOps);
    }

    public static void backupOps(AppUIDInfo uidInfo) {
        int key = UserHandles.getCurrentUserHandle().hashCode();

        if (uidInfo.userHash != key) return;

        // When the app or its ops can't be found, nothing is written, so any earlier backup under
        // this key stays.
        AppInfo.fromNullable(App.getInstance2().getPackageManager(), uidInfo, false)
                .map(AppOpsHelper2.INSTANCE::findPackageOpsFor)
                .ifPresent(x -> saveOps(uidInfo, x));
    }
}
