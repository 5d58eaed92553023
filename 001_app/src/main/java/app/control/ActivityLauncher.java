/*
 * Starts the PA or PG activity of this package and records static launch state that other code
 * reads. launchWithExtras is the single path that opens an activity. It stores the source page,
 * clears the huajiMode and tryoutOver flags, bumps an in-memory counter and a persisted
 * cold-launch counter, and enables the chosen component before starting it. PurchaseAnalytics
 * reads tryoutOver and huajiMode from here.
 */
package app.control;

import app.base.AppConstants;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.data.SettingsPrefs;

public class ActivityLauncher {
    /**
     * Intent extra key for the page that triggered the launch; createLaunchIntent and
     * launchWithExtras both write it.
     */
    public static String pageFromExtra = "EXTRA_PAGE_FROM";
    /**
     * Cleared on every launchWithExtras; PurchaseAnalytics.logPaywallView reports "tryout_over"
     * when this is true, ahead of huajiMode.
     */
    public static boolean tryoutOver = false;

    public static boolean huajiMode = false;

    /**
     * Preferences key under which the cold launch count survives process restarts.
     */
    private static String coldCountKey = "cold_p_c";
    public static String currentSource;

    /**
     * Counts launches in this process only; it restarts at 0 with the process, unlike the
     * persisted count.
     */
    private static int launchCount = 0;
    private static int sessionCount = 0;

    @Nullable
    public static String getHuajiQuery() {
        return huajiMode ? "huaji=1" : null;
    }

    public static ComponentName getPAComponent(Context c) {
        return new ComponentName(c.getPackageName(), "com.mirotra.icebox.activity.pAActivity.PAActivity");
    }

    public static ComponentName getPGComponent(Context c) {
        return new ComponentName(c.getPackageName(), "com.mirotra.icebox.activity.pGActivity.PGActivity");
    }

    /**
     * Because the lowercased literal contains "play", the installer decides: PG when the installer
     * equals the Play Store package, PA for any other installer or none.
     */
    private static Intent resolveLaunchIntent(Context context) {
        if (!"playA64".toLowerCase().contains("play")) {
            return new Intent().setComponent(getPAComponent(context));
        }
        String installerPackageName = DeviceInfo.getInstallerPackage(context);
        return TextUtils.equals(installerPackageName, AppConstants.playStorePackage)
                ? new Intent().setComponent(getPGComponent(context))
                : new Intent().setComponent(getPAComponent(context));
    }

    /**
     * Always targets PA rather than going through resolveLaunchIntent, and also carries the model
     * package name under its own extra key.
     */
    public static Intent createLaunchIntent(Context context, String modelPackageName, String fromPage) {
        return new Intent()
                .setComponent(getPAComponent(context))
                .putExtra(pageFromExtra, fromPage)
                .putExtra("com.mirotra.PA_ARG", modelPackageName);
    }

    public static void launch(Context context, String fromPage) {
        launchWithExtras(context, fromPage, null);
    }

    public static void launchWithExtras(Context c, String fromPage, @Nullable Bundle bundle) {
        currentSource = fromPage;
        huajiMode = false;
        tryoutOver = false;
        launchCount++;
        // Read, add one, write back: a stored 4 becomes 5 both here and in preferences; apply
        // updates memory at once and writes to disk asynchronously.
        sessionCount = SettingsPrefs.getPreferences(c)
                .getInt(coldCountKey, 0) + 1;
        SettingsPrefs.getPreferences(c)
                .edit()
                .putInt(coldCountKey, sessionCount)
                .apply();

        // 啓動 PA/PG Activity
        Intent intent = resolveLaunchIntent(c);
        // A disabled component cannot be started, so it is enabled first; DONT_KILL_APP keeps this
        // process running through the state change.
        c.getPackageManager().setComponentEnabledSetting(
                intent.getComponent(),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);

        intent.putExtra(pageFromExtra, fromPage);
        // Starting an activity from a non-Activity context without NEW_TASK throws, so services
        // and the application context need the flag.
        if (!(c instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        c.startActivity(intent, bundle);

    }


}
