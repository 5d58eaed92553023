/*
 * Picks managed apps to hand to AppFreezer and, on an IO thread, freezes them, then starts the
 * background service and sends the quick-settings broadcast. refreshApps reads the settings, the
 * stored UID registry and, optionally, the recent foreground package up front on the calling
 * thread. It then runs an RxJava chain that lists management apps, turns each into an AppUIDInfo,
 * passes it through three filters and gives the survivors as one array to applyChanges.
 */
package app.control;

import app.data.AppListUtil;
import app.data.AppSettings;
import app.engine.AppFreezer;
import app.notify.BackgroundNotifier;
import app.util.AppUidRegistry;
import app.util2.ErrorReporter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.mirotra.icebox.model.AppUIDInfo;
import com.mirotra.icebox.model.ManagementAppInfo;
import com.mirotra.icebox.service.BackgroundService;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import java8.util.stream.RefStreams;

public class AppRefresher {

    /**
     * Freezes managed apps that are not yet in the stored UID registry. It then starts the
     * background service and sends the quick-settings broadcast with false. Passing force skips
     * the charging check, the foreground-app exclusion and the registry check.
     */
    public static void refreshApps(Context context, boolean force) {
        PackageManager packageManager = context.getPackageManager();
        // This exit comes before any work, so when it is taken nothing is frozen, the service is
        // not started and no broadcast is sent.
        if (!force && AppSettings.isQuickSkipEnabled() && DeviceInfo.isCharging(context)) {
            return;
        }
        boolean enableMoreQuickSkip = AppSettings.isMoreQuickSkipEnabled();

        // The registry snapshot is taken once here; apps added to it while the chain runs are not
        // seen by isNotInList.
        AppUIDInfo[] allAppUIDInfoStored = AppUidRegistry.getUidInfos(false);
        final String recentForegroundPackageName = enableMoreQuickSkip
                ? UsageStatsUtil.getRecentForegroundPackage(context)
                : null;
        // Errors go to ErrorReporter. toList emits even when every app was filtered out, so
        // applyChanges then gets an empty array and still starts the service and broadcasts.
        Single.fromCallable(() -> AppRefresher.loadInstalledApps(context))
                .flatMapObservable(Observable::fromIterable)
                .map(AppUIDInfo::from)
                .filter((app) -> AppRefresher.needsUpdate(force, enableMoreQuickSkip, recentForegroundPackageName, app))
                .filter((appUIDInfo) -> AppRefresher.isNotInList(force, allAppUIDInfoStored, appUIDInfo))
                .filter((appUIDInfo) -> AppRefresher.isInstalled(packageManager, appUIDInfo))
                .toList()
                .map(AppRefresher::toArray)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe((appUIDInfos) -> AppRefresher.applyChanges(context, appUIDInfos), ErrorReporter::reportError);
    }

    private static List<ManagementAppInfo> loadInstalledApps(Context context) {
        return AppListUtil.listManagementApps(context, null);
    }

    private static boolean samePackage(AppUIDInfo a, AppUIDInfo b) {
        // Matches on package name alone, so the same package stored for another user still counts
        // as present.
        return TextUtils.equals(b.packageName, a.packageName);
    }

    private static boolean needsUpdate(boolean force, boolean enableMoreQuickSkip, String recentForegroundPackageName, AppUIDInfo appUIDInfo) {
        if (force) {
            return true;
        }
        if (enableMoreQuickSkip) {
            // Skips only the one package last in the foreground. With the option off,
            // recentForegroundPackageName is null and is never consulted.
            return !TextUtils.equals(appUIDInfo.packageName, recentForegroundPackageName);
        }
        return true;
    }

    private static boolean isNotInList(boolean force, AppUIDInfo[] packages, AppUIDInfo app) {
        // Linear scan of the registry for every app; force keeps every app regardless of the
        // registry.
        return force || RefStreams.of(packages)
                .noneMatch((currentApp) -> AppRefresher.samePackage(app, currentApp));
    }

    private static boolean isInstalled(PackageManager packageManager, AppUIDInfo appUIDInfo) {
        // Keeps an app only when PackageHelper.isSystemApp returns true for its package name.
        return PackageHelper.isSystemApp(packageManager, appUIDInfo.packageName);
    }

    private static AppUIDInfo[] toArray(List<AppUIDInfo> list) {
        return list.toArray(new AppUIDInfo[0]);
    }

    private static void applyChanges(Context context, AppUIDInfo[] appUIDInfos) {
        AppFreezer.freezeUids(context, appUIDInfos);
        BackgroundService.startWithAction(context, 2);
        BackgroundNotifier.broadcastQsActive(context, false);
    }
}
