package com.mirotra.icebox.utils.daemon;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import androidx.annotation.Nullable;

import com.mirotra.icebox.App;
import com.mirotra.icebox.model.AppUIDInfo;

import java.util.Arrays;
import java.util.List;

import app.util.LocaleUtils;
import app.util2.ErrorReporter;
import app.util2.SuperUserShell;
import app.zenderen.ApkSignatureHelper;

import mirotra.DaemonBridge;
import moe.shizuku.manager.wireless_adb.util.AppProcessCommandUtilKt;

/**
 * The privileged daemon, com.mirotra.app_process.AppProcessDaemonEntry run through app_process,
 * either from the ADB shell or as root. Once up, the daemon broadcasts its bridge binder
 * ("com.mirotra.icebox.ACTION_BIND_SHELL3"); app.setup.ReceiverSetup hands it to
 * {@link #onBridgeReceived}. Both engines talk to the same daemon, so the bridge is shared.
 */
public enum DaemonEngine {
    ADB, ROOT;

    private static final String DAEMON_ENTRY = "com.mirotra.app_process.AppProcessDaemonEntry";

    /**
     * How long start() waits for a freshly launched daemon to send its bridge.
     */
    private static final long START_TIMEOUT_MS = 5000L;

    private static final Object BRIDGE_LOCK = new Object();
    @Nullable
    private static volatile IBinder bridge;
    private static volatile boolean available;

    /**
     * Takes the bridge the daemon broadcast and wakes a start() waiting for it.
     */
    public static void onBridgeReceived(IBinder binder) {
        synchronized (BRIDGE_LOCK) {
            bridge = binder;
            available = true;
            BRIDGE_LOCK.notifyAll();
        }
    }

    /**
     * Launches the daemon when it is not running. Only root can launch it from here, through su,
     * and then this blocks until the bridge arrives or START_TIMEOUT_MS pass, so call it off the
     * main thread. The ADB daemon is launched over adb (start.sh, or AdbSelfConnector through
     * AdbReconnectJob), so for ADB this launches nothing.
     */
    public DaemonEngine start() {
        if (this == ROOT && !isRunning()) {
            SuperUserShell.INSTANCE.runShellCommand(buildLaunchCommand());
            awaitBridge();
        }
        return this;
    }

    /**
     * Re-checks the bridge, for isAvailable().
     */
    public DaemonEngine refresh() {
        available = isRunning();
        return this;
    }

    /**
     * The state from the last bridge, refresh() or onStartFailed().
     */
    public boolean isAvailable() {
        return available;
    }

    /**
     * True when a bridge was received and its process still answers.
     */
    public boolean isRunning() {
        IBinder binder = bridge;
        return binder != null && binder.pingBinder();
    }

    /**
     * Defrosts the app (true) or freezes it, disabling it for the user (false), through the daemon.
     * The engines' unfreezeApps and launch paths pass true.
     */
    public void setDefrosted(AppUIDInfo info, boolean defrost) throws RemoteException {
        if (defrost) {
            daemonBridge().defrostApp(info.packageName, info.userHash);
        } else {
            daemonBridge().freezeApp(info.packageName, info.userHash);
        }
    }

    /**
     * Brings a removed system app back to the user (install-existing, true), or removes it from
     * the user (pm uninstall for that user, false), through the daemon. AppEnabler.enableApp, on
     * the defrost paths, passes true.
     */
    public void setSystemAppRemoved(AppUIDInfo info, boolean restore) throws RemoteException {
        if (restore) {
            daemonBridge().installSystemApp(info.packageName, info.userHash);
        } else {
            daemonBridge().uninstallSystemApp(info.packageName, info.userHash);
        }
    }

    /**
     * Starts the activity as the shell user in the given user, through the daemon.
     */
    public void startAsUser(int userId, Intent intent) {
        try {
            daemonBridge().launchApp(userId, intent, null, null);
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The daemon has no exit call: this drops its bridge, so the app treats it as stopped until
     * it is started again and broadcasts a new one.
     */
    public void stopDaemon() {
        synchronized (BRIDGE_LOCK) {
            bridge = null;
            available = false;
        }
    }

    /**
     * Has the daemon open the wireless debugging pairing service, advertised under serviceName
     * with the given pairing code.
     */
    public void openPairingWindow(String serviceName, String pairingCode) throws RemoteException {
        daemonBridge().openAdbPairingWindow(serviceName, pairingCode);
    }

    public void closePairingWindow() throws RemoteException {
        daemonBridge().closeAdbPairingWindow();
    }

    /**
     * The package the running daemon acts as ("android" under root, "com.android.shell" over
     * adb), or null when no daemon answers.
     */
    @Nullable
    public static String getDaemonIdentity() {
        if (!ADB.isRunning()) {
            return null;
        }
        try {
            return daemonBridge().whoamI();
        } catch (RemoteException e) {
            ErrorReporter.reportError(e);
            return null;
        }
    }

    private static DaemonBridge daemonBridge() {
        return DaemonBridge.Stub.asInterface(bridge);
    }

    public void onStartFailed() {
        available = false;
        ErrorReporter.logMessage("DaemonEngine", name() + " daemon start failed");
    }

    /**
     * The activation script (AppProcessCommandUtil's) that starts the ADB daemon, one line per
     * entry; isWirelessLaunch tells the app it was started over wireless debugging.
     */
    public static List<String> getStartScript(boolean isWirelessLaunch) {
        Context context = App.getAppContext();
        String script = AppProcessCommandUtilKt.buildAppProcessScript(context, isWirelessLaunch,
                ADB.buildLaunchCommand(), LocaleUtils.isChinese(context));
        return Arrays.asList(script.split("\n"));
    }

    /**
     * app_process runs the daemon from this APK (apkPath is set at start-up); nohup and & keep it
     * running after the shell exits. Its arguments are this package, the engine's ordinal as the
     * startup mode, and whether to apply the root SELinux policies.
     */
    public String buildLaunchCommand() {
        return "nohup app_process -Djava.class.path=" + ApkSignatureHelper.apkPath
                + " /system/bin " + DAEMON_ENTRY
                + " " + App.getAppContext().getPackageName()
                + " " + ordinal()
                + " " + (this == ROOT)
                + " > /dev/null 2>&1 &";
    }

    private static void awaitBridge() {
        long deadline = System.currentTimeMillis() + START_TIMEOUT_MS;
        synchronized (BRIDGE_LOCK) {
            long left;
            while (!ROOT.isRunning() && (left = deadline - System.currentTimeMillis()) > 0) {
                try {
                    BRIDGE_LOCK.wait(left);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }
}
