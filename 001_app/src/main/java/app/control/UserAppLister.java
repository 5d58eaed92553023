/*
 * Lists apps installed in profiles other than the current user's, on API 26 and later. Launchable
 * apps come from LauncherApps for each other profile. Non-launchable apps come from
 * InstalledAppCache, a set of AppUIDInfo kept in memory and mirrored to an MMKV store, and are
 * rechecked through PackageManager. The cache is filled on first use from disk or, if that yields
 * nothing, from the managed-app database, and it accepts entries only for users other than the
 * current one.
 */
package app.control;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.content.pm.PackageManager;
import android.os.UserHandle;

import androidx.annotation.WorkerThread;
import androidx.core.content.ContextCompat;

import com.mirotra.icebox.App;
import com.mirotra.icebox.model.AppUIDInfo;

import app.data.ManagedAppQuery;
import app.prefs.MmkvManager;
import app.prefs.MmkvPreferences;
import app.util2.BitMaskUtil;
import app.util2.SdkVersion;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import java8.util.Lists;
import java8.util.Objects;
import java8.util.stream.Collectors;
import java8.util.stream.RefStreams;
import java8.util.stream.Stream;
import java8.util.stream.StreamSupport;

public class UserAppLister {
    private static boolean isNotCurrentUser(UserHandle user) {
        return !UserHandles.getCurrentUserHandle().equals(user);
    }

    private static List<LauncherActivityInfo> getActivityList(
            LauncherApps launcherApps, UserHandle user) {
        return launcherApps.getActivityList(null, user);
    }

    /**
     * Enum singleton built on first access. mInfoSet is a plain HashSet with no locking in this
     * class.
     */
    public enum InstalledAppCache {
        INSTANCE;

        private static final String DB_NAME = "fweVTd_o0";
        private final Set<AppUIDInfo> mInfoSet = new HashSet<>();
        /**
         * Each entry is stored under its AppUIDInfo.toString() key.
         */
        private final MmkvPreferences mCache = MmkvManager.getInstance().getCachePrefs(App.getInstance2(), DB_NAME);

        InstalledAppCache() {
            // prepare internal cache from disk
            RefStreams.of(mCache.getAllKeys())
                    .filter(InstalledAppCache::isUserKey)
                    .map(this::loadInfo)
                    .filter(Objects::nonNull)
                    .forEach(mInfoSet::add);

            // The database is consulted only when the disk copy yields nothing. addInfos also
            // writes to disk, so a later start loads from disk instead.
            if (mInfoSet.isEmpty()) {
                // prepare internal cache from database
                AppUIDInfo[] appInfos =
                        StreamSupport.stream(ManagedAppQuery.getInstance(App.getInstance2()).listByTab(-1))
                                .map(AppUIDInfo::from)
                                .toArray(InstalledAppCache::newInfoArray);
                addInfos(appInfos);
            }
        }

        private static boolean isUserKey(String key) {
            // Only keys containing "::" are loaded as entries; all other keys in the store are
            // skipped.
            return key.contains("::");
        }

        private static boolean isOtherUser(AppUIDInfo packageInfo) {
            // Entries for the current user never enter the cache.
            return !(UserHandles.getCurrentUserHandle().hashCode() == packageInfo.userHash);
        }

        private static AppUIDInfo[] newInfoArray(final int length) {
            return new AppUIDInfo[length];
        }

        /**
         * peek adds each entry to the set, and forEach then saves it; both steps happen per
         * element as forEach drives the stream.
         */
        public void addInfos(AppUIDInfo... packageInfo) {
            // add to: InternalCache, DiskCache
            RefStreams.of(packageInfo)
                    .filter(Objects::nonNull)
                    .filter(InstalledAppCache::isOtherUser)
                    .peek(mInfoSet::add)
                    .forEach(InstalledAppCache.this::saveInfo);
        }

        /**
         * Unlike addInfos, removal does not filter by user.
         */
        public void removeInfos(AppUIDInfo... packageInfo) {
            // remove from: InternalCache, DiskCache
            RefStreams.of(packageInfo)
                    .filter(Objects::nonNull)
                    .peek(mInfoSet::remove)
                    .forEach(InstalledAppCache.this::removeInfo);
        }

        private void saveInfo(AppUIDInfo packageInfo) {
            // Entries with the same toString share a key, so a later save overwrites an earlier
            // one.
            String key = packageInfo.toString();
            mCache.putParcelable(key, packageInfo);
        }

        private AppUIDInfo loadInfo(String key) {
            return mCache.getParcelable(key, AppUIDInfo.class);
        }

        private void removeInfo(AppUIDInfo packageInfo) {
            String key = packageInfo.toString();
            mCache.remove(key);
        }

        public Stream<AppUIDInfo> streamInfos() {
            return StreamSupport.stream(mInfoSet);
        }
    }

    private static boolean containsUser(List<UserHandle> profiles, AppUIDInfo packageInfo) {
        // Matches by hash code, the same form in which AppUIDInfo stores its user.
        return StreamSupport.stream(profiles)
                .anyMatch(userHandle -> userHandle.hashCode() == packageInfo.userHash);
    }

    private static boolean isPackageNotListed(
            List<ApplicationInfo> applicationInfos, AppUIDInfo packageInfo) {
        // Compares package names only, across all other profiles, with no check on the user.
        return StreamSupport.stream(applicationInfos)
                .noneMatch(
                        applicationInfo -> applicationInfo.packageName.equals(packageInfo.packageName));
    }

    private static ApplicationInfo getApplicationInfo(
            PackageManager packageManager, AppUIDInfo packageInfo) {
        try {
            // Any failure, such as a package no longer present, yields null, and the caller drops
            // it.
            return PackageHelper.getApplicationInfoForUser(
                    packageManager, packageInfo.packageName, packageInfo.userHash);
        } catch (Exception e) {
            return null;
        }
    }

    private static boolean hasRequiredFlag(ApplicationInfo applicationInfo) {
        // Keeps only apps whose FLAG_INSTALLED bit is set for that user.
        return BitMaskUtil.isMaskCovered(applicationInfo.flags, ApplicationInfo.FLAG_INSTALLED);
    }

    /**
     * Lists the apps of the other profiles: launchable ones from LauncherApps,
     * the rest from the cached package list, if still installed.
     */
    @WorkerThread
    public static List<ApplicationInfo> listInstalledApps(Context context) {
        // At API 25 and below the result is always an empty list.
        if (SdkVersion.isSdkAtMost(25)) {
            return Lists.of();
        }

        PackageManager packageManager = context.getPackageManager();
        LauncherApps launcherApps = ContextCompat.getSystemService(context, LauncherApps.class);

        List<UserHandle> profiles =
                StreamSupport.stream(launcherApps.getProfiles())
                        .filter(UserAppLister::isNotCurrentUser) // only query other user
                        .collect(Collectors.toList());

        // Produces one entry per launcher activity, so an app with several launcher activities
        // appears once for each.
        List<ApplicationInfo> activityApps = StreamSupport.stream(profiles)
                .map(
                        userHandle -> {
                            List<LauncherActivityInfo> list = getActivityList(launcherApps, userHandle);
                            return list;
                        })
                .flatMap(StreamSupport::stream)
                .map(LauncherActivityInfo::getApplicationInfo)
                .collect(Collectors.toList());
        // list non launchable packages in cache, use PackageManager
        List<ApplicationInfo> nonLaunchableApps = InstalledAppCache.INSTANCE.streamInfos()
                .filter(packageInfo -> containsUser(profiles, packageInfo))
                .filter(packageInfo -> isPackageNotListed(activityApps, packageInfo))
                .map(packageInfo -> getApplicationInfo(packageManager, packageInfo))
                .filter(Objects::nonNull)
                .filter(UserAppLister::hasRequiredFlag)
                .collect(Collectors.toList());


        // Launchable apps come first, followed by the cached non-launchable ones.
        List<ApplicationInfo> allApps = new ArrayList<>(activityApps);
        allApps.addAll(nonLaunchableApps);
        return allApps;
    }

}
