package app.control;

import app.data.SettingsPrefs;

import android.content.Context;

/**
 * Counts app launches in the settings preferences; the count persists across restarts.
 */
public class LaunchCounter {

    public static void incrementLaunchCount(Context context) {
        SettingsPrefs prefs = SettingsPrefs.getInstance(context);
        prefs.setLaunchCount(prefs.getLaunchCount() + 1);
    }

    public static int getLaunchCount(Context context) {
        return SettingsPrefs.getInstance(context).getLaunchCount();
    }
}
