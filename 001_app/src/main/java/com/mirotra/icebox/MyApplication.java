/*
 * Sets up process-wide services when the app starts and keeps a small amount of state for other
 * components: a root flag, a flag for a running root service, and a cached answer on whether the
 * system plugin is usable. onCreate runs its steps in a fixed order, beginning with the database
 * layer and the PIN lock. Two receivers stay registered for the life of the process. The static
 * send methods build the matching broadcasts, and each one reuses its action string as the extra
 * key.
 */
package com.mirotra.icebox;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.core.content.ContextCompat;

import com.activeandroid.ActiveAndroid;
import com.mirotra.icebox.activity.SetPINActivity;
import com.mirotra.icebox.utils.PackageChecker;
import com.mirotra.icebox.utils.RootUtils;
import com.mirotra.icebox.utils.StartupHelper;
import com.crashlytics.android.Crashlytics;
import com.github.orangegangsters.lollipin.lib.managers.AppLock;
import com.github.orangegangsters.lollipin.lib.managers.LockManager;

import io.fabric.sdk.android.Fabric;

public class MyApplication extends Application {
    private BroadcastReceiver toastReceiver;
    private BroadcastReceiver rootServiceReceiver;

    public boolean forceLock = false;

    public boolean rootAvailable = false;
    /**
     * Only isRootServiceRunning reads this flag; it is package-private, so other classes in this
     * package can set it.
     */
    boolean rootServiceRunning = false;

    // -1 = not checked yet, 1 = installed, 0 = not installed
    private int pluginStatus = -1;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ActiveAndroid.initialize(this);
        initPinLock();
        registerToastReceiver();
        registerRootServiceReceiver();
        StartupHelper.init(this);
        Fabric.with(this, new Crashlytics());
    }

    /**
     * Always enables the lock with SetPINActivity as its screen and applies the logo and the
     * no-forgot option. It then turns the lock off when the saved preference is false or missing,
     * so the manager is configured even while the lock is inactive.
     */
    private void initPinLock(){
        LockManager lockManager = LockManager.getInstance();
        lockManager.enableAppLock(getApplicationContext(), SetPINActivity.class);
        AppLock cfg = lockManager.getAppLock();
        cfg.setLogoId(R.mipmap.ic_launcher_large);
        cfg.setShouldShowForgot(false);

        // Read pin lock settings
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        if (!pref.getBoolean("pref_enable_pin_lock", false))
            lockManager.disableAppLock(); // disable pin lock
    }

    private void registerToastReceiver(){
        toastReceiver = new ToastReceiver(this);
        // RECEIVER_NOT_EXPORTED limits this receiver to broadcasts from this app and the system.
        ContextCompat.registerReceiver(this, toastReceiver, new IntentFilter(
                "com.mirotra.icebox.activity.base.BaseAppCompatWithPINActivity:BROADCAST_SHOW_TOAST"),
                ContextCompat.RECEIVER_NOT_EXPORTED);
    }


    private void registerRootServiceReceiver(){
        rootServiceReceiver = new RootServiceReceiver(this);
        ContextCompat.registerReceiver(this, rootServiceReceiver, new IntentFilter(
                "com.mirotra.icebox.activity.base.BaseAppCompatWithPINActivity:BROADCAST_ROOT_SERVICE_RUNNING"),
                ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    public boolean isRootServiceRunning(){
        return rootServiceRunning;
    }

    public boolean isPluginInstalled(){
        // The result is computed once and cached for the life of the process. For example, if the
        // plugin package is present but root is not, the status becomes 0 and stays false even if
        // root appears later.
        if (this.pluginStatus < 0) {
            boolean installed;
            installed = PackageChecker.isPackageInstalled(getPackageManager(), "com.mirotra.iceboxsystemplugin");
            installed = installed && RootUtils.isRootAvailable();
            this.pluginStatus = installed? 1 : 0;
        }
        return (pluginStatus == 1);
    }


    /**
     * The toast text travels as a String extra whose key is the action string itself, for the
     * receiver set up in registerToastReceiver.
     */
    public static void sendToast(Context context, String text){
        Intent toastIntent = new Intent(
                "com.mirotra.icebox.activity.base.BaseAppCompatWithPINActivity:BROADCAST_SHOW_TOAST");
        toastIntent.putExtra(
                "com.mirotra.icebox.activity.base.BaseAppCompatWithPINActivity:BROADCAST_SHOW_TOAST", text);
        context.sendBroadcast(toastIntent);
    }

    /**
     * Follows the same pattern as sendToast, but carries the running flag as a boolean extra.
     */
    public static void sendRootServiceRunning(Context context, boolean run){
        Intent rootIntent = new Intent(
                "com.mirotra.icebox.activity.base.BaseAppCompatWithPINActivity:BROADCAST_ROOT_SERVICE_RUNNING");
        rootIntent.putExtra(
                "com.mirotra.icebox.activity.base.BaseAppCompatWithPINActivity:BROADCAST_ROOT_SERVICE_RUNNING", run);
        context.sendBroadcast(rootIntent);
    }
}
