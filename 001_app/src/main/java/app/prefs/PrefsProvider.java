package app.prefs;

import android.content.SharedPreferences;

/**
 * Source of the platform SharedPreferences that MmkvManager migrates from.
 */
public interface PrefsProvider {
    SharedPreferences openPrefs(String name, int mode);
}
