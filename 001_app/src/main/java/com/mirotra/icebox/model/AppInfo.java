package com.mirotra.icebox.model;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mirotra.icebox.App;

import app.control.UserHandles;
import app.data.AppInfoRepository;
import app.data.ManagedAppQuery;
import app.model3.AppsRefreshEvent;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import java8.util.Objects;
import java8.util.Optional;

import rxutil.EventBus;

/**
 * An installed app of one user: its ApplicationInfo ({@link #ai}), label, package, user hash,
 * frozen (hidden or disabled) state, system flag and whether it has a launcher activity. Its
 * frozen state is read from {@link Lookup} and its management entry from {@link ManagedAppQuery},
 * so every copy of an app sees the current state. Apps loaded with {@code register = true} are
 * kept in {@link Lookup}, keyed by their {@link AppUIDInfo}. Equality follows package name and
 * user.
 */
public class AppInfo implements Parcelable {

    /**
     * Name an app carries until its label is loaded.
     */
    private static final String DEFAULT_APP_NAME = "IceBox:DEFAULT_APP_NAME";

    /**
     * Also finds packages that were uninstalled but kept their data.
     */
    private static final int UNINSTALLED_FLAGS = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
            ? PackageManager.MATCH_UNINSTALLED_PACKAGES : PackageManager.GET_UNINSTALLED_PACKAGES;

    /**
     * Apps known to this process, keyed by package and user.
     */
    private static final Map<AppUIDInfo, AppInfo> KNOWN_APPS = new ConcurrentHashMap<>();

    @Nullable
    private static final Field PRIVATE_FLAGS_FIELD = findPrivateFlagsField();

    public final ApplicationInfo ai;

    private final String packageName;
    private final int userHashCode;
    private final String appName;
    private final boolean frozen;
    private final boolean systemApp;
    private final boolean launcherIcon;

    private AppInfo(ApplicationInfo ai, String packageName, int userHashCode, String appName,
                    boolean frozen, boolean systemApp, boolean launcherIcon) {
        this.ai = ai;
        this.packageName = packageName;
        this.userHashCode = userHashCode;
        this.appName = appName;
        this.frozen = frozen;
        this.systemApp = systemApp;
        this.launcherIcon = launcherIcon;
    }

    /**
     * Reads the app from the given ApplicationInfo. With {@code register} the new instance
     * replaces the one known for the same package and user in {@link Lookup}.
     */
    public static AppInfo from(PackageManager pm, ApplicationInfo ai, boolean register) {
        int userHash = AppUIDInfo.userHashOf(ai);
        AppUIDInfo uid = new AppUIDInfo(ai.packageName, userHash);

        String name = DEFAULT_APP_NAME;
        CharSequence label = ai.loadLabel(pm);
        if (label != null) {
            name = label.toString().trim();
        }

        AppInfo appInfo = new AppInfo(ai, ai.packageName, userHash, name,
                isFrozen(ai),
                (ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0,
                hasLauncherActivity(pm, ai.packageName, userHash));
        if (register) {
            KNOWN_APPS.put(uid, appInfo);
        }
        return appInfo;
    }

    /**
     * Looks the app up for its user; empty when that user has no such package.
     */
    public static Optional<AppInfo> fromNullable(PackageManager pm, AppUIDInfo uidInfo, boolean register) {
        ApplicationInfo ai = findApplicationInfo(pm, uidInfo);
        return ai == null ? Optional.empty() : Optional.of(from(pm, ai, register));
    }

    /**
     * Reads an app written by {@link #writeToParcel}.
     */
    public static AppInfo fromParcel(Parcel in) {
        ApplicationInfo ai = ApplicationInfo.CREATOR.createFromParcel(in);
        String packageName = in.readString();
        int userHashCode = in.readInt();
        String appName = in.readString();
        boolean frozen = in.readInt() != 0;
        boolean systemApp = in.readInt() != 0;
        boolean launcherIcon = in.readInt() != 0;
        return new AppInfo(ai, packageName, userHashCode, appName, frozen, systemApp, launcherIcon);
    }

    @Nullable
    private static ApplicationInfo findApplicationInfo(PackageManager pm, AppUIDInfo uidInfo) {
        try {
            if (uidInfo.userHash == currentUserHash() || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                return pm.getApplicationInfo(uidInfo.packageName, UNINSTALLED_FLAGS);
            }
            LauncherApps launcherApps = App.getAppContext().getSystemService(LauncherApps.class);
            return launcherApps.getApplicationInfo(uidInfo.packageName, UNINSTALLED_FLAGS,
                    UserHandles.getCachedUserHandle(uidInfo.userHash));
        } catch (PackageManager.NameNotFoundException | IllegalArgumentException e) {
            return null;
        }
    }

    private static int currentUserHash() {
        return UserHandles.getCurrentUserHandle().hashCode();
    }

    /**
     * Frozen means hidden (bit 0 of the hidden privateFlags, or bit 27 of flags where that field
     * can't be read) or disabled.
     */
    private static boolean isFrozen(ApplicationInfo ai) {
        return isHidden(ai) || !ai.enabled;
    }

    private static boolean isHidden(ApplicationInfo ai) {
        if (PRIVATE_FLAGS_FIELD != null) {
            try {
                return (PRIVATE_FLAGS_FIELD.getInt(ai) & 1) != 0;
            } catch (Throwable ignored) {
                // fall back to the public flags
            }
        }
        return (ai.flags & (1 << 27)) != 0;
    }

    @Nullable
    private static Field findPrivateFlagsField() {
        try {
            Field field = ApplicationInfo.class.getDeclaredField("privateFlags");
            field.setAccessible(true);
            return field;
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Disabled launcher activities count too, so a frozen app keeps its launcher icon. Another
     * user's app is asked through LauncherApps.
     */
    private static boolean hasLauncherActivity(PackageManager pm, String packageName, int userHash) {
        try {
            if (userHash == currentUserHash() || Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                Intent intent = new Intent(Intent.ACTION_MAIN)
                        .addCategory(Intent.CATEGORY_LAUNCHER)
                        .setPackage(packageName);
                int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                        ? PackageManager.MATCH_DISABLED_COMPONENTS | PackageManager.MATCH_UNINSTALLED_PACKAGES
                        : PackageManager.GET_DISABLED_COMPONENTS;
                List<ResolveInfo> activities = pm.queryIntentActivities(intent, flags);
                return activities != null && !activities.isEmpty();
            }
            Context context = App.getAppContext();
            LauncherApps launcherApps = context.getSystemService(LauncherApps.class);
            List<LauncherActivityInfo> activities =
                    launcherApps.getActivityList(packageName, UserHandles.getCachedUserHandle(userHash));
            return activities != null && !activities.isEmpty();
        } catch (RuntimeException e) {
            return false;
        }
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }

    public int getUserHashCode() {
        return userHashCode;
    }

    /**
     * The state of the app that {@link Lookup} knows for the same package and user (the system's
     * package broadcasts register it afresh), else this object's own.
     */
    public boolean isFrozen() {
        AppInfo known = KNOWN_APPS.get(new AppUIDInfo(packageName, userHashCode));
        return known == null ? frozen : known.frozen;
    }

    public boolean isSystemApp() {
        return systemApp;
    }

    public boolean isCurrentUser() {
        return userHashCode == currentUserHash();
    }

    public boolean hasLauncherIcon() {
        return launcherIcon;
    }

    public boolean isManaged() {
        return getManagementInfo().isPresent();
    }

    public Optional<ManagementAppInfo> getManagementInfo() {
        return Optional.ofNullable(ManagedAppQuery.getInstance(App.getAppContext())
                .getByHash(packageName, userHashCode));
    }

    /**
     * Starts an edit of this app's management entry. A new entry goes to the default tab (0),
     * unsorted.
     */
    public ManagementEditor editManagement(Context context) {
        return new ManagementEditor(context, this);
    }

    /**
     * True once the label has been read.
     */
    public boolean isLoadFinished() {
        return !DEFAULT_APP_NAME.equals(appName);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AppInfo)) return false;
        AppInfo that = (AppInfo) o;
        return userHashCode == that.userHashCode && Objects.equals(packageName, that.packageName);
    }

    @Override
    public int hashCode() {
        return ManagementAppInfo.hashCode(packageName, userHashCode);
    }

    @NonNull
    @Override
    public String toString() {
        return "AppInfo{" + packageName + "::" + userHashCode + ", " + appName + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ai.writeToParcel(dest, flags);
        dest.writeString(packageName);
        dest.writeInt(userHashCode);
        dest.writeString(appName);
        dest.writeInt(frozen ? 1 : 0);
        dest.writeInt(systemApp ? 1 : 0);
        dest.writeInt(launcherIcon ? 1 : 0);
    }

    public static final Creator<AppInfo> CREATOR = new Creator<AppInfo>() {
        @Override
        public AppInfo createFromParcel(Parcel in) {
            return fromParcel(in);
        }

        @Override
        public AppInfo[] newArray(int size) {
            return new AppInfo[size];
        }
    };

    /**
     * The apps known to this process, by package and user.
     */
    public static final class Lookup {
        private Lookup() {
        }

        public static Optional<AppInfo> find(AppUIDInfo uidInfo) {
            return Optional.ofNullable(KNOWN_APPS.get(uidInfo));
        }

        public static boolean contains(AppUIDInfo uidInfo) {
            return KNOWN_APPS.containsKey(uidInfo);
        }
    }

    /**
     * Changes to an app's management entry. {@link #apply()} and {@link #add()} store the entry,
     * {@link #remove()} drops it; either way the managed apps' repository follows and the lists
     * are told to show the apps again.
     */
    public static final class ManagementEditor {
        private static final int DEFAULT_TAB = 0;

        private final Context context;
        private final AppInfo app;
        private int tabId;
        private int order;

        private ManagementEditor(Context context, AppInfo app) {
            this.context = context;
            this.app = app;
            ManagementAppInfo info = app.getManagementInfo().orElse(null);
            if (info == null) {
                tabId = DEFAULT_TAB;
                order = -1;
            } else {
                tabId = info.tabId;
                order = orderOf(info);
            }
        }

        /**
         * The order is kept private by ManagementAppInfo; it is the fourth field of its text.
         */
        private static int orderOf(ManagementAppInfo info) {
            String[] parts = info.toString().split(",");
            return Integer.parseInt(parts[parts.length - 1]);
        }

        public ManagementEditor setTab(int tabId) {
            this.tabId = tabId;
            return this;
        }

        public ManagementEditor setOrder(int order) {
            this.order = order;
            return this;
        }

        /**
         * Stores the entry; an app that was not managed becomes managed.
         */
        public void apply() {
            ManagementAppInfo info = ManagementAppInfo.fromString(
                    app.packageName + "," + app.userHashCode + "," + tabId + "," + order);
            ManagedAppQuery.getInstance(context).saveApp(info);
            AppInfoRepository.addApp(app);
            EventBus.getInstance().post(new AppsRefreshEvent());
        }

        /**
         * Makes the app managed, in its current tab or the default one.
         */
        public void add() {
            apply();
        }

        public void remove() {
            app.getManagementInfo().ifPresent(ManagedAppQuery.getInstance(context)::removeApp);
            AppInfoRepository.removeManagedApp(app);
            EventBus.getInstance().post(new AppsRefreshEvent());
        }
    }

    /**
     * Finds the known app a management entry belongs to.
     */
    public static final class ManagementInfoLookup {
        private ManagementInfoLookup() {
        }

        public static Optional<AppInfo> find(ManagementAppInfo managementAppInfo) {
            return Lookup.find(AppUIDInfo.from(managementAppInfo));
        }
    }
}
