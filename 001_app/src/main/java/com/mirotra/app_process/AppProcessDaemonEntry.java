/*
 * Runs as a standalone process entry that keeps a main looper alive and hands a binder to a
 * companion package by broadcast. main reads the target package, a startup mode and a policy flag
 * into static fields, then builds the instance, which prepares the main looper, takes its own
 * package name from its uid and obtains a system context. It subscribes to bridge events so each
 * event re-sends the broadcast, sends once, optionally applies policies and sends again, then
 * blocks in Looper.loop. Every broadcast builds its bridge from the stored system context, so the
 * constructor must finish before any send.
 */
package com.mirotra.app_process;

import android.app.ActivityThread;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.mirotra.app_process.model.BridgeModel;

import app.system.ActivityManagerHelper;
import app.system.PackageManagerHelper;

import app.root.DebugLog;
import app.root.RootPolicy;
import app.root.FlowableSource;

import daemon.DaemonBridgeImpl;

import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;

/**
 * Lower process, running under the System privilege.
 * Starting by AppProcess
 */

public class AppProcessDaemonEntry{
    /**
     * Default package name for this process; replaced by the first package name registered for the
     * process uid when there is one.
     */
    public static String systemPackage = "android";
    /**
     * Target package for every broadcast; a non-empty args[0] replaces it.
     */
    public static String iceBoxPackage = "com.mirotra.icebox";
    public static int startupMode = 0;
    /**
     * When true, main applies root policies and sends a second broadcast; Boolean.valueOf turns
     * anything but "true" (case ignored) into false.
     */
    public static boolean updatePoliceEnabled = false;
    private final Context systemContext;

    /**
     * The looper is prepared first, and the system context is obtained last and kept for building
     * the bridge in sendShellBroadcast.
     */
    private AppProcessDaemonEntry() {
        ensureMainLooper();
        resolvePackageNames();
        systemContext = obtainSystemContext();
    }

    private void resolvePackageNames(){
        try {
            DebugLog.warn("IceBox Server is " + android.os.Process.myUid());
            String names[] = PackageManagerHelper.INSTANCE.getPackagesForUid(android.os.Process.myUid());
            DebugLog.warn("IceBox Names are " + Arrays.toString(names));
            // Only a non-empty first name replaces the default; a null or empty array keeps
            // "android".
            if (names != null && names.length > 0 && !TextUtils.isEmpty(names[0])){
                systemPackage = names[0];
            }
        } catch (RemoteException e) {
            DebugLog.error(e);
        }
    }

    /**
     * Any failure is logged and gives null, which is then what DaemonBridgeImpl.getInstance
     * receives.
     */
    private Context obtainSystemContext(){
        try {
            return ActivityThread.systemMain().getSystemContext();
        }catch (Exception e){
            DebugLog.error(e);
            return null;
        }
    }

    private static void handleUncaughtException(Thread t, Throwable e){
        DebugLog.warn("Uncached exception on thread: " + t);
        DebugLog.error(e);
    }

    /**
     * The event string is ignored; each bridge event just triggers a fresh broadcast.
     */
    private static void onBridgeEvent(AppProcessDaemonEntry instance, String something) {
        instance.sendShellBroadcast();
    }

    /**
     * Looper.loop at the end of main needs a main looper, and prepareMainLooper throws if one
     * already exists, hence the null check.
     */
    private void ensureMainLooper() {
        if (Looper.getMainLooper() == null) {
            try {
                Looper.prepareMainLooper();
            } catch (Exception e) {
                DebugLog.error(e);
            }
        }
    }

    private void sendShellBroadcast(){
        // The BridgeModel extra carries the binder the receiving package uses to call back into
        // this process.
        final Intent shellChanged = new Intent("com.mirotra.icebox.ACTION_BIND_SHELL3")
                .setPackage(iceBoxPackage)
                .putExtra("com.mirotra.remote.TIME",System.currentTimeMillis())
                .putExtra("com.mirotra.remote.App2Adb_Bridge_model", BridgeModel.buildSender(DaemonBridgeImpl.getInstance(systemContext)));

        try {
            ActivityManagerHelper.INSTANCE.broadcastIntent2(shellChanged, null, true, 0, null);
            DebugLog.warn("send broadcast successful");
        } catch (RemoteException e) {
            DebugLog.error(e);
        }
    }

    @Keep
    public static void main(String[] args) {
        // Fewer than three arguments ends the process before anything is set up.
        if (args == null || args.length < 3) {
            return;
        }

        // Installed before argument parsing, so throwables escaping any thread from here on are
        // logged.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handleUncaughtException(t, e));


        if(!TextUtils.isEmpty(args[0])){
            iceBoxPackage = args[0];
        }

        if(!TextUtils.isEmpty(args[1])){
            startupMode = Integer.parseInt(args[1]);
        }

        if(!TextUtils.isEmpty(args[2])){
            updatePoliceEnabled = Boolean.valueOf(args[2]);
        }

        final AppProcessDaemonEntry instance = new AppProcessDaemonEntry();

        // bridge bind event listening
        FlowableSource.bridgeEvents()
                .subscribeOn(Schedulers.io())
                .subscribe(s -> onBridgeEvent(instance, s), Throwable::printStackTrace);

        instance.sendShellBroadcast();

        if (updatePoliceEnabled) {
            DebugLog.warn("UPDATE_POLICE running");
            RootPolicy.applyPolicies();
            // Sent again after the policies, so the receiver gets a fresh bridge and timestamp.
            instance.sendShellBroadcast();
        }

        DebugLog.warn("Ice Box server started. wait for exit...");
        // Blocks processing the main looper's queue, which keeps the process and its binder alive.
        Looper.loop();
    }
}
