/*
 * Builds RxJava filters for app lists, plus two current-user checks. Each public factory returns a
 * SingleTransformer meant for Single.compose. The transformer flattens the list, tests each
 * AppInfo with one predicate and collects the survivors again, so filters chain in any order. The
 * boolean flags do not all mean the same thing: for the frozen, not-frozen and not-managed
 * filters, false lets every app through, while for the launcher-icon filter true does.
 */
package app.control;

import app.base.AppConstants;
import app.util2.SdkVersion;

import android.content.pm.ApplicationInfo;
import android.os.UserHandle;
import android.text.TextUtils;

import com.mirotra.icebox.model.AppInfo;
import com.mirotra.icebox.model.AppUIDInfo;
import com.mirotra.icebox.model.ManagementAppInfo;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;

import java.util.List;

import java8.util.stream.RefStreams;

public class AppFilters {
    public static boolean isSameUser(ApplicationInfo info) {
        // Before API 24 every app counts as belonging to the current user.
        if (SdkVersion.isSdkAtLeast(24)) {
            return UserHandles.getCurrentUserHandle()
                    .equals(UserHandle.getUserHandleForUid(info.uid));
        }
        return true;
    }

    public static boolean isSameUserHash(AppUIDInfo info) {
        if (SdkVersion.isSdkAtLeast(24)) {
            // Compares hash codes because AppUIDInfo stores only the user handle's hash.
            return UserHandles.getCurrentUserHandle().hashCode() == info.userHash;
        }
        return true;
    }

    /**
     * Type codes: 1 keeps non-system apps, 2 keeps system apps, 4 keeps all. Any other code throws
     * inside the filter, and the Single delivers that as an error.
     */
    private static boolean matchesType(final int type, final AppInfo info) {
        boolean isSystem = info.isSystemApp();
        switch (type) {
            case 1:
                return !isSystem;
            case 2:
                return isSystem;
            case 4:
                return true;
            default:
                throw new IllegalStateException("Unknown type: " + type);
        }
    }

    /**
     * toList emits an empty list for empty input rather than failing; the same holds for the other
     * filters.
     */
    private static SingleSource<List<AppInfo>> filterByType(final int type, Single<List<AppInfo>> appsUpstream) {
        return appsUpstream.flatMapObservable(Observable::fromIterable)
                .filter(info -> matchesType(type, info))
                .toList();
    }

    private static boolean matchesLauncherIcon(final boolean enabled, final AppInfo info) {
        // Inverted sense: enabled=true lets every app pass, and enabled=false keeps only apps with
        // a launcher icon.
        return enabled || info.hasLauncherIcon();
    }

    private static SingleSource<List<AppInfo>> filterByLauncherIcon(final boolean enabled, Single<List<AppInfo>> appsUpstream) {
        return appsUpstream.flatMapObservable(Observable::fromIterable)
                .filter(info -> matchesLauncherIcon(enabled, info))
                .toList();
    }

    private static boolean matchesNotFrozen(boolean enabled, AppInfo info) {
        // enabled=false passes every app; enabled=true keeps only apps that are not frozen.
        return !enabled || !info.isFrozen();
    }

    private static SingleSource<List<AppInfo>> filterNotFrozen(boolean enabled, Single<List<AppInfo>> upstream) {
        return upstream.flatMapObservable(Observable::fromIterable)
                .filter(info -> matchesNotFrozen(enabled, info))
                .toList();
    }

    private static boolean matchesFrozen(boolean enabled, AppInfo info) {
        // enabled=false passes every app; enabled=true keeps only frozen apps.
        return !enabled || info.isFrozen();
    }

    private static SingleSource<List<AppInfo>> filterFrozen(boolean enabled, Single<List<AppInfo>> upstream) {
        return upstream.flatMapObservable(Observable::fromIterable)
                .filter(info -> matchesFrozen(enabled, info))
                .toList();
    }

    private static boolean matchesNotManaged(boolean enabled, AppInfo info) {
        // enabled=false passes every app; enabled=true drops managed apps.
        return !enabled || !info.isManaged();
    }

    private static SingleSource<List<AppInfo>> filterNotManaged(boolean enabled, Single<List<AppInfo>> upstream) {
        return upstream.flatMapObservable(Observable::fromIterable)
                .filter(info -> matchesNotManaged(enabled, info))
                .toList();
    }

    private static Integer getTabId(ManagementAppInfo managementInfo) {
        return managementInfo.tabId;
    }

    private static boolean matchesTabId(int tabId, Integer infoTab) {
        // infoTab is unboxed for the comparison, so a null tabId would throw NullPointerException
        // here.
        return infoTab == tabId;
    }

    private static boolean hasTabId(int tabId, AppInfo info) {
        // An app without management info yields an empty Optional, so isPresent is false and the
        // app is dropped.
        return info.getManagementInfo()
                .map(AppFilters::getTabId)
                .filter(infoTab -> matchesTabId(tabId, infoTab))
                .isPresent();
    }

    private static SingleSource<List<AppInfo>> filterByTabId(int tabId, Single<List<AppInfo>> upstream) {
        return upstream.flatMapObservable(Observable::fromIterable)
                .filter(info -> hasTabId(tabId, info))
                .toList();
    }

    private static Integer getTabIdValue(ManagementAppInfo managementInfo) {
        return managementInfo.tabId;
    }

    private static boolean matchesTabIdOrAll(int tabId, Integer infoTab) {
        // A tabId of -1 acts as a wildcard. For example, tabId -1 with infoTab 3 gives true, and
        // tabId 2 with infoTab 3 gives false.
        return (infoTab == tabId) || (tabId == -1);
    }

    private static boolean hasTabIdOrAll(int tabId, AppInfo info) {
        // Even with the -1 wildcard, apps without management info are still excluded.
        return info.getManagementInfo()
                .map(AppFilters::getTabIdValue)
                .filter(infoTab -> matchesTabIdOrAll(tabId, infoTab))
                .isPresent();
    }

    private static SingleSource<List<AppInfo>> filterByTabIdOrAll(int tabId, Single<List<AppInfo>> upstream) {
        // Unlike the other filters, this one also sorts its result with the SortedAppList
        // comparator.
        return upstream.flatMapObservable(Observable::fromIterable)
                .filter(info -> hasTabIdOrAll(tabId, info))
                .toSortedList(SortedAppList.getSortKeyComparator());
    }

    // list transformers

    public static SingleTransformer<List<AppInfo>, List<AppInfo>> typeFilter(final int type) {
        return appsUpstream -> filterByType(type, appsUpstream);
    }

    /**
     * The transformer is lazy; filtering runs only when the composed Single is subscribed.
     */
    public static SingleTransformer<List<AppInfo>, List<AppInfo>> launcherIconFilter(final boolean enabled) {
        return appsUpstream -> filterByLauncherIcon(enabled, appsUpstream);
    }

    /**
     * A null or empty name counts as external. A name is internal if it contains
     * "com.mirotra.ice" anywhere, or exactly equals an entry of rootManagerPackages or
     * systemPackages. For example, "com.mirotra.icebox.x" returns false.
     */
    public static boolean isExternalPackage(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return true;
        }
        // A negated noneMatch means some entry equals the name, so each bracket is an exact-match
        // membership test.
        return !(packageName.contains("com.mirotra.ice")
                || (!RefStreams.of(AppConstants.rootManagerPackages)
                .noneMatch(packageName::equals))
                || !RefStreams.of(AppConstants.systemPackages)
                .noneMatch(packageName::equals));
    }

    public static SingleTransformer<List<AppInfo>, List<AppInfo>> notFrozenFilter(final boolean enabled) {
        return upstream -> filterNotFrozen(enabled, upstream);
    }

    public static SingleTransformer<List<AppInfo>, List<AppInfo>> frozenFilter(final boolean enabled) {
        return upstream -> filterFrozen(enabled, upstream);
    }

    public static SingleTransformer<List<AppInfo>, List<AppInfo>> notManagedFilter(final boolean enabled) {
        return upstream -> filterNotManaged(enabled, upstream);
    }

    public static SingleTransformer<List<AppInfo>, List<AppInfo>> tabIdFilter(final int tabId) {
        return upstream -> filterByTabId(tabId, upstream);
    }

    public static SingleTransformer<List<AppInfo>, List<AppInfo>> tabIdOrAllFilter(final int tabId) {
        return upstream -> filterByTabIdOrAll(tabId, upstream);
    }

}
