/*
 * Provides sorting helpers for AppInfo lists: a locale-aware name order, a sort-key order, a
 * newest-update-first order and a stored sort-order preference. The name and sort-key comparisons
 * share one Collator, built lazily from the app's first locale. The insert methods use these
 * comparators to keep a list sorted while adding one item. sortTransformer reads the preference on
 * each call and either leaves a list as it is or sorts it by update time.
 */
package app.control;

import android.content.Context;
import android.content.res.Configuration;
import android.os.LocaleList;

import app.data.LastModifiedCache;
import app.data.SettingsPrefs;
import app.util2.SdkVersion;

import com.mirotra.icebox.App;
import com.mirotra.icebox.model.AppInfo;
import com.mirotra.icebox.model.ManagementAppInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class SortedAppList extends ArrayList<AppInfo> {
    private static Collator collator;
    private static Comparator<AppInfo> nameComparator;
    private static Comparator<AppInfo> sortKeyComparator;

    private static Locale getLocale(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        // API 24 and up read the first entry of the locale list; older versions, or an empty list,
        // fall back to configuration.locale.
        if (SdkVersion.isSdkAtLeast(24)) {
            LocaleList localeList = configuration.getLocales();
            if (!localeList.isEmpty()) {
                return localeList.get(0);
            }
        }
        return configuration.locale;
    }

    public static SortOrder getSortOrder(Context context) {
        // valueOf throws IllegalArgumentException if the stored text matches no constant; NAME is
        // the default when nothing is stored.
        return SortOrder.valueOf(SettingsPrefs
                .getPreferences(context)
                .getString("AppInfoList_sort_order", SortOrder.NAME.name()));
    }

    private static String sortString(AppInfo appInfo) {
        return ManagementAppInfo.getSortString(appInfo);
    }

    private static int compareByName(AppInfo o1, AppInfo o2) {
        // Both comparators reject an app that still carries the placeholder name and throw with
        // its package name, so names must be resolved before sorting.
        if ("IceBox:DEFAULT_APP_NAME".equals(o1.getAppName())) {
            throw new IllegalArgumentException(o1.getPackageName());
        }
        if ("IceBox:DEFAULT_APP_NAME".equals(o2.getAppName())) {
            throw new IllegalArgumentException(o2.getPackageName());
        }

        return getCollator().compare(o1.getAppName(), o2.getAppName());
    }

    private static int compareBySortKey(AppInfo o1, AppInfo o2) {
        if ("IceBox:DEFAULT_APP_NAME".equals(o1.getAppName())) {
            throw new IllegalArgumentException(o1.getPackageName());
        }
        if ("IceBox:DEFAULT_APP_NAME".equals(o2.getAppName())) {
            throw new IllegalArgumentException(o2.getPackageName());
        }

        return getCollator().compare(sortString(o1), sortString(o2));
    }

    private static int compareByUpdateTime(AppInfo o1, AppInfo o2) {
        long t1 = LastModifiedCache.getLastModified(o1);
        long t2 = LastModifiedCache.getLastModified(o2);
        if (t1 == t2) {
            return 0;
        }
        // Newer comes first: times 200 and 100 give -1, which puts the 200 entry earlier, while
        // equal times compare as 0.
        return t1 > t2 ? -1 : 1;
    }

    private static ObservableSource passThrough(Observable observable) {
        // NAME order does no sorting here, so the list keeps the order it arrived in.
        return observable;
    }

    private static ObservableSource sortByUpdateTime(Observable observable) {
        // Flattens every emitted list into single items and collects them all into one list sorted
        // by update time.
        return observable
                .flatMap((Function<List, Observable>) Observable::fromIterable)
                .toSortedList((Comparator<AppInfo>) SortedAppList::compareByUpdateTime)
                .toObservable();
    }

    public static void setSortOrder(Context context, SortOrder sortOrder) {
        SettingsPrefs.getPreferences(context)
                .edit().putString("AppInfoList_sort_order", sortOrder.name()).apply();
    }

    public static ObservableTransformer<List<AppInfo>, List<AppInfo>> sortTransformer(Context context) {
        return getSortOrder(context) == SortOrder.NAME
                ? SortedAppList::passThrough
                : SortedAppList::sortByUpdateTime;
    }

    public static int insertByName(List<AppInfo> holder, AppInfo appInfo) {
        // A duplicate, by equals, is refused with -1 and the list is left unchanged.
        if (holder.contains(appInfo)) {
            return -1;
        }
        int index = holder.size();
        // Linear scan for the first element not ordered before the new one. Example: holder A, C
        // with B gives index 1 and A, B, C. An equal name goes before its match, and an empty list
        // gives 0.
        for (int i = 0; i < index; i++) {
            if (getNameComparator().compare(appInfo, holder.get(i)) > 0) {
                continue;
            }
            index = i;
            break;
        }
        holder.add(index, appInfo);
        return index;
    }

    public static int insertBySortKey(List<AppInfo> holder, AppInfo appInfo) {
        if (holder.contains(appInfo)) {
            return -1;
        }
        int index = holder.size();
        for (int i = 0; i < index; i++) {
            if (getSortKeyComparator().compare(appInfo, holder.get(i)) > 0) {
                continue;
            }
            index = i;
            break;
        }
        holder.add(index, appInfo);
        return index;
    }

    public static Comparator<AppInfo> getNameComparator() {
        if (nameComparator == null) {
            nameComparator = SortedAppList::compareByName;
        }
        return nameComparator;
    }

    public static Comparator<AppInfo> getSortKeyComparator() {
        if (sortKeyComparator == null) {
            sortKeyComparator = SortedAppList::compareBySortKey;
        }
        return sortKeyComparator;
    }

    private static Collator getCollator() {
        if (collator == null) {
            // The collator keeps the locale seen on first use, so later locale changes never reach
            // it.
            collator = Collator.getInstance(
                    getLocale(App.getInstance2()));
        }
        return collator;
    }

    public enum SortOrder {
        NAME, UPDATE_TIME
    }
}
