/*
 * Builds, once at construction, the list of places that can show an app's details. The list holds
 * a settings entry, a store entry when the store package is a system app, and one entry per
 * exported SHOW_APP_INFO activity of another package. Null entries are dropped, and duplicates are
 * removed through AppEntry.equals, which compares hash codes. Because distinct keeps the first
 * entry it meets, the fixed entries win over activity entries with the same hash. Callers read the
 * list with getEntries and build launch intents with each entry's createIntent.
 */
package app.control;

import app.base.AppConstants;
import app.util2.ErrorReporter;
import app.util2.SdkVersion;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.os.UserHandle;

import androidx.annotation.Nullable;

import com.mirotra.icebox.model.AppUIDInfo;

import java.util.List;

import java8.util.Objects;
import java8.util.stream.Collectors;
import java8.util.stream.RefStreams;
import java8.util.stream.Stream;
import java8.util.stream.StreamSupport;

/**
 * Collects the places that can show an app's details: the system settings page,
 * the store and exported SHOW_APP_INFO activities of other packages.
 */
public class AppInfoProviders {
    private final List<AppEntry> entries;

    public AppInfoProviders(Context context) {
        final Intent showAppInfo = new Intent("android.intent.action.SHOW_APP_INFO");
        // MATCH_ALL exists from API 23; older versions use 0, and PackageHelper.UNINSTALLED_FLAGS
        // is added in both cases.
        final int flag = (SdkVersion.isSdkAtLeast(23) ? PackageManager.MATCH_ALL : 0);
        List<ResolveInfo> infoList = context.getPackageManager().queryIntentActivities(showAppInfo, flag | PackageHelper.UNINSTALLED_FLAGS);

        AppInfoProviders aip = this;
        // The fixed entries are placed first so that distinct keeps them over a queried activity
        // with the same hash.
        Stream<AppEntry> fixedEntry = RefStreams.of(createSettingsEntry(context), createStoreEntry(context));
        Stream<AppEntry> defined = StreamSupport.stream(infoList)
                .filter(info -> aip.isForeignActivity(context, info))
                .filter(AppInfoProviders::isExported)
                .map(info -> aip.createActivityEntry(context, info));

        entries = RefStreams.concat(fixedEntry, defined)
                .filter(Objects::nonNull)
                .distinct()
                .collect(Collectors.toList());

    }
    @Nullable
    private AppEntry createStoreEntry(Context context) {
        // Returns null, which the constructor filters out, unless the store package is installed
        // as a system app.
        if (!PackageHelper.isSystemApp(context.getPackageManager(), AppConstants.coolApkPackage)) return null;
        return new StoreEntry(this, context);
    }

    private boolean isForeignActivity(Context c, ResolveInfo b) { return this.isNotSelfPackage(c, b); }
    private static boolean isExported(ResolveInfo b) { return b.activityInfo.exported; }
    private AppEntry createActivityEntry(Context c, ResolveInfo b) { return new AppEntry(c, b); }
    private AppEntry createSettingsEntry(Context c) { return new SettingsEntry(this, c); }

    public class AppEntry {
        private String packageName;
        private String label;

        AppEntry() {}

        /**
         * The label is looked up from the resolve label, then the activity label, then the
         * application label, all read from the target package's resources. When none is set, the
         * loaded label is used, and a missing package or null field falls back to the package
         * name.
         */
        private AppEntry(Context context, ResolveInfo info) {
            this.packageName = info.activityInfo.packageName;
            try {
                PackageManager packageManager = context.getPackageManager();
                Resources resources = packageManager.getResourcesForApplication(packageName);
                int titleRes = info.labelRes != 0 ? info.labelRes : info.activityInfo.labelRes;
                if (titleRes == 0) titleRes = info.activityInfo.applicationInfo.labelRes;
                this.label = titleRes != 0 ? resources.getString(titleRes) : info.loadLabel(packageManager).toString();
            } catch (PackageManager.NameNotFoundException | NullPointerException e) {
                ErrorReporter.reportError(e);
                this.label = packageName;
            }
        }

        public String getLabel() {
            return label;
        }

        @Nullable
        public AppUIDInfo getUidInfo() {
            // Always names the current user, whatever the user of the app this entry is later used
            // for.
            return new AppUIDInfo(packageName, (UserHandles.getCurrentUserHandle().hashCode()));
        }

        public Intent createIntent(final AppUIDInfo info) {
            Intent intent = new Intent("android.intent.action.SHOW_APP_INFO")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .setPackage(packageName)
                    .putExtra("android.intent.extra.PACKAGE_NAME", info.packageName);
            // UserHandle.of exists from API 24, and info.userHash is passed to it as the user id;
            // older versions send no user extra.
            if (SdkVersion.isSdkAtLeast(24))
                intent.putExtra("android.intent.extra.USER", UserHandle.of(info.userHash));
            return intent;
        }

        @Override
        public int hashCode() {
            // SettingsEntry and StoreEntry use the no-argument constructor, which leaves
            // packageName null, and both override hashCode.
            return packageName.hashCode();
        }

        @Override
        public boolean equals(Object o) {
            // Matches hashCode, so an entry standing for the same package as a fixed one is dropped.
            return o instanceof AppEntry && o.hashCode() == hashCode();
        }
    }

    public boolean isNotSelfPackage(Context context, ResolveInfo b) {
        try {
            // A null anywhere along this chain counts as another package.
            return !context.getPackageName().equals(b.activityInfo.packageName);
        } catch (NullPointerException npe) {
            return true;
        }
    }

    public List<AppEntry> getEntries() {
        return entries;
    }

}
