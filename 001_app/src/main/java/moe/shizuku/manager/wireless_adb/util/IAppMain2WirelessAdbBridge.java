package moe.shizuku.manager.wireless_adb.util;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.List;

import app.base2.BaseLifecycleActivity;
import app.util2.EventBus;

/**
 * What the wireless-ADB screens need from the host app; the Application implements it, and the
 * wireless-ADB code reaches it by casting the application context.
 */
public interface IAppMain2WirelessAdbBridge {

    MainFunction getMainFunction();

    CommandBuilder commandBuilder();

    EventRegistry getEventRegistry();

    Callbacks callbacks();

    Bridge bridge();

    /**
     * Where the wireless-ADB screens register themselves when created.
     */
    interface EventRegistry {
        void register(EventBus screen);
    }

    /**
     * Hand-offs from the splash screen to the host app.
     */
    interface Callbacks {
        void onSplashResumed(BaseLifecycleActivity activity);
    }

    /**
     * What the splash screen's buttons, options sheet and debug menu call.
     */
    interface Bridge {
        Class<? extends Fragment> fragmentClass();

        boolean isWirelessEnabled();

        boolean isWirelessRunning();

        void attach(FragmentActivity activity);

        void detach(FragmentActivity activity);

        void notifyStart(FragmentActivity activity);

        void onStartClick(BaseLifecycleActivity activity);
    }

    /**
     * Builds the shell command that starts the app's daemon, run over the ADB connection.
     */
    interface CommandBuilder {
        String buildDaemonLaunchCommand();
    }

    /**
     * The host app's functions the wireless-ADB screens call.
     */
    abstract class MainFunction {

        public abstract List<String> getDeviceList();

        public abstract void startAdbService();

        public abstract boolean isAdbEnabled();

        public abstract boolean shouldShowIntro();

        public abstract void applyPrivacyPolicy(BaseLifecycleActivity activity);

        public abstract void showAdbPairingNotice(ComponentActivity host);

        public abstract void openFeedback(ComponentActivity host);

        public abstract void openFaq(ComponentActivity host);

        public abstract void openFeedbackAlt(ComponentActivity host);

        public abstract void showAboutDialog(BaseLifecycleActivity host);

        public abstract void connectAdbHost(String host, String port);

        public abstract String getAppSummary();

        public abstract Class<? extends Fragment> getSettingsFragmentClass();

        /**
         * Opens the device's wireless debugging pairing service under serviceName, with the
         * given pairing code.
         */
        public abstract void startPairing(String serviceName, String pairingCode);

        public abstract void stopPairing();
    }
}
