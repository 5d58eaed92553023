/*
 * Lists the packages of activities that answer either of two launcher theme intent actions, giving
 * each package once. A HashSet collapses packages that answer both actions or have several
 * activities, so the returned list has no defined order.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class IconPackFinder {
    public static List<String> findIconPacks(Context context) {
        HashSet<String> possibleIconPacks = new HashSet<>();
        PackageManager pm = context.getPackageManager();
        // GET_META_DATA asks the package manager to fill in each match's meta-data.
        List<ResolveInfo> list1 = pm.queryIntentActivities(new Intent("org.adw.launcher.THEMES"), PackageManager.GET_META_DATA);
        List<ResolveInfo> list2 = pm.queryIntentActivities(new Intent("com.gau.go.launcherex.theme"), PackageManager.GET_META_DATA);
        List<ResolveInfo> list = new ArrayList<>(list1);
        list.addAll(list2);
        for (ResolveInfo packageInfo : list)
            if (!possibleIconPacks.contains(packageInfo.activityInfo.packageName)) {
                possibleIconPacks.add(packageInfo.activityInfo.packageName);
            }
        return new ArrayList<>(possibleIconPacks);
    }
}
