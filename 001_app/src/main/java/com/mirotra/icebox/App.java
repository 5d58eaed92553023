package com.mirotra.icebox;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.base2.App2;
import app.base2.BaseLifecycleActivity;
import app.control.SplashRedirectCallbacks;
import app.control.WirelessAdbMainFunction;
import app.prefs.PrefsContextWrapper;
import app.prefs.PrefsProvider;
import app.startup2.AppBootstrap;
import app.util2.ErrorReporter;

import com.mirotra.icebox.utils.daemon.DaemonEngine;


import moe.shizuku.manager.wireless_adb.connect.AdbSelfConnector;
import moe.shizuku.manager.wireless_adb.util.IAppMain2WirelessAdbBridge;

/**
 * The app's Application (the manifest's android:name), built on its bare form {@link App2}: the
 * instance is set in attachBaseContext, before any other component runs.
 */
public class App extends App2 implements PrefsProvider, IAppMain2WirelessAdbBridge {
    /** Debug switch read at start-up and by the Shizuku engines; off in this build. */
    public static boolean debug = false;

    public static App getInstance() {
        return (App) App2.getInstance();
    }

    public static App getInstance2() {
        return getInstance();
    }

    public static Context getAppContext() {
        return getInstance().getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SplashRedirectCallbacks.register(this);
        AppBootstrap.init(this);
    }

    /** The platform store that MmkvManager moves into MMKV. */
    @Override
    public SharedPreferences openPrefs(String name, int mode) {
        return super.getSharedPreferences(name, mode);
    }

    /** The app's stores live in MMKV, as PrefsContextWrapper hands them out. */
    @Override
    public SharedPreferences getSharedPreferences(String name, int mode) {
        return new PrefsContextWrapper(getBaseContext()).getSharedPreferences(name, mode);
    }

    private final MainFunction mainFunction = new WirelessAdbMainFunction();

    @Override
    public MainFunction getMainFunction() {
        return mainFunction;
    }

    /** The wireless-ADB code starts the ADB daemon with DaemonEngine's launch command. */
    @Override
    public CommandBuilder commandBuilder() {
        return DaemonEngine.ADB::buildLaunchCommand;
    }

    /** Nothing in the app sends events to the registered wireless-ADB screens, so none are kept. */
    @Override
    public EventRegistry getEventRegistry() {
        return screen -> { };
    }

    /** Each splash resume applies the privacy policy through the main function. */
    @Override
    public Callbacks callbacks() {
        return mainFunction::applyPrivacyPolicy;
    }

    private final Bridge bridge = new Bridge() {
        @Override
        public Class<? extends Fragment> fragmentClass() {
            return mainFunction.getSettingsFragmentClass();
        }

        @Override
        public boolean isWirelessEnabled() {
            return mainFunction.isAdbEnabled();
        }

        @Override
        public boolean isWirelessRunning() {
            return DaemonEngine.ADB.isRunning();
        }

        /** Connects over wireless ADB and launches the daemon; blocking, so off the main thread. */
        @Override
        public void attach(FragmentActivity activity) {
            Context context = activity.getApplicationContext();
            new Thread(() -> {
                try {
                    AdbSelfConnector.connect(context);
                } catch (Exception e) {
                    ErrorReporter.reportError(e);
                }
            }).start();
        }

        @Override
        public void detach(FragmentActivity activity) {
            DaemonEngine.ADB.stopDaemon();
        }

        /** Sends the launch the daemon-start script sends once the daemon runs. */
        @Override
        public void notifyStart(FragmentActivity activity) {
            activity.startActivity(new Intent("com.mirotra.icebox.LAUNCH")
                    .setPackage(getPackageName())
                    .putExtra("com.mirotra.IS_WIRELESS_LAUNCH", true));
        }

        @Override
        public void onStartClick(BaseLifecycleActivity activity) {
            mainFunction.showAboutDialog(activity);
        }
    };

    @Override
    public Bridge bridge() {
        return bridge;
    }
}
