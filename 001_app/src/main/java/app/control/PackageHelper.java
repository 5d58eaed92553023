/*
 * Wraps PackageManager and LauncherApps lookups for package flags, version codes, labels, install
 * times and launcher activities. Lookups pass UNINSTALLED_FLAGS so uninstalled-but-retained
 * packages are included, and lookups for another user profile go through LauncherApps on Android O
 * and later. Most methods turn failures into -1, false or null; the ones declaring
 * NameNotFoundException throw it instead. This app's own install times and isSystemAppCached
 * answers are kept in static fields and never cleared.
 */
package app.control;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.LauncherApps;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.util2.BitMaskUtil;
import app.util2.ErrorReporter;
import app.util2.SdkVersion;
import com.mirotra.icebox.App;
import com.mirotra.icebox.model.AppUIDInfo;

import java.util.HashMap;
import java.util.Map;

import java8.util.Maps;

public class PackageHelper {

    public static final int UNINSTALLED_FLAGS;

    static {
        // Android N renamed the flag to MATCH_UNINSTALLED_PACKAGES, so picking by SDK gives one
        // value usable on every version.
        UNINSTALLED_FLAGS = SdkVersion.isSdkAtLeast(Build.VERSION_CODES.N) ?  PackageManager.MATCH_UNINSTALLED_PACKAGES : PackageManager.GET_UNINSTALLED_PACKAGES;
    }

    /**
     * 判断应用是否已安装 (FLAG_INSTALLED), 基于 PackageManager
     */
    public static boolean isSystemApp(final PackageManager pm, final String packageName) {
        try {
            // Tests FLAG_INSTALLED on the package's ApplicationInfo looked up with
            // UNINSTALLED_FLAGS; a missing package or any other exception gives false.
            return BitMaskUtil.isMaskCovered(
                    pm.getApplicationInfo(packageName, UNINSTALLED_FLAGS).flags,
                    ApplicationInfo.FLAG_INSTALLED);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * isSystemApp 的缓存版
     */
    private static final Map<String, Boolean> systemAppCache = new HashMap<>();
    private static Boolean isSystemAppUncached (final PackageManager pm, String packageName) {
        return isSystemApp(pm, packageName);
    }
    public static boolean isSystemAppCached(final PackageManager pm, String packageName) {
        // Caches the first answer per package name in a plain, unsynchronized HashMap for the
        // process lifetime; the pm passed on later calls is not used for names already cached.
        return Maps.computeIfAbsent(systemAppCache, packageName, name -> isSystemAppUncached(pm, name));
    }

    public static int getVersionCode(final PackageManager pm, String packageName, boolean isSystemRequired) {
        try {
            ApplicationInfo ai = getApplicationInfo2(pm, packageName);
            // With isSystemRequired, a package lacking FLAG_SYSTEM yields -1, the same as a
            // missing one.
            if (isSystemRequired && (ai.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                return -1;
            }
            return getPackageInfo(pm, packageName).versionCode;
        } catch (PackageManager.NameNotFoundException | NullPointerException e) {
            return -1;
        }
    }

    public static PackageInfo getPackageInfo(PackageManager pm, String packageName) throws PackageManager.NameNotFoundException {
        return pm.getPackageInfo(packageName, UNINSTALLED_FLAGS);
    }

    @Deprecated
    public static ApplicationInfo getApplicationInfo2(PackageManager pm, String packageName) throws PackageManager.NameNotFoundException {
        // Looks the package up for the current user, so it always takes the PackageManager branch
        // of getApplicationInfoForUser.
        return getApplicationInfoForUser(pm, packageName, UserHandles.getCurrentUserHandle().hashCode());
    }

    public static ApplicationInfo getApplicationInfoForUser(PackageManager pm, String packageName, int userHash) throws PackageManager.NameNotFoundException {
        // PackageManager is used directly before O or for the current user; otherwise LauncherApps
        // resolves the package in the profile whose handle UserHandles has cached under userHash.
        if (UserHandles.getCurrentUserHandle().hashCode() == userHash || SdkVersion.isSdkBelow(Build.VERSION_CODES.O)) {
            return pm.getApplicationInfo(packageName, UNINSTALLED_FLAGS);
        } else {
            final ApplicationInfo ai = ContextCompat.getSystemService(App.getInstance(), LauncherApps.class)
                    .getApplicationInfo(packageName, UNINSTALLED_FLAGS, UserHandles.getCachedUserHandle(userHash));
            // LauncherApps returns null rather than throwing, so a NameNotFoundException carrying
            // "package:userHash" gives callers the same failure path as PackageManager.
            if (ai == null) throw new PackageManager.NameNotFoundException(packageName + ":" + userHash);
            return ai;
        }
    }

    public static boolean isSystemAppForUid(PackageManager pm, AppUIDInfo target) {
        try {
            ApplicationInfo ai = getApplicationInfoForUser(pm, target.packageName, target.userHash);
            return (ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        } catch (PackageManager.NameNotFoundException | NullPointerException e) {
            return false;
        }
    }

    /**
     * 从 PackageManager 读取真实的 AppLabel, 失败时返回 null
     */
    @Nullable
    public static String getAppLabel(PackageManager pm, String packageName) {
        try {
            // Uses GET_UNINSTALLED_PACKAGES directly; a missing package, or a label that is not a
            // String, is reported and yields null.
            return (String) pm.getApplicationLabel(pm.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES));
        } catch (Exception e) {
            ErrorReporter.reportError(e);
            return null;
        }
    }

    private static Long cachedFirstInstallTime = null, cachedLastUpdateTime = null;
    public static long getFirstInstallTime(Context context, String packageName) {
        boolean isItself = TextUtils.equals(packageName, context.getPackageName());
        // Only this app's own time is cached; other packages are queried on every call, and
        // failures return -1 without caching.
        if (isItself && cachedFirstInstallTime != null) return cachedFirstInstallTime;
        try {
            final PackageInfo packageInfo = getPackageInfo(context.getPackageManager(), packageName);
            if (isItself) {
                return (cachedFirstInstallTime = packageInfo.firstInstallTime);
            }
            return packageInfo.firstInstallTime;
        } catch (Throwable e) {
            return -1L;
        }
    }

    public static long getLastUpdateTime(Context context, String packageName) {
        boolean isItself = TextUtils.equals(packageName, context.getPackageName());
        if (isItself && cachedLastUpdateTime != null) return cachedLastUpdateTime;
        try {
            final PackageInfo packageInfo = getPackageInfo(context.getPackageManager(), packageName);
            // Takes the later of the two times, e.g. lastUpdateTime 1000 and firstInstallTime 2000
            // give 2000, so the value is never earlier than the install.
            long updateTime = Math.max(packageInfo.lastUpdateTime, packageInfo.firstInstallTime);
            if (isItself) {
                return (cachedLastUpdateTime = updateTime);
            }
            return updateTime;
        } catch (Throwable e) {
            return -1L;
        }
    }

    public static boolean hasLauncherActivity(PackageManager pm, ApplicationInfo ai) {
        final Intent intent = new Intent(Intent.ACTION_MAIN, null)
                .setPackage(ai.packageName)
                .addCategory(Intent.CATEGORY_LAUNCHER);
        // MATCH_DISABLED_COMPONENTS keeps packages whose launcher activity is disabled, so they
        // still count as having one.
        return pm.queryIntentActivities(intent, UNINSTALLED_FLAGS | PackageManager.MATCH_DISABLED_COMPONENTS).size() > 0;
    }
}
