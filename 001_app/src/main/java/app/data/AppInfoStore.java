/*
 * Turns stored management entries into AppInfo objects and keeps a byte cache of them in one MMKV
 * store. For each entry, loadAppInfos races three sources: the in-memory lookup, the MMKV record
 * and a fresh package manager load. It keeps the first result and sorts all results by name. The
 * fresh load also counts finished entries. Once every entry is counted, it posts an AppInfoSet of
 * apps no longer found, which AppInfoRepository uses to prune its list. updateManagementInfo
 * writes records, and the remove methods delete them on the io scheduler.
 */
package app.data;

import app.control.AppInfoParcelCodec;
import app.control.SortedAppList;

import app.model3.AppInfoSet;

import android.content.Context;
import android.content.pm.PackageManager;

import com.mirotra.icebox.App;
import com.mirotra.icebox.model.AppInfo;
import com.mirotra.icebox.model.AppUIDInfo;
import com.mirotra.icebox.model.ManagementAppInfo;
import com.tencent.mmkv.MMKV;

import app.prefs.MmkvManager;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.HashSet;
import java.util.List;

import java8.util.Optional;

import app.util2.ErrorReporter;

import rxutil.ActionScheduler;
import rxutil.EventBus;

public enum AppInfoStore {

    INSTANCE;

    public static final String DB_NAME = "aTrj5";

    private final MMKV mDb;

    public MMKV getDb() {
        return mDb;
    }

    /**
     * Opens the store once, in the enum constructor, from MmkvManager's cache preferences named by
     * DB_NAME.
     */
    AppInfoStore() {
        mDb = MmkvManager.getInstance()
                .getCachePrefs(App.getInstance2(), DB_NAME)
                .getMmkv();
    }

    private byte[] readBytes(String key) {
        return mDb.decodeBytes(key);
    }


    /**
     * count and removeQueue are shared by all entries of this call, and size is the target count.
     * With an empty list nothing is counted, so no AppInfoSet event is posted and the Single
     * yields an empty list.
     */
    public Single<List<AppInfo>> loadAppInfos(Context context, List<ManagementAppInfo> managementAppInfos) {

        final int size = managementAppInfos.size();

        int[] count = new int[]{0};
        final HashSet removeQueue = new HashSet<>();

        PackageManager pm = context.getPackageManager();

        return Observable.fromIterable(managementAppInfos)
                .flatMap(managementAppInfo -> buildAppInfoObservable(pm, removeQueue, context, count, size, managementAppInfo))
                .toSortedList(SortedAppList.getNameComparator()) // 按名称排序
                .subscribeOn(Schedulers.io()); // 子线程
    }

    /**
     * firstElement takes whichever source emits first and disposes the rest. The memory source is
     * synchronous and passes only fully loaded entries. The MMKV source decodes the bytes stored
     * under the entry's hashCode string and turns any failure into empty. The package manager
     * source retries once and turns errors into empty. Once connected, publish().autoConnect()
     * keeps that last source running even after firstElement disposes it, so the missing-app check
     * and the counter still see this entry.
     */
    private ObservableSource buildAppInfoObservable(PackageManager pm, final HashSet removeQueue, Context context, int[] count, int size, ManagementAppInfo managementAppInfo) {


        return Observable.merge(
                Observable.just(AppInfo.ManagementInfoLookup.find(managementAppInfo))
                        .filter(Optional::isPresent)
                        .map(Optional::get)
                        .filter(AppInfo::isLoadFinished)
                        .doOnNext(AppInfoStore::logMemCacheHit)// 打印日志
                , Observable.fromCallable(() -> readBytes(String.valueOf(managementAppInfo.hashCode())))
                        .map(AppInfoParcelCodec::unmarshall)
                        .map(AppInfo::fromParcel)
                        .doOnNext(AppInfoStore::logFileCacheHit)// 打印日志
                        .onErrorResumeNext(AppInfoStore::onFileCacheError)
                        .subscribeOn(Schedulers.io())
                , Observable.fromCallable(() -> toUidInfo(managementAppInfo))
                        .map(uidInfo -> loadAppInfo(pm, uidInfo))
                        .retry(1)
                        .doOnNext(optionalAppInfo -> onAppInfoMissing(managementAppInfo, removeQueue, context, optionalAppInfo))// 没有找到应用，删除旧数据
                        .doOnNext(optionalAppInfo -> countAndNotify(count, size, removeQueue, optionalAppInfo))// 计数
                        .filter(Optional::isPresent)
                        .map(Optional::get)
                        .doOnNext(AppInfoStore::logSystemAppLoaded)// 打印日志
                        .doOnError(ErrorReporter::reportError)// 报错
                        .onErrorResumeNext(AppInfoStore::emptyOnError)// 错误处理
                        .publish()
                        .autoConnect()
                        .subscribeOn(Schedulers.io())
        ).firstElement()
                .toObservable();
    }

    private static void logFileCacheHit(AppInfo it) {
        ErrorReporter.logMessage("ReadAppInfo", "fileCache: " + it.getPackageName());
    }

    private static ObservableSource onFileCacheError(Throwable throwable) {
        ErrorReporter.reportError(throwable);
        return Observable.empty();
    }

    private static AppUIDInfo toUidInfo(ManagementAppInfo managementAppInfo) {
        return AppUIDInfo.from(managementAppInfo);
    }

    private static Optional<AppInfo> loadAppInfo(PackageManager pm, AppUIDInfo uidInfo) {
        return AppInfo.fromNullable(pm, uidInfo, true);
    }

    /**
     * An absent result means the package was not found. Its in-memory AppInfo, if any, joins
     * removeQueue under the same lock that countAndNotify uses, and its MMKV record is deleted
     * asynchronously.
     */
    private void onAppInfoMissing(ManagementAppInfo managementAppInfo, HashSet removeQueue, Context context, Optional optionalAppInfo) {
        if (!optionalAppInfo.isPresent()) {
            synchronized (removeQueue) {
                AppInfo.ManagementInfoLookup.find(managementAppInfo).ifPresent(removeQueue::add);
            }
            removeManagementInfoAsync(context, managementAppInfo);
        }
    }

    /**
     * Synchronized on removeQueue because entries finish on different io threads. Absent and
     * present results both count. Example: with 3 entries, the event carrying removeQueue is
     * posted when the third load is counted.
     */
    private static void countAndNotify(int[] count, int size, HashSet removeQueue, Optional optionalAppInfo) {
        synchronized (removeQueue) {
            count[0]++;
            if (count[0] == size) {
                EventBus.getInstance().post(new AppInfoSet(removeQueue));
            }
        }
    }

    private static void logSystemAppLoaded(AppInfo it) {
        ErrorReporter.logMessage("ReadAppInfo", "system: " + it.getPackageName());
    }

    private static ObservableSource emptyOnError(Throwable throwable) {
        return Observable.empty();
    }

    private static void logMemCacheHit(AppInfo it) {
        ErrorReporter.logMessage("ReadAppInfo", "memCache: " + it.getPackageName());
    }


    /**
     * The key is the management entry's hashCode as a decimal string, which is the same key the
     * MMKV source in buildAppInfoObservable reads.
     */
    private void saveToCache(AppInfo appInfo, ManagementAppInfo managementAppInfo) {
        byte[] appInfoBytes = AppInfoParcelCodec.marshall(appInfo);
        mDb.encode(String.valueOf(managementAppInfo.hashCode()), appInfoBytes);
    }

    /**
     * The key comes from the static ManagementAppInfo.hashCode over the package name and user
     * hash. It must equal the instance hashCode that saveToCache used, or nothing is deleted.
     */
    private void removeManagementCache(ManagementAppInfo managementAppInfo) {
        int hashCode = ManagementAppInfo.hashCode(managementAppInfo.packageName, managementAppInfo.userHashCode);
        String hashString = String.valueOf(hashCode);
        mDb.removeValueForKey(hashString);
    }

    /**
     * Uses the same key scheme, built from the AppInfo's own package name and user hash.
     */
    private void removeAppInfoCache(AppInfo appInfo) {
        int hashCode = ManagementAppInfo.hashCode(appInfo.getPackageName(), appInfo.getUserHashCode());
        String hashString = String.valueOf(hashCode);
        mDb.removeValueForKey(hashString);

    }

    /**
     * Does nothing when the AppInfo has no management info. Otherwise it serializes the AppInfo on
     * an io thread, stores it, and reports any failure.
     */
    public void updateManagementInfo(Context context, AppInfo appInfo) {
        Single.just(appInfo)
                .map(AppInfo::getManagementInfo)
                .filter(Optional::isPresent)
                .map(Optional::get)
                .observeOn(Schedulers.io())   // 子线程
                .subscribeOn(Schedulers.io())   // 子线程
                .subscribe(managementAppInfo -> saveToCache(appInfo, managementAppInfo), ErrorReporter::reportError);
    }


    /**
     * ActionScheduler runs the deletion on the io scheduler, so the caller's thread is not
     * blocked.
     */
    public void removeAppInfoAsync(Context context, AppInfo appInfo) {
        // 不阻塞 UI
        ActionScheduler.schedule(() -> removeAppInfoCache(appInfo), Schedulers.io());
    }

    public void removeManagementInfoAsync(Context context, ManagementAppInfo managementAppInfo) {
        ActionScheduler.schedule(() -> removeManagementCache(managementAppInfo), Schedulers.io());
    }


}
