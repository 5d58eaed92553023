package app.control;

import app.base2.BaseLifecycleActivity;
import app.data.AppSettings;
import app.data.FlagStore;
import app.launch.AdbEngineLauncher;
import app.launch.AppFragment;
import app.prefs.MmkvManager;
import app.prefs.MmkvPreferences;

import android.content.Context;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;

import com.mirotra.icebox.activity.FaqActivity;
import com.mirotra.icebox.uiComponent.preference.FeedbackPreference;
import com.mirotra.icebox.uiComponent.preference.PrivacyPreference;
import com.mirotra.icebox.utils.daemon.AdbDaemonState;

import java.util.List;

import moe.shizuku.manager.wireless_adb.util.IAppMain2WirelessAdbBridge;

/**
 * Bridge that forwards wireless ADB screen calls to this app's own components.
 */
public class WirelessAdbMainFunction extends IAppMain2WirelessAdbBridge.MainFunction {

    @Override
    public List<String> getDeviceList() {
        return AdbDaemonState.p(true);
    }

    @Override
    public void startAdbService() {
        AdbDaemonState.ADB.q();
    }

    @Override
    public boolean isAdbEnabled() {
        return FlagStore.getFlag();
    }

    @Override
    public boolean shouldShowIntro() {
        MmkvPreferences prefs = MmkvManager.getInstance().getWrapperPrefs();
        // A launch counter: every call stores one more, and only the first call, when nothing is
        // stored yet, sees 0.
        long launches = prefs.getLong("0xfb3e220062", 0);
        prefs.putLong("0xfb3e220062", launches + 1);
        // True only on the very first call, e.g. 0 stored gives true, 1 gives false.
        return launches < 1;
    }

    @Override
    public void applyPrivacyPolicy(BaseLifecycleActivity activity) {
        Context applicationContext = activity.getApplicationContext();
        if(PrivacyPreference.d(applicationContext)) {
            PrivacyPreference.l(activity);
        }
    }

    @Override
    public void showAdbPairingNotice(ComponentActivity host) {
        // Nothing is shown unless firstCheckAndMark returns true.
        final boolean initialized = AppSettings.firstCheckAndMark();
        if(!initialized) return;

        final boolean legacyFlagSet = AppSettings.isLegacyFlagSet();
        if(legacyFlagSet) return;

        // The notice opens first and the legacy flag is set afterwards, so later calls return
        // early.
        ActivityLauncher.launch(host, "adb_paring_intro_notice");
        AppSettings.markLegacyFlag();
    }

    @Override
    public void openFeedback(ComponentActivity host) {
        FeedbackPreference.f(host);
    }

    @Override
    public void openFaq(ComponentActivity host) {
        FaqActivity.E0(host);
    }

    @Override
    public void openFeedbackAlt(ComponentActivity host) {
        FeedbackPreference.h(host);
    }

    @Override
    public void showAboutDialog(BaseLifecycleActivity host) {
        // Starts the ADB engine; no dialog is built here.
        AdbEngineLauncher.startBestEngine(host);
    }

    @Override
    public void connectAdbHost(String host, String port) {
        AdbDaemonState.ADB.P(host, port);
    }

    @Override
    public String getAppSummary() {
        return AdbDaemonState.n();
    }

    @Override
    public Class<? extends Fragment> getSettingsFragmentClass() {
        return AppFragment.class;
    }

}
