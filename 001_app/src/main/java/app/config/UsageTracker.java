/*
 * Counts app opens per app and user in private SharedPreferences and derives a time-decayed weight
 * from that count and the last open time. recordOpen updates both stored values and, on Android
 * 8.0 and above, reports matching launcher shortcuts as used on an IO thread. loadSortedApps
 * scores the managed apps of a tab by weight plus random jitter and returns the top ones.
 */
package app.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ShortcutManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.mirotra.icebox.model.AppInfo;
import com.mirotra.icebox.model.AppUIDInfo;
import com.mirotra.icebox.model.ManagementAppInfo;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;
import java.util.List;
import java.util.Random;

import java8.util.Objects;
import java8.util.stream.RefStreams;
import java8.util.stream.StreamSupport;

import app.util2.SdkVersion;
import app.util2.ErrorReporter;

import rxutil.ActionScheduler;
import rxutil.PairFunctions;

import shortcut.ShortcutIds;

import app.data.AppInfoRepository;

public class UsageTracker {
    private static UsageTracker instance;
    private final SharedPreferences prefs;
    @Nullable
    private final ShortcutManager shortcutManager;

    private double computeWeight(int times, long openTime) {
        double weight;
        // Example: 10 opens with the last one 2 hours ago gives 7.0. An app never opened has count
        // 0 and time 0, so it falls in the last tier with weight 0.
        long past = new Date().getTime() - openTime; // ms
        if (past < 15 * 60 * 1000) {
            // 15min
            weight = times;
        } else
            if (past < 3 * 3600 * 1000) {
            // 3h
            weight = times * 0.7;
        } else
            if (past < 8 * 3600 * 1000) {
            // 8h
            weight = times * 0.5;
        } else
            if (past < 3 * 24 * 3600 * 1000) {
            // 3d
            weight = times * 0.3;
        } else {
            weight = times * 0.1;
        }
        return weight;
    }

    private UsageTracker(Context context) {
        prefs = context.getSharedPreferences("usage_count_pref", Context.MODE_PRIVATE);
        if (SdkVersion.isSdkAtLeast(Build.VERSION_CODES.O)) {
            // ShortcutManager exists only from Android 8.0, so below that the field stays null and
            // shortcut reporting is skipped.
            shortcutManager = context.getSystemService(ShortcutManager.class);
        } else {
            shortcutManager = null;
        }
    }

    public static UsageTracker getInstance(Context context) {
        if (null == instance) {
            instance = new UsageTracker(context.getApplicationContext());
        }
        return instance;
    }

    // A tab id of -1 matches every app.
    private static boolean matchesTab(int currentTabId, AppInfo info) {
        return currentTabId == -1 ||
                info.getManagementInfo().map((ManagementAppInfo management) -> management.tabId)
                        .filter(t -> t == currentTabId)
                        .isPresent();
    }

    /**
     * The score is weight times 1000 plus a random 0 to 998, so close weights can swap between
     * calls: 7.0 and 6.5 score 7000 to 7998 and 6500 to 7498.
     */
    private Pair weightWithJitter(Random random, AppInfo info) {
        return PairFunctions.pairOf(info, getAppWeight(info) * 1000 + random.nextInt(999));
    }

    private static int compareByWeight(Pair pair, Pair pair1) {
        // Sorts descending.
        return Double.compare((Double) pair1.second, (Double) pair.second);
    }

    private static AppInfo getAppInfo(Pair pair) {
        return (AppInfo) pair.first;
    }

    private static boolean isShortcutOf(AppUIDInfo targetInfo, String e) {
        return !TextUtils.isEmpty(e) && e.contains(targetInfo.packageName);
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private void refreshShortcuts(AppUIDInfo targetInfo) {
        // Collects dynamic and pinned shortcuts, skipping null lists, maps each to an id, and
        // reports every non-empty id that contains the package name.
        RefStreams.of(shortcutManager.getDynamicShortcuts(),
                        shortcutManager.getPinnedShortcuts())
                .filter(Objects::nonNull).flatMap(StreamSupport::stream)
                .map(ShortcutIds::idOf)
                .filter(e -> isShortcutOf(targetInfo, e))
                .forEach(item -> ShortcutReporter.reportUsed(shortcutManager, item));
    }

    public void clearUsage(AppUIDInfo appUIDInfo) {
        // Counts are stored under the AppUIDInfo text and last-open times under the same text
        // prefixed with Last_Open-; removing both makes the weight 0.
        String key = appUIDInfo.toString();
        prefs.edit().remove(key).remove("Last_Open-" + key).apply();
    }

    public double getAppWeight(AppInfo appInfo) {
        return getUidWeight(AppUIDInfo.from(appInfo));
    }

    public double getUidWeight(AppUIDInfo appUIDInfo) {
        String key = appUIDInfo.toString();
        int times = prefs.getInt(key, 0);
        long date = prefs.getLong("Last_Open-" + key, 0L);
        double weight = computeWeight(times, date);
        ErrorReporter.logMessage("AppWeight: ", appUIDInfo.packageName + " " + weight);
        return weight;
    }

    /**
     * Nothing runs until the Single is subscribed. Apps outside the tab are dropped, the rest are
     * sorted by jittered score highest first, and at most max are kept.
     */
    public Single<List<AppInfo>> loadSortedApps(Context context, int currentTabId, int max) {
        Random rand = new Random();
        return AppInfoRepository.getManagedApps().getAppsSingle(context)
                .flatMapObservable(Observable::fromIterable)
                .filter(a -> matchesTab(currentTabId, a))
                .map(a -> weightWithJitter(rand, a))
                .sorted(UsageTracker::compareByWeight)
                .take(max)
                .map(UsageTracker::getAppInfo)
                .toList();
    }

    public void recordOpen(AppUIDInfo targetInfo) {
        String key = targetInfo.toString();
        // The stored time becomes now, so the next weight uses the full count until 15 minutes
        // pass.
        int times = prefs.getInt(key, 0);
        prefs.edit()
                .putInt(key, times + 1)
                .putLong("Last_Open-" + key, new Date().getTime()).apply();
        // Shortcut reporting is scheduled on the IO scheduler, not run on the calling thread.
        if ((SdkVersion.isSdkAtLeast(Build.VERSION_CODES.O)) && (null != shortcutManager)) {
            ActionScheduler.schedule(() -> refreshShortcuts(targetInfo), Schedulers.io());
        }
    }

}
