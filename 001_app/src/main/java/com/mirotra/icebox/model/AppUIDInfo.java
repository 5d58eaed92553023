package com.mirotra.icebox.model;

import android.content.pm.ApplicationInfo;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.UserHandle;

import androidx.annotation.NonNull;

import app.control.UserHandles;

import java8.util.Objects;

/**
 * Identifies one app of one user: its package name and the hash code of the user's
 * {@link UserHandle} (which equals the user id). {@link #toString()} is the storage key
 * ({@code packageName::userHash}); equality and hash code follow the same two values.
 */
public class AppUIDInfo implements Parcelable {

    public final String packageName;
    public final int userHash;

    public AppUIDInfo(String packageName, int userHash) {
        this.packageName = packageName;
        this.userHash = userHash;
    }

    /**
     * The user comes from the app's uid; before Android N every app counts as the current
     * user's.
     */
    public AppUIDInfo(ApplicationInfo applicationInfo) {
        this(applicationInfo.packageName, userHashOf(applicationInfo));
    }

    protected AppUIDInfo(Parcel in) {
        this(in.readString(), in.readInt());
    }

    public static AppUIDInfo from(AppInfo appInfo) {
        return new AppUIDInfo(appInfo.getPackageName(), appInfo.getUserHashCode());
    }

    public static AppUIDInfo from(ManagementAppInfo managementAppInfo) {
        return new AppUIDInfo(managementAppInfo.packageName, managementAppInfo.userHashCode);
    }

    static int userHashOf(ApplicationInfo applicationInfo) {
        return UserHandles.getUserHandle(applicationInfo).hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AppUIDInfo)) return false;
        AppUIDInfo that = (AppUIDInfo) o;
        return userHash == that.userHash && Objects.equals(packageName, that.packageName);
    }

    /**
     * Same value as {@link ManagementAppInfo#hashCode(String, int)} for this app.
     */
    @Override
    public int hashCode() {
        return ManagementAppInfo.hashCode(packageName, userHash);
    }

    @NonNull
    @Override
    public String toString() {
        return packageName + "::" + userHash;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeInt(userHash);
    }

    public static final Creator<AppUIDInfo> CREATOR = new Creator<AppUIDInfo>() {
        @Override
        public AppUIDInfo createFromParcel(Parcel in) {
            return new AppUIDInfo(in);
        }

        @Override
        public AppUIDInfo[] newArray(int size) {
            return new AppUIDInfo[size];
        }
    };
}
