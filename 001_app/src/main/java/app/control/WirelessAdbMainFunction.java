/*
 * Connects the wireless ADB module to this app by implementing its MainFunction bridge, each
 * override forwarding to the app's daemon engine, settings stores, screens or ADB connector.
 * Pairing and connection calls go to DaemonEngine.ADB and AdbSelfConnector. The intro and
 * pairing-notice checks read and then update stored values, so calling them changes what the next
 * call returns.
 */
package app.control;

import app.base2.BaseLifecycleActivity;
import app.data.AppSettings;
import app.data.FlagStore;
import app.launch.AdbEngineLauncher;
import app.launch.AppFragment;
import app.prefs.MmkvManager;
import app.prefs.MmkvPreferences;
import app.util2.ErrorReporter;

import android.content.Context;
import android.os.RemoteException;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;

import com.mirotra.icebox.App;
import com.mirotra.icebox.activity.FaqActivity;
import com.mirotra.icebox.uiComponent.preference.FeedbackPreference;
import com.mirotra.icebox.uiComponent.preference.PrivacyPreference;
import com.mirotra.icebox.utils.daemon.DaemonEngine;

import java.util.List;

import moe.shizuku.manager.wireless_adb.connect.AdbSelfConnector;
import moe.shizuku.manager.wireless_adb.util.IAppMain2WirelessAdbBridge;

public class WirelessAdbMainFunction extends IAppMain2WirelessAdbBridge.MainFunction {

    @Override
    public List<String> getDeviceList() {
        // Passes true to DaemonEngine.getStartScript and returns its lines unchanged.
        return DaemonEngine.getStartScript(true);
    }

    @Override
    public void startAdbService() {
        DaemonEngine.ADB.start();
    }

    @Override
    public boolean isAdbEnabled() {
        return FlagStore.getFlag();
    }

    @Override
    public boolean shouldShowIntro() {
        // Each call increments the stored count before answering, so only the very first call
        // returns true, and a call made just to check also uses up the intro.
        MmkvPreferences prefs = MmkvManager.getInstance().getWrapperPrefs();
        long launches = prefs.getLong("0xfb3e220062", 0);
        prefs.putLong("0xfb3e220062", launches + 1);
        return launches < 1;
    }

    @Override
    public void applyPrivacyPolicy(BaseLifecycleActivity activity) {
        Context applicationContext = activity.getApplicationContext();
        if(PrivacyPreference.shouldShow(applicationContext)) {
            PrivacyPreference.show(activity);
        }
    }

    @Override
    public void showAdbPairingNotice(ComponentActivity host) {
        // Shows the pairing notice once: firstCheckAndMark must return true and the legacy flag
        // must be unset, and the flag is set right after launching so later calls return early.
        final boolean initialized = AppSettings.firstCheckAndMark();
        if(!initialized) return;

        final boolean legacyFlagSet = AppSettings.isLegacyFlagSet();
        if(legacyFlagSet) return;

        ActivityLauncher.launch(host, "adb_paring_intro_notice");
        AppSettings.markLegacyFlag();
    }

    @Override
    public void openFeedback(ComponentActivity host) {
        FeedbackPreference.launch(host);
    }

    @Override
    public void openFaq(ComponentActivity host) {
        FaqActivity.launch(host);
    }

    @Override
    public void openFeedbackAlt(ComponentActivity host) {
        FeedbackPreference.launchInApp(host);
    }

    @Override
    public void showAboutDialog(BaseLifecycleActivity host) {
        AdbEngineLauncher.startBestEngine(host);
    }

    @Override
    public void connectAdbHost(String host, String port) {
        // Integer.parseInt throws NumberFormatException for a port that is not a plain integer,
        // and nothing here catches it.
        AdbSelfConnector.connect(App.getAppContext(), host, Integer.parseInt(port));
    }

    @Override
    public String getAppSummary() {
        return DaemonEngine.getDaemonIdentity();
    }

    @Override
    public Class<? extends Fragment> getSettingsFragmentClass() {
        return AppFragment.class;
    }

    @Override
    public void startPairing(String serviceName, String pairingCode) {
        try {
            // A RemoteException from the daemon is reported and swallowed, so the bridge caller
            // gets no signal that the pairing window failed to open.
            DaemonEngine.ADB.openPairingWindow(serviceName, pairingCode);
        } catch (RemoteException e) {
            ErrorReporter.reportError(e);
        }
    }

    @Override
    public void stopPairing() {
        try {
            DaemonEngine.ADB.closePairingWindow();
        } catch (RemoteException e) {
            ErrorReporter.reportError(e);
        }
    }

}
