/*
 * Helpers for usage statistics. One finds the package used most recently in the last two hours,
 * and one opens the usage-access settings screen. One checks whether this app holds usage-stats
 * access through AppOpsManager, falling back to the manifest permission.
 */
package app.control;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.Nullable;

import java8.util.Objects;
import java8.util.Optional;
import java8.util.stream.StreamSupport;

import app.util2.SdkVersion;
import app.util2.ErrorReporter;

public class UsageStatsUtil {

    @Nullable
    public static String getRecentForegroundPackage(Context context) {
        try {
            // Versions before LOLLIPOP_MR1 always get null.
            if (SdkVersion.isSdkBelow(Build.VERSION_CODES.LOLLIPOP_MR1)) return null;
            UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
            if (Objects.isNull(usm)) return null;
            long endTime = System.currentTimeMillis();
            // The query window is the last 2 × 60 × 60 × 1000 = 7,200,000 ms.
            long beginTime = endTime - 2 * 60 * 60 * 1000;
            // A null list becomes an empty stream; reduce keeps the entry with the latest
            // last-used time, and no entries gives null.
            return Optional.ofNullable(usm.queryUsageStats(UsageStatsManager.INTERVAL_BEST, beginTime, endTime)).stream()
                    .flatMap(StreamSupport::stream)
                    .reduce(UsageStatsUtil::mostRecentStats)
                    .map(UsageStats::getPackageName)
                    .orElse(null);
        } catch (Throwable e) {
            // Errors are reported, and control falls through to the null return.
            ErrorReporter.reportError(e);
        }
        return null;
    }

    public static void openUsageAccessSettings(Activity activity) {
        try {
            activity.startActivityForResult(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), 0);
        } catch (Exception e) {
            // When the usage-access screen cannot be started, the general settings screen opens
            // instead, with the same request code 0.
            activity.startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);
        }
    }

    private static UsageStats mostRecentStats(UsageStats a, UsageStats b) {
        // On equal last-used times, b wins, so the later element in the stream is kept.
        return a.getLastTimeUsed() > b.getLastTimeUsed() ? a : b;
    }

    public static boolean hasUsageStatsPermission(Context context) {
        // Before M this reports false, whatever the actual grant.
        if (SdkVersion.isSdkBelow(Build.VERSION_CODES.M)) return false;
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                android.os.Process.myUid(), context.getPackageName());

        boolean granted = false;
        // MODE_DEFAULT defers to the PACKAGE_USAGE_STATS permission check; MODE_ALLOWED grants;
        // any other mode, such as ignored or errored, denies.
        if (mode == AppOpsManager.MODE_DEFAULT) {
            granted = (context.checkCallingOrSelfPermission(Manifest.permission.PACKAGE_USAGE_STATS) == PackageManager.PERMISSION_GRANTED);
        } else if (mode == AppOpsManager.MODE_ALLOWED) {
            granted = true;
        }
        return granted;
    }
}
