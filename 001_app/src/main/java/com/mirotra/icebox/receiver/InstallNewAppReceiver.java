package com.mirotra.icebox.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.UserHandle;

import androidx.core.content.ContextCompat;

import com.mirotra.icebox.App;
import com.mirotra.icebox.model.AppUIDInfo;

import java.util.HashSet;
import java.util.Set;

import java8.util.stream.StreamSupport;

import app.control.UserHandles;
import app.notify.BackgroundNotifier;
import app.prefs.MmkvManager;
import app.prefs.MmkvPreferences;

/**
 * Receives first installs of apps (ACTION_PACKAGE_ADDED that replaces nothing). Each new package
 * is kept as pending until it is handed to BackgroundNotifier, so one whose handling the process
 * did not live to start is handed on at the next start.
 */
public class InstallNewAppReceiver extends BroadcastReceiver {

    private static final String KEY_PENDING = "pending_packages";

    /**
     * Registers a receiver for the life of the process; since Android 8 ACTION_PACKAGE_ADDED
     * reaches only receivers registered at run time. It comes from the system, so it is exported.
     */
    public static void init(Context context) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        ContextCompat.registerReceiver(context.getApplicationContext(), new InstallNewAppReceiver(),
                filter, ContextCompat.RECEIVER_EXPORTED);
    }

    public static boolean isPending(Context context) {
        return !readPending().isEmpty();
    }

    /**
     * Hands every pending package of this user to BackgroundNotifier as added, then forgets
     * them.
     */
    public static void handlePending(Context context) {
        Set<String> pending;
        synchronized (InstallNewAppReceiver.class) {
            pending = readPending();
            prefs().putStringSet(KEY_PENDING, new HashSet<>());
        }
        UserHandle user = UserHandles.getCurrentUserHandle();
        AppUIDInfo[] infos = StreamSupport.stream(pending)
                .map(packageName -> new AppUIDInfo(packageName, user.hashCode()))
                .toArray(AppUIDInfo[]::new);
        BackgroundNotifier.onPackageChanged(context, Intent.ACTION_PACKAGE_ADDED, infos, user);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // An update arrives as ADDED with EXTRA_REPLACING; the package is not new.
        if (intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
            return;
        }
        synchronized (InstallNewAppReceiver.class) {
            Set<String> pending = readPending();
            pending.add(intent.getData().getSchemeSpecificPart());
            prefs().putStringSet(KEY_PENDING, pending);
        }
        handlePending(context);
    }

    /**
     * A copy, so callers may change it.
     */
    private static Set<String> readPending() {
        return new HashSet<>(prefs().getStringSet(KEY_PENDING, new HashSet<>()));
    }

    private static MmkvPreferences prefs() {
        return MmkvManager.getInstance().getPrefs(App.getInstance2(), "install_new_app");
    }
}
