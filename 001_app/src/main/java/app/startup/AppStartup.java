/*
 * Runs one-time work at app start. migrate records the stored version code, bumps the launch count
 * and schedules runUpgrades on the io scheduler. runUpgrades replays each per-version step between
 * the old code and the current one, then rebuilds the cached app list if the build fingerprint
 * changed. runUpgradeStep picks each step, which is a small settings reset, remote sync, component
 * enable or device-policy call.
 */
package app.startup;

import app.control.Analytics2;
import app.control.ApiClient;
import app.control.DeviceInfo;
import app.control.EngineManager;
import app.control.LaunchCounter;
import app.control.PackageHelper;

import app.admin.DevicePolicyUtils;

import app.base.AppConstants;

import app.config.AppConfig;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.mirotra.icebox.activity.TaskerEditorActivity;
import com.mirotra.icebox.model.AppInfo;

import app.data.AppInfoRepository;
import app.data.AppInfoStore;
import app.data.AppSettings;
import app.data.SettingsPrefs;

import io.reactivex.MaybeSource;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import java8.util.Optional;

import remote.RemoteConfigSync;

import rxutil.ActionScheduler;
import rxutil.IdleTimer;

import app.prefs.MmkvManager;

import app.util2.ErrorReporter;
import app.util2.SdkVersion;

public class AppStartup {

    /**
     * Set by migrate when the stored version code differs from the current one; other code can
     * read it afterwards.
     */
    public static boolean upgraded = false;

    private static void refreshAsync(Context context) {
        // Detection runs on io, and its result is stored on the main thread.
        EngineManager.detectEngineAsync(context)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(AppSettings::setFeatureL, ErrorReporter::reportError);
    }

    private static void refreshAppInfos(Context context) {
        // Clears and reloads the cached app infos once per build
        int fingerPrintHash = ("playA641792663315597" + Build.TIME).hashCode();
        int fingerPrintHashServer = app.prefs.MmkvManager.getInstance().getIntOrZero("aTrj5");
        if (fingerPrintHash != fingerPrintHashServer){
            app.prefs.MmkvManager.getInstance().putInt("aTrj5", fingerPrintHash);
            // The new value is stored and the database emptied before the reload starts, so the
            // reload is not attempted again until the value changes.
            AppInfoStore.INSTANCE.getDb().clearAll();
            // Waits for the main thread to go idle, loads the managed apps on io, then saves each
            // app individually on io.
            IdleTimer.measureIdleTime(AndroidSchedulers.mainThread())
                    .flatMap(tick -> loadApp(context, tick))
                    .flatMapObservable(Observable::fromIterable) // flatten
                    .observeOn(Schedulers.io())
                    .subscribe(appInfo -> saveAppInfo(context, appInfo), ErrorReporter::reportError);
        }
    }

    /**
     * 处理各种版本的升级，需要在这里添加版本号
     **/
    public static void migrate(Context context) {
        SharedPreferences sharedPreferences = SettingsPrefs.getPreferences(context);
        // A fresh install reads 0 here, which makes every upgrade step run.
        int versionCode = sharedPreferences.getInt("ice_box_version_code", 0);
        if (versionCode != 159329982) {
            sharedPreferences.edit().putInt("ice_box_version_code", 159329982).apply();
            upgraded = true;
        }
        LaunchCounter.incrementLaunchCount(context);
        // The old code read above, not the one just written, is passed on so runUpgrades knows
        // where to start.
        ActionScheduler.schedule(() -> runUpgrades(context, versionCode), Schedulers.io());
    }

    private static void resetFlag() {
        AppSettings.setLeaveHintEnabled(false);
    }

    private static void initDefaultMode() {
        int mode = AppSettings.getDefaultMode();
        // Both 0 and -1 count as unset and become mode 1.
        if (mode == 0 || mode == -1) {
            AppSettings.setDefaultMode(1);
        }
    }

    private static void resetPreference(Context context) {
        if (DeviceInfo.isFlyme()) {
            SettingsPrefs.getInstance(context).setPreview(false);
        }
    }

    /**
     * 启用 TaskerEditorActivity
     */
    private static void enableTaskerEditor(Context context) {
        // The Tasker editor component is enabled only for installs first made before this fixed
        // install time.
        if (PackageHelper.getFirstInstallTime(context, context.getPackageName()) < 1587819421180L) {
            context.getPackageManager()
                    .setComponentEnabledSetting(new ComponentName(context, TaskerEditorActivity.class),
                            PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                            PackageManager.DONT_KILL_APP);
        }
    }

    /**
     * The idle-timer tick is ignored; it only delays the load.
     */
    private static MaybeSource<List<AppInfo>> loadApp(Context context, Long lo) {
        return AppInfoRepository.getManagedApps()
                .getAppsSingle(context)
                .toMaybe()
                .subscribeOn(Schedulers.io());
    }

    private static void saveAppInfo(Context context, AppInfo i) {
        AppInfoStore.INSTANCE.updateManagementInfo(context, i);
    }

    private static void runPendingUpgrades(Context context, int oldVer) {
        int newVer = 159329982;
        // An equal or newer stored code means there is nothing to replay.
        if (oldVer >= newVer) {
            return;
        }

        // Calls runUpgradeStep for every number from oldVer + 1 to the current code. For example,
        // oldVer 100 runs steps 103, 105, 112 and later, but not 59 or 90. A failing step is
        // reported and the loop moves on.
        for (int version = oldVer + 1; version <= newVer; version++) {
            try {
                runUpgradeStep(context, version);
            } catch (Throwable throwable) {
                ErrorReporter.reportError(throwable);
            }
        }
    }

    private static void runUpgrades(Context context, int oldVer) {
        runPendingUpgrades(context, oldVer);
        // Runs after the upgrade steps, on the same io thread.
        refreshAppInfos(context);
    }

    private static void runUpgradeStep(Context context, int version) {
        // Versions without a case do nothing. Case order does not matter here: 103 still runs
        // before 105 when both are in range, because the loop counts upward.
        switch (version) {
            case 59:
                Analytics2.logDeviceInfo(context);
                break;
            case 90:
                resetFlag();
                break;
            case 105:
                initDefaultMode();
                break;
            case 112:
                checkInstallSource(context);
                break;
            case 220:
                refreshAsync(context);
                RemoteConfigSync.sync(context);
                break;
            case 361:
                AppSettings.setExtensionVerified(false);
                break;
            case 400:
                reapplySetting(context);
                break;
            case 596:
                resetPreference(context);
                break;
            case 1359:
                restrictManagedProfile(context);
                break;
            case 1366:
                enableTaskerEditor(context);
                break;
            case 103:
                initFlags();
                break;
        }
    }

    private static void initFlags() {
        AppSettings.setLegacyModeEnabled(false);
        // A non-positive limit is treated as unset and is reset to -1 with a step of 1.
        if (AppSettings.getCountLimit() <= 0) {
            AppSettings.setCountLimit(-1);
            AppSettings.setCountStep(1);
        }
    }

    private static void applyRecord(AppConfig record) {
        AppSettings.setMaxAppLimit(record.maxAppLimit);
        AppSettings.setRemoteConfigApplied(true);
    }

    private static void checkInstallSource(Context context) {
        // Play Store installs, and devices that have already applied the remote record, skip the
        // request.
        if (TextUtils.equals(DeviceInfo.getInstallerPackage(context), AppConstants.playStorePackage)) {
            return;
        }
        if (AppSettings.isRemoteConfigApplied()) {
            return;
        }
        ApiClient.requestAny(ApiClient::initApp)
                .observeOn(AndroidSchedulers.mainThread())
                .map(Optional::get)
                .subscribe(AppStartup::applyRecord, ErrorReporter::reportError);
    }

    private static void restrictManagedProfile(Context context) {
        // The restriction is cleared only on API 26 and up, and only when this app is the owner
        // app.
        if (SdkVersion.isSdkAtLeast(Build.VERSION_CODES.O)) {
            if (DevicePolicyUtils.isOwnerApp(context, context.getPackageName())) {
                DevicePolicyUtils.clearUserRestrictions(context, "no_add_managed_profile");
            }
        }
    }

    private static void reapplySetting(Context context) {
        SettingsPrefs pref = SettingsPrefs.getInstance(context);
        // The welcome flag is set to the current rating-prompt value.
        pref.setWelcomeShown(pref.isRatingPromptEnabled());
    }
}
