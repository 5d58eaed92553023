/*
 * Selects and queries the freeze engine. Engine lists the backends and their display names.
 * detectEngine probes availability in a fixed priority order, and the isXxxEngine checks compare
 * the stored engine from AppSettings.getFeatureR with one value or with an AppConstants group.
 * onStateChanged re-runs detection asynchronously and may store the result through setFeatureL.
 * The multi-profile answer is computed once into LazyCache, and prepareEngine clears it so that it
 * is recomputed.
 */
package app.control;

import app.analytics.AnalyticsValue;
import app.admin.DevicePolicyUtils;
import app.base.AppConstants;
import app.cache.LazyCache;
import app.data.AppSettings;
import app.data.SettingsPrefs;
import app.stopcheck.StopAppChecker;
import app.util2.ErrorReporter;
import app.util2.SdkVersion;

import android.content.Context;
import android.content.pm.LauncherApps;

import androidx.annotation.WorkerThread;
import androidx.core.content.ContextCompat;

import com.mirotra.icebox.App;
import com.mirotra.icebox.R;
import com.mirotra.icebox.utils.island.IslandUtil;
import com.mirotra.shizuku.ShizukuHelper;

import io.reactivex.Single;

import java8.util.stream.RefStreams;

public class EngineManager {

    public enum Engine implements AnalyticsValue {
        ENGINE_ROOT,
        ENGINE_PLUGIN,
        ENGINE_DPM,
        ENGINE_ISLAND,
        ENGINE_BREVENT,
        ENGINE_SHIZUKU,
        ENGINE_ROOT_SERVICE_CALL,
        ENGINE_ROOT_DAEMON,
        ENGINE_ADB_DAEMON,
        ENGINE_WEB1N,
        ENGINE_SUI;

        /**
         * Each engine maps to its own string resource; the default branch is reached only by a
         * value not listed in the switch.
         */
        public String getDisplayName(Context context) {
            switch (this) {
                case ENGINE_ISLAND:
                    return context.getString(2131820838);
                case ENGINE_DPM:
                    return context.getString(2131820837);
                case ENGINE_BREVENT:
                    return context.getString(2131820835);
                case ENGINE_ROOT_DAEMON:
                    return context.getString(2131820836);
                case ENGINE_ADB_DAEMON:
                    return context.getString(2131820834);
                case ENGINE_ROOT_SERVICE_CALL:
                    return context.getString(2131820841);
                case ENGINE_PLUGIN:
                    return context.getString(2131820839);
                case ENGINE_ROOT:
                    return context.getString(2131820840);
                case ENGINE_SHIZUKU:
                    return context.getString(2131820842);
                case ENGINE_WEB1N:
                    return context.getString(2131820845);
                case ENGINE_SUI:
                    return context.getString(2131820843);
                default:
                    return context.getString(2131820844);
            }
        }
    }

    /**
     * The first available engine wins. For example, when both DPM and Shizuku are available,
     * ENGINE_DPM is returned. ENGINE_ROOT_SERVICE_CALL is the fallback and is returned without any
     * probe. Some probes block, such as the blockingFirst in isBreventInstalled.
     */
    private static Engine detectEngine(Context context) {
        if (isPluginSupported(context)) {
            return Engine.ENGINE_PLUGIN;
        } else if (isDpmAvailable(context)) {
            return Engine.ENGINE_DPM;
        } else if (isIslandAvailable(context)) {
            return Engine.ENGINE_ISLAND;
        } else if (isBreventInstalled(context)) {
            return Engine.ENGINE_BREVENT;
        } else if (isSuiAvailable(context)) {
            return Engine.ENGINE_SUI;
        } else if (isShizukuAvailable(context)) {
            return Engine.ENGINE_SHIZUKU;
        } else if (isWeb1nAvailable(context)) {
            return Engine.ENGINE_WEB1N;
        } else {
            return Engine.ENGINE_ROOT_SERVICE_CALL;
        }
    }

    /**
     * Returns true only for the owner user on API 26 or later, when the stored engine is in
     * engineOrderedEngines and LauncherApps reports more than one profile. The result is boxed
     * because LazyCache stores it.
     */
    private static Boolean hasWorkProfile() {
        // only the owner user
        if (!UserHandles.isOwnerUser())
            return Boolean.FALSE;
        // android.os.Build.VERSION_CODES.O
        if (SdkVersion.isSdkBelow(26))
            return Boolean.FALSE;
        Engine feature = AppSettings.getFeatureR();
        if (RefStreams.of(AppConstants.engineOrderedEngines).noneMatch(feature::equals)) {
            return Boolean.FALSE;
        }
        if (feature == Engine.ENGINE_PLUGIN && EngineManager.getSdkInt(App.getInstance2()) < 20)
            return Boolean.FALSE;
        LauncherApps launcherApps = ContextCompat.getSystemService(App.getInstance2(), LauncherApps.class);
        // more than 1 profile: own profile and work profile
        return launcherApps != null && launcherApps.getProfiles().size() > 1;
    }

    private static Boolean isSupported(Context context) {
        // Reads the cached owner-app state rather than querying device policy again.
        return DevicePolicyUtils.isOwnerAppCached(context);
    }

    public static Single<Engine> detectEngineAsync(Context context) {
        // fromCallable defers detection until subscription. No scheduler is set here, so the
        // probes run on the subscribing thread.
        return Single.fromCallable(() -> detectEngine(context));
    }

    /**
     * ENGINE_PLUGIN is always stored. ENGINE_ROOT_SERVICE_CALL and ENGINE_SUI are stored only when
     * the previous engine was not in engineRootEngines. Any other detected engine leaves the
     * setting unchanged.
     */
    private static void onEngineSelected(Engine pre, Engine newSelected) {
        switch (newSelected) {
            case ENGINE_PLUGIN:
                AppSettings.setFeatureL(newSelected);
                break;
            case ENGINE_ROOT_SERVICE_CALL:
            case ENGINE_SUI:
                if (RefStreams.of(AppConstants.engineRootEngines).noneMatch(pre::equals)) {
                    AppSettings.setFeatureL(newSelected);
                }
                break;
        }
    }

    public static void onStateChanged(Context context, SettingsPrefs prefs) {
        Engine pre = prefs.getEngineType();
        // Detection runs only when the current engine is in engineRootServiceEngines; errors go to
        // ErrorReporter.
        if (RefStreams.of(AppConstants.engineRootServiceEngines).anyMatch(pre::equals)) {
            EngineManager.detectEngineAsync(context)
                    .subscribe(re -> onEngineSelected(pre, re), ErrorReporter::reportError);
        }
    }

    public static void prepareEngine() {
        // Clearing this entry makes the next isMultiProfileEnabled call recompute hasWorkProfile.
        LazyCache.of(R.id.mmkv_lazy_hasWorkProfile).clear();
    }

    public static int getSdkInt(Context context) {
        return -1;
    }

    public static boolean isAdbDaemonEngine(Context context) {
        return AppSettings.getFeatureR() == Engine.ENGINE_ADB_DAEMON;
    }

    public static boolean isMultiProfileEnabled() {
        // getOrCompute runs hasWorkProfile only when nothing is cached. The cast relies on that
        // method returning a Boolean.
        return (Boolean) LazyCache.of(R.id.mmkv_lazy_hasWorkProfile).getOrCompute(null, EngineManager::hasWorkProfile);
    }

    @WorkerThread
    public static boolean isBreventInstalled(Context context) {
        // Blocks until the permission observable emits its first value; if it completes without
        // emitting, the result is false.
        return PermissionGate.INSTANCE.checkPermissionObservable(context)
                .blockingFirst(Boolean.FALSE);
    }

    public static boolean isBreventEngine(Context context) {
        return AppSettings.getFeatureR() == Engine.ENGINE_BREVENT;
    }

    public static boolean isDpmAvailable(Context context) {
        // Not cached here; isSupported reads the cached owner-app state.
        return isSupported(context);
    }

    public static boolean isDpmEngine(Context context) {
        return AppSettings.getFeatureR() == Engine.ENGINE_DPM;
    }

    public static boolean isPrivilegedEngine(Context context) {
        // True when the stored engine is in AppConstants.engineDaemonEngines; the similar checks
        // below differ only in which group they test.
        return RefStreams.of(AppConstants.engineDaemonEngines)
                .anyMatch(AppSettings.getFeatureR()::equals);
    }

    public static boolean isIslandAvailable(Context context) {
        return IslandUtil.isAvailable(context);
    }

    public static boolean isIslandEngine(Context context) {
        return AppSettings.getFeatureR() == Engine.ENGINE_ISLAND;
    }

    public static boolean isRestrictedEngine(Context context) {
        return RefStreams.of(AppConstants.engineAllEngines)
                .anyMatch(AppSettings.getFeatureR()::equals);
    }

    public static boolean isSpecialEngine(Context context) {
        return RefStreams.of(AppConstants.engineOtherEngines)
                .anyMatch(AppSettings.getFeatureR()::equals);
    }

    public static boolean isSelectableEngine(Context context) {
        return RefStreams.of(AppConstants.engineRootServiceEngines)
                .anyMatch(AppSettings.getFeatureR()::equals);
    }

    @WorkerThread
    public static boolean isShizukuAvailable(Context context) {
        return ShizukuHelper.hasShizukuPermission(context);
    }

    public static boolean isShizukuEngine(Context context) {
        return AppSettings.getFeatureR() == Engine.ENGINE_SHIZUKU;
    }

    public static boolean isSuiAvailable(Context context) {
        // Requires both Sui presence and the Shizuku permission.
        return ShizukuHelper.isSuiAvailable(context) && ShizukuHelper.hasShizukuPermission(context);
    }

    public static boolean isPluginSupported(Context context) {
        return getSdkInt(context) >= AppConstants.iconSize;
    }

    public static boolean isPluginEngine(Context context) {
        return AppSettings.getFeatureR() == Engine.ENGINE_PLUGIN;
    }

    public static boolean isWeb1nAvailable(Context context) {
        return StopAppChecker.isStopAppAvailable(context);
    }

}
