/*
 * Singleton that reads and rewrites per-package app-op modes through AppOpsManager. findPackageOps
 * fetches the PackageOps entry for one app, and resetOps writes each of that entry's modes back
 * with setMode. Both methods report any exception and swallow it, returning null or doing nothing.
 */
package app.control;

import app.admin.DevicePolicyUtils;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.mirotra.icebox.App;
import com.mirotra.icebox.model.AppInfo;

import java.util.List;

import java8.util.stream.RefStreams;
import java8.util.stream.StreamSupport;

import app.util2.SdkVersion;
import app.util2.ErrorReporter;

public enum AppOpsHelper2 {
    @SuppressLint("StaticFieldLeak") INSTANCE;

    /**
     * These fields initialize when INSTANCE is first touched, so App.getInstance2 must already
     * return a context by then.
     */
    private final Context mContext = App.getInstance2();
    private final AppOpsManager mAppOps = ContextCompat.getSystemService(mContext, AppOpsManager.class);
    private final PackageManager mPm = mContext.getPackageManager();

    public static final String GET_APP_OPS_STATS = "android.permission.GET_APP_OPS_STATS";

    /**
     * Compares package names only; the uid was already fixed by the query.
     */
    private static boolean matchesPackage(ApplicationInfo ai, AppOpsManager.PackageOps pkgOps) {
        return ai.packageName.equals(pkgOps.getPackageName());
    }

    private static List<AppOpsManager.OpEntry> getOpEntries(AppOpsManager.PackageOps pkgOps) {
        return pkgOps.getOps();
    }

    private void applyOpMode(AppOpsManager.PackageOps pkgOps, AppOpsManager.OpEntry opEntry) {
        mAppOps.setMode(
                opEntry.getOp(),
                pkgOps.getUid(),
                pkgOps.getPackageName(),
                opEntry.getMode());
    }

    @Nullable
    public AppOpsManager.PackageOps findPackageOps(ApplicationInfo ai) {
        try {
            // A null op array asks for every op of the package rather than a chosen subset.
            List<AppOpsManager.PackageOps> allOps = mAppOps.getOpsForPackage(ai.uid, ai.packageName, (int[]) null);
            // An empty list or no matching entry yields null; findAny takes whichever match it
            // meets.
            return StreamSupport.stream(allOps)
                    .filter(pkgOps -> AppOpsHelper2.matchesPackage(ai, pkgOps))
                    .findAny()
                    .orElse(null);
        } catch (Exception e) {
            // Any failure, such as a refused permission, is reported and turned into null.
            ErrorReporter.reportError(e);
            return null;
        }
    }

    @Nullable
    public AppOpsManager.PackageOps findPackageOpsFor(AppInfo appInfo) {
        return findPackageOps(appInfo.ai);
    }

    public boolean hasUsageStatsAccess() {
        // All three must hold, checked in order and stopping at the first false: Android P or
        // later, GET_APP_OPS_STATS granted, and the cached owner-app check.
        return SdkVersion.isSdkAtLeast(Build.VERSION_CODES.P)
                && ContextCompat.checkSelfPermission(mContext, GET_APP_OPS_STATS) == PackageManager.PERMISSION_GRANTED
                && DevicePolicyUtils.isOwnerAppCached(mContext);
    }

    public void resetOps(AppOpsManager.PackageOps pkgOps) {
        try {
            // ofNullable turns a null pkgOps into a no-op; each entry's own mode is written back
            // for its op, uid and package.
            RefStreams.ofNullable(pkgOps)
                    .map(AppOpsHelper2::getOpEntries)
                    .flatMap(StreamSupport::stream)
                    .forEach(op -> applyOpMode(pkgOps, op));
        } catch (Exception e) {
            // An exception stops the loop, so entries before the failing one keep the mode just
            // written.
            ErrorReporter.reportError(e);
        }
    }
}
