package com.mirotra.icebox.model;

import android.os.UserHandle;

import androidx.annotation.NonNull;

import java.util.Locale;

/**
 * The management entry of a managed app: which app (package name and user hash), the tab
 * (group) it sits in and its position in that tab. It is stored as its {@link #toString()} text
 * under the decimal string of {@link #hashCode()}, and read back with {@link #fromString}.
 */
public class ManagementAppInfo {

    private static final String SEPARATOR = ",";

    public final String packageName;
    public final int userHashCode;
    public final int tabId;
    /**
     * Position within the tab, set by manual sorting; -1 when never sorted.
     */
    private final int order;

    private ManagementAppInfo(String packageName, int userHashCode, int tabId, int order) {
        this.packageName = packageName;
        this.userHashCode = userHashCode;
        this.tabId = tabId;
        this.order = order;
    }

    /**
     * The storage key of an app, the same for the app's AppUIDInfo and AppInfo.
     */
    public static int hashCode(String packageName, int userHashCode) {
        return 31 * (packageName == null ? 0 : packageName.hashCode()) + userHashCode;
    }

    public static int hashCode(String packageName, UserHandle user) {
        return hashCode(packageName, user.hashCode());
    }

    /**
     * Reads the text written by {@link #toString()}: {@code packageName,userHash,tabId,order}.
     * A missing order reads as -1.
     *
     * @throws IllegalArgumentException when the text is not in that form
     */
    public static ManagementAppInfo fromString(String str) {
        String[] parts = str.trim().split(SEPARATOR);
        if (parts.length < 3 || parts[0].isEmpty()) {
            throw new IllegalArgumentException("Not a management entry: " + str);
        }
        try {
            int order = parts.length > 3 ? Integer.parseInt(parts[3]) : -1;
            return new ManagementAppInfo(parts[0], Integer.parseInt(parts[1]),
                    Integer.parseInt(parts[2]), order);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Not a management entry: " + str, e);
        }
    }

    /**
     * Sort key of an app: managed apps that were sorted by hand come first, by their position
     * (zero-padded so that text order is number order), then every other app by its name.
     */
    public static String getSortString(AppInfo appInfo) {
        int order = appInfo.getManagementInfo()
                .map(info -> info.order)
                .orElse(-1);
        String name = appInfo.getAppName() == null ? "" : appInfo.getAppName();
        if (order < 0) {
            return "1" + name;
        }
        return "0" + String.format(Locale.ROOT, "%010d", order) + name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ManagementAppInfo)) return false;
        ManagementAppInfo that = (ManagementAppInfo) o;
        return userHashCode == that.userHashCode
                && tabId == that.tabId
                && order == that.order
                && java8.util.Objects.equals(packageName, that.packageName);
    }

    /**
     * Depends only on the app, so an entry keeps its storage key when its tab or order changes.
     */
    @Override
    public int hashCode() {
        return hashCode(packageName, userHashCode);
    }

    @NonNull
    @Override
    public String toString() {
        return packageName + SEPARATOR + userHashCode + SEPARATOR + tabId + SEPARATOR + order;
    }
}
