/*
 * Keeps two lazily created, process-wide lists of app records. Kind 0 is built from the package
 * manager's installed applications. Kind 1 is resolved from stored management entries through
 * AppInfoStore. Each constructor starts an asynchronous load, and a finished load is stored in
 * cachedApps and then pushed through appsChanges, so getAppsSingle can answer from either. The
 * static helpers patch the cached lists in place, but only after a mode flag shows that the
 * instance exists. For kind 1, an AppInfoSet event from the bus prunes entries that could no
 * longer be found.
 */
package app.data;

import app.util.AppIconLoader;
import app.util.ToastUtils;

import app.control.EngineManager;
import app.control.AppFilters;
import app.control.UserAppLister;
import app.control.Analytics2;
import app.control.SortedAppList;
import app.control.PackageHelper;

import app.model3.AppsRefreshEvent;
import app.model3.AppInfoSet;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.mirotra.icebox.App;
import com.mirotra.icebox.R;
import com.mirotra.icebox.model.AppInfo;
import com.mirotra.icebox.model.AppUIDInfo;
import com.mirotra.icebox.model.ManagementAppInfo;
import com.mirotra.icebox.uiComponent.preference.PrivacyPreference;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import java8.util.Lists;
import java8.util.Objects;
import java8.util.stream.StreamSupport;

import app.util2.BitMaskUtil;
import app.util2.ErrorReporter;

import rxutil.RetryWithDelay;
import rxutil.EventBus;
import rxutil.PairFunctions;

public class AppInfoRepository {

    /**
     * Holds the latest loaded list. It is null before the first load and right after reload. The
     * static add and remove helpers change this same list object in place.
     */
    private final AtomicReference<List<AppInfo>> cachedApps = new AtomicReference<>();
    /**
     * Carries each freshly loaded list. It does not replay, so late subscribers depend on
     * cachedApps, which both save methods set before emitting.
     */
    private final PublishSubject<List<AppInfo>> appsChanges = PublishSubject.create();

    /**
     * Set when the matching instance is constructed. The static helpers test these flags instead
     * of calling the getters, because touching a holder class would construct an instance and
     * start a full load.
     */
    private static boolean allAppsMode = false;
    private static boolean managedAppsMode = false;

    /**
     * 0 loads all installed apps and 1 loads managed apps. Any other value matches neither switch,
     * so the instance stays empty.
     */
    private final int kind;

    AppInfoRepository(Context context, int initKind) {
        kind = initKind;
        switch (kind) {
            case 0:
                allAppsMode = true;
                loadAllApps(context);
                break;
            case 1:
                managedAppsMode = true;
                loadManagedApps(context);
                break;
        }
    }

    private static AppInfo toAppInfo(PackageManager packageManager, ApplicationInfo applicationInfo) {
        return AppInfo.from(packageManager, applicationInfo, false);
    }

    /**
     * This is the success consumer of loadAllApps. Fewer than 10 apps counts as a failed read:
     * RxJava routes the exception thrown inside onNext to onInstalledAppsError, and the list is
     * neither cached nor emitted.
     */
    private void saveManagedApps(List<AppInfo> appInfos) {
        if (appInfos.size() < 10) {
            throw new IllegalStateException("读取到的应用数： " + appInfos.size());
        }

        cachedApps.set(appInfos);

        appsChanges.onNext(appInfos);
    }

    /**
     * Shows a toast and records the error. It runs after RetryWithDelay gives up, or when
     * saveManagedApps rejects a short list.
     */
    private static void onInstalledAppsError(Context context, Throwable throwable) {
        ToastUtils.showToastRes(context, R.string.unable_to_read_all_apps);

        Analytics2.logException("getInstalledApplications", throwable);
        ErrorReporter.reportError(throwable);
    }

    /**
     * This is the success consumer of loadManagedApps. Unlike saveManagedApps, it accepts a list
     * of any size, including an empty one.
     */
    private void saveInstalledApps(List<AppInfo> appInfos) {
        cachedApps.set(appInfos);

        appsChanges.onNext(appInfos);
    }

    private static void onManagedAppsError(Throwable throwable) {
        Analytics2.logException("getManagedApplications", throwable);
        ErrorReporter.reportError(throwable);
    }

    /**
     * Removes each AppInfo in the event's set from the current cached list, matching by AppInfo
     * equality. It then posts AppsRefreshEvent so that listeners refresh.
     */
    private void onManagedAppRemoved(List<AppInfo> appInfos, AppInfoSet appUidInfos) {
        StreamSupport.stream(appUidInfos.getAppInfos())
                .forEach(cachedApps.get()::remove);

        EventBus.getInstance().post(new AppsRefreshEvent());
    }

    private void loadAllApps(Context context) {
        // data access not allowed
        if (PrivacyPreference.isAccessDenied(context)) {
            // When access is denied nothing is loaded, so cachedApps stays null and getAppsSingle
            // keeps waiting for a later emission.
            return;
        }

        PackageManager packageManager = context.getPackageManager();


        // Both sources run as callables, and the extra source adds nothing unless the lab setting
        // is on. The results are flattened, filtered, converted and sorted by name into one list.
        // Failures are retried through RetryWithDelay(3, 600) before the error consumer runs.
        Observable.merge(Observable.fromCallable(() -> queryInstalledApplications(packageManager))
                , Observable.fromCallable(() -> queryExtraApps(context)))
                .flatMap(Observable::fromIterable)// 合并所有结果
                .filter(AppInfoRepository::isValidPackage)    // filter by package name
                .filter(it -> shouldIncludeApp(context, it))// 是否显示应用
                .map(applicationInfo -> toAppInfo(packageManager, applicationInfo))
                .toSortedList(SortedAppList.getNameComparator()) // 按名称排序
                .toObservable()
                .retryWhen(new RetryWithDelay(3, 600))
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation())
                .subscribe(this::saveManagedApps, e -> onInstalledAppsError(context, e));
    }

    /**
     * The management list query is retried without limit by retry(). It is then resolved into
     * AppInfo objects by AppInfoStore and retried again via RetryWithDelay(1, 600), all on the io
     * scheduler.
     */
    private void loadManagedApps(Context context) {
        // Waits until both a loaded list and an AppInfoSet event have appeared, handles only the
        // first pair, then completes. Each reload subscribes a new one.
        Observable.combineLatest(appsChanges, EventBus.getInstance().eventsOf(AppInfoSet.class), PairFunctions::pairOf)
                .firstElement()
                .subscribeOn(Schedulers.computation())
                .subscribe(PairFunctions.toConsumer(this::onManagedAppRemoved)
                        , ErrorReporter::reportError);
        // 读取数据
        Single.fromCallable(() -> queryManagedApps(context))
                .retry()
                .flatMap(managementAppInfos -> resolveAppInfos(context, managementAppInfos))
                .toObservable()
                .retryWhen(new RetryWithDelay(1, 600))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(this::saveInstalledApps, AppInfoRepository::onManagedAppsError);
    }

    // Static members
    public static boolean isAllAppsMode() {
        return allAppsMode;
    }

    public static boolean isManagedAppsMode() {
        return managedAppsMode;
    }

    // Allow only one instance for every mode
    private static class AllAppsHolder {
        /**
         * The JVM initializes each holder only on the first call to its getter and only once, so
         * each repository is constructed and loaded at most once.
         */
        private static final AppInfoRepository instance = new AppInfoRepository(App.getInstance2(), 0);
    }

    private static class ManagedAppsHolder {
        private static final AppInfoRepository instance = new AppInfoRepository(App.getInstance2(), 1);
    }

    public static AppInfoRepository getAllApps() {
        return AllAppsHolder.instance;
    }

    public static AppInfoRepository getManagedApps() {
        return ManagedAppsHolder.instance;
    }

    /**
     * Inserts the app by name into each already loaded list that lacks it. The managed list only
     * receives apps whose isManaged() is true. A list that is still null because its load is
     * pending is skipped.
     */
    public static void addApp(AppInfo appInfo) {
        if (AppInfoRepository.isAllAppsMode()) {
            List<AppInfo> allAppInfos = AppInfoRepository.getAllApps().cachedApps.get();
            if (Objects.nonNull(allAppInfos)
                    &&
                    !allAppInfos.contains(appInfo)) {
                SortedAppList.insertByName(allAppInfos, appInfo);
            }
        }


        if (appInfo.isManaged() && AppInfoRepository.isManagedAppsMode()) {
            List<AppInfo> managedAppInfos = AppInfoRepository.getManagedApps().cachedApps.get();
            if (Objects.nonNull(managedAppInfos)
                    &&
                    !managedAppInfos.contains(appInfo)) {
                SortedAppList.insertByName(managedAppInfos, appInfo);
            }
        }
    }

    /**
     * Touches only the managed list, whereas removeApp below removes from both lists.
     */
    public static void removeManagedApp(AppInfo appInfo) {
        if (AppInfoRepository.isManagedAppsMode()){
            List<AppInfo> renewedAppInfos = AppInfoRepository.getManagedApps().cachedApps.get();
            if (Objects.nonNull(renewedAppInfos)) {
                renewedAppInfos.remove(appInfo);
            }
        }
    }

    public static void removeApp(AppInfo appInfo) {
        if (AppInfoRepository.isAllAppsMode()){
            List<AppInfo> allAppInfos = AppInfoRepository.getAllApps().cachedApps.get();
            if (Objects.nonNull(allAppInfos)) {
                allAppInfos.remove(appInfo);
            }
        }

        if (AppInfoRepository.isManagedAppsMode()){
            List<AppInfo> managedAppInfos = AppInfoRepository.getManagedApps().cachedApps.get();
            if (Objects.nonNull(managedAppInfos)) {
                managedAppInfos.remove(appInfo);
            }
        }
    }

    private static ArrayList<ManagementAppInfo> queryManagedApps(Context context) {
        return ManagedAppQuery.getInstance(context).listByTab(-1);
    }

    /**
     * Uses a raw type so it can serve as the method reference filter in getAppsSingle.
     */
    private static boolean isReferenceSet(AtomicReference atomicReference) {
        return atomicReference.get() != null;
    }

    private static List<ApplicationInfo> queryInstalledApplications(PackageManager packageManager) {
        return packageManager.getInstalledApplications(PackageHelper.UNINSTALLED_FLAGS);
    }

    /**
     * Returns an empty list when the lab setting is off, so the merge in loadAllApps still
     * completes with the installed applications alone.
     */
    private static List<ApplicationInfo> queryExtraApps(Context context) {
        if (!AppSettings.isDsmLabEnabled()) {
            return Lists.of();
        }

        return UserAppLister.listInstalledApps(context);
    }

    private static SingleSource<List<AppInfo>> resolveAppInfos(Context context, ArrayList<ManagementAppInfo> list) {
        return AppInfoStore.INSTANCE.loadAppInfos(context, list);
    }

    private static boolean isValidPackage(ApplicationInfo it) {
        return AppFilters.isExternalPackage(it.packageName);
    }

    /**
     * 是否显示应用
     */
    private static boolean shouldIncludeApp(Context context, ApplicationInfo applicationInfo) {
        // 已安装
        if (BitMaskUtil.isMaskCovered(applicationInfo.flags, ApplicationInfo.FLAG_INSTALLED)) {
            // Apps flagged as installed are kept at once. Any other entry needs both AppUidStore
            // approval of its uid info and a privileged engine from EngineManager.
            return true;
        }

        // 其它依赖特权
        return AppUidStore.INSTANCE.isAllowed(new AppUIDInfo(applicationInfo))
                && EngineManager.isPrivilegedEngine(context);
    }

    /**
     * Clears the cache first, so getAppsSingle callers wait for the new list instead of receiving
     * the old one. It then reruns the load for this kind and reloads icons.
     */
    public void reload(Context context) {
        AppIconLoader.reloadIcons(context);
        cachedApps.set(null);
        switch (kind) {
            case 0:
                loadAllApps(context);
                break;
            case 1:
                loadManagedApps(context);
                break;
        }
    }

    /**
     * If a list is cached, Observable.just emits it synchronously on subscription and firstOrError
     * takes it. Otherwise the result is the next list pushed through appsChanges. A failed load
     * never emits on appsChanges, so in that case the Single keeps waiting.
     */
    public Single<List<AppInfo>> getAppsSingle(Context context) {
        return Observable.merge(
                appsChanges.hide(),

                Observable.just(cachedApps)
                        .filter(AppInfoRepository::isReferenceSet)
                        .map(AtomicReference::get)
        ).firstOrError();
    }
}
