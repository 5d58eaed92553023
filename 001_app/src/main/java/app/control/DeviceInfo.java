/*
 * Answers device questions: vendor ROM detection, Google Play services status, default launcher
 * and installer package, recent install or update, and charging state. Answers come from
 * PackageManager queries, /system/build.prop, Play services or the sticky battery broadcast.
 * Several are kept in static fields after the first query so later calls skip the lookup. Those
 * caches are never cleared, and only checkGmsAvailable overwrites its own with a fresh query.
 */
package app.control;

import app.base.AppConstants;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;

import androidx.annotation.Nullable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

/**
 * 设备检测
 */
public class DeviceInfo {

    /**
     * 用来测试是不是 MIUI.
     */
    public static boolean isMiui(Context context) {
        // True when any of four MIUI autostart or power-management screens resolves, with ||
        // stopping at the first hit; the answer is stored in cachedAutoStartSupport and reused for
        // the life of the process.
        if (cachedAutoStartSupport != null) return cachedAutoStartSupport;
        return (cachedAutoStartSupport =
                hasActivity(context, new Intent("miui.intent.action.OP_AUTO_START").addCategory(Intent.CATEGORY_DEFAULT))
                        || hasActivity(context, new Intent().setComponent(new ComponentName("com.miui.securitycenter",
                        "com.miui.permcenter.autostart.AutoStartManagementActivity")))
                        || hasActivity(context, new Intent("miui.intent.action.POWER_HIDE_MODE_APP_LIST").addCategory(Intent.CATEGORY_DEFAULT))
                        || hasActivity(context, new Intent().setComponent(new ComponentName("com.miui.securitycenter",
                        "com.miui.powercenter.PowerSettings"))));
    }

    private static boolean hasActivity(Context context, Intent intent) {
        // MATCH_DEFAULT_ONLY limits matches to activities that accept CATEGORY_DEFAULT, the set an
        // implicit startActivity could reach.
        return intent != null && context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null;
    }

    private static Boolean cachedAutoStartSupport;

    public static boolean isFlyme() {
        // The build.prop display id is read only until an answer is cached; a read failure is
        // cached as false, so the ROM is not checked again after an IO error.
        if (cachedFlymeSupport == null) {
            try {
                BuildProp buildProp = BuildProp.getInstance();
                return (cachedFlymeSupport = buildProp.getProperty("ro.build.display.id", "").toLowerCase().contains("flyme"));
            } catch (Exception e) {
                cachedFlymeSupport = false;
                return false;
            }
        }
        return cachedFlymeSupport;
    }

    private static Boolean cachedFlymeSupport;

    /**
     * Build.prop reader.
     */
    private static class BuildProp {

        /**
         * Loaded in full from /system/build.prop on construction; getInstance reads the file anew
         * on every call.
         */
        private final Properties properties;

        private BuildProp() throws IOException {
            properties = new Properties();
            try (FileInputStream in = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"))) {
                properties.load(in);
            }
        }

        public static BuildProp getInstance() throws IOException {
            return new BuildProp();
        }

        public String getProperty(String name, String defaultValue) {
            return properties.getProperty(name, defaultValue);
        }

    }

    /**
     * Matches when the lowercased brand contains either name, so "HONOR" and "huawei" both pass.
     */
    public static boolean isHuaweiOrHonor() {
        return android.os.Build.BRAND.toLowerCase().contains("huawei") ||
                android.os.Build.BRAND.toLowerCase().contains("honor");
    }

    public static String getGmsStatusName(Context context) {
        // Maps the Play services status code to a readable name; any code not listed here comes
        // out as "UNKNOWN".
        int result = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        switch (result) {
            case ConnectionResult.SUCCESS:
                return "SUCCESS";
            case ConnectionResult.SERVICE_MISSING:
                return "SERVICE_MISSING";
            case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
                return "SERVICE_VERSION_UPDATE_REQUIRED";
            case ConnectionResult.SERVICE_DISABLED:
                return "SERVICE_DISABLED";
            case ConnectionResult.SERVICE_INVALID:
                return "SERVICE_INVALID";
            default:
                return "UNKNOWN";
        }
    }

    private static Boolean cachedGmsAvailable;

    /**
     * Serves the cached answer when present; otherwise checkGmsAvailable runs the query and stores
     * it.
     */
    public static boolean isGmsAvailable(Context context) {
        return cachedGmsAvailable != null
                ? cachedGmsAvailable
                : checkGmsAvailable(context);
    }

    /**
     * Always queries Play services and overwrites the cache, so calling it refreshes the answer
     * isGmsAvailable returns.
     */
    public static boolean checkGmsAvailable(Context context) {
        cachedGmsAvailable = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context)
                == ConnectionResult.SUCCESS;
        return cachedGmsAvailable;
    }

    /**
     * 获取默认桌面包名
     *
     * @return 包名
     */
    public static String getHomePackageName(Context context) {
        String name;
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);

        ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);

        // Any missing piece of the resolution falls back to "android", so the result is never
        // null; only a real package name is passed to Analytics2.logAction.
        if (resolveInfo == null) name = "android";
        else if (resolveInfo.activityInfo == null) name = "android";
        else if (resolveInfo.activityInfo.packageName == null) name = "android";
        else {
            name = resolveInfo.activityInfo.packageName;
            Analytics2.logAction(name);
        }

        return name;
    }

    @Nullable
    private static String cachedInstallerPackage = null;

    @Nullable
    public static String getInstallerPackage(Context context) {
        // Only a non-null installer is cached; when the platform reports no installer, each call
        // queries PackageManager again.
        return cachedInstallerPackage != null ? cachedInstallerPackage :
                (cachedInstallerPackage = context.getPackageManager().getInstallerPackageName(context.getPackageName()));
    }

    public static String findInstalledStore(PackageManager pm) {
        // Returns the first installed package that appears in AppConstants.rootManagerPackages, in
        // the order getInstalledApplications lists them, or "Other" when none is installed.
        List<String> packages = Arrays.asList(AppConstants.rootManagerPackages);
        for (ApplicationInfo a : pm.getInstalledApplications(0)) {
            if (packages.contains(a.packageName)) return a.packageName;
        }
        return "Other";
    }

    public static boolean isRecentlyInstalled(Context context, long timeInMilliseconds) {
        // Uses this app's own install and update times, either of which is -1 when PackageHelper
        // fails; the result is true if TimeWindowCheck.isWithin accepts either time against now
        // with the given window.
        final long firstInstallTime = PackageHelper.getFirstInstallTime(context, context.getPackageName());
        final long lastUpdateTime = PackageHelper.getLastUpdateTime(context, context.getPackageName());
        return TimeWindowCheck.isWithin(firstInstallTime, System.currentTimeMillis(), timeInMilliseconds) ||
                TimeWindowCheck.isWithin(lastUpdateTime, System.currentTimeMillis(), timeInMilliseconds);
    }

    public static boolean isCharging(Context context) {
        // Registering a null receiver for the sticky battery broadcast just returns its last value
        // without subscribing.
        Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (intent == null) return false;
        // EXTRA_PLUGGED is 0 on battery and a power-source value when plugged; a missing extra
        // gives -1, which also counts as charging here.
        int chargePlug = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        return chargePlug != 0;
    }

}
