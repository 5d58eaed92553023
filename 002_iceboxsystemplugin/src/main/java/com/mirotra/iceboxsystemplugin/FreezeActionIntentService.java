/*
 * Handles queued intents that disable, re-enable or launch packages, or turn the screen off.
 * onHandleIntent reads a package-name array and an integer action code from extras and dispatches
 * to one helper per code: 1 disables packages, 2 re-enables them, 4 re-enables and launches one
 * package, and 8 locks the screen. The service fields are assigned at the start of each intent and
 * shared by the helpers, so helpers must run only after that assignment.
 */
package com.mirotra.iceboxsystemplugin;

import root.shell.util.RootShell;

import android.app.ActivityManager;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Toast;

public class FreezeActionIntentService extends IntentService {
    private ActivityManager activityManager;
    private PackageManager packageManager;

    public FreezeActionIntentService() {
        super("FreezeActionIntentService");
    }

    // Sends the power key event through a root shell.
    private void lockScreen() {
        RootShell.run("input keyevent 26 ");
    }

    private void unfreezeApp(String packageName) {
        packageManager.setApplicationEnabledSetting(packageName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.COMPONENT_ENABLED_STATE_ENABLED);
        // A null launch intent shows the not-installed toast instead of starting anything.
        Intent intent = packageManager.getLaunchIntentForPackage(packageName);
        if (intent != null) {
            startActivity(intent);
        } else {
            Toast.makeText(this, getString(R.string.toast_app_not_installed), Toast.LENGTH_SHORT).show();
        }
    }

    private void unfreezeApps(String[] set) {
        for (String packageName : set) {
            packageManager.setApplicationEnabledSetting(packageName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.COMPONENT_ENABLED_STATE_DEFAULT);
        }
    }

    private void freezeApps(String[] set, boolean withToast) {
        int freezes = 0;
        for (String packageName : set) {
            // Background processes are killed before disabling, one package at a time.
            activityManager.killBackgroundProcesses(packageName);
            packageManager.setApplicationEnabledSetting(packageName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER, PackageManager.COMPONENT_ENABLED_STATE_DEFAULT);
            // No call result is checked, so the count equals the array length; three names give a
            // toast reporting 3.
            freezes++;
        }
        if (withToast && freezes > 0) {
            Toast.makeText(this, getString(R.string.toast_froze_x_apps, freezes), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) return;

        activityManager = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        packageManager = getPackageManager();

        String[] set = intent.getStringArrayExtra("RootActionIntentService.PACKAGE_NAME_SET");
        // A missing array becomes empty, so the loops run zero times and case 4 is skipped.
        set = (set == null ? new String[0] : set);

        // A missing action extra reads as 0, which reaches the default branch and does nothing.
        switch (intent.getIntExtra("RootActionIntentService.ROOT_ACTION", 0)) {
            case 1:
                freezeApps(set, intent.getBooleanExtra("RootActionIntentService.WITH_TOAST", false));
                break;
            case 2:
                unfreezeApps(set);
                break;
            case 4:
                // Only an array of exactly one name is launched; zero or two names are ignored.
                if (set.length == 1) {
                    unfreezeApp(set[0]);
                }
                break;
            case 8:
                lockScreen();
                break;
            default:
                break;
        }
    }
}
