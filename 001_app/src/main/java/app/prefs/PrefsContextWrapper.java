package app.prefs;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;

import java.util.Locale;

public class PrefsContextWrapper extends ContextWrapper implements PrefsProvider {

    private final Context baseContext;

    public PrefsContextWrapper(Context base) {
        super(base);
        baseContext = base;
    }

    @Override
    public SharedPreferences openPrefs(String name, int mode) {
        if (baseContext instanceof PrefsProvider) {
            return ((PrefsProvider) baseContext).openPrefs(name, mode);
        } else {
            return baseContext.getSharedPreferences(name, mode);
        }
    }

    @Override
    public SharedPreferences getSharedPreferences(String name, int mode) {
        // Names containing "webview" in any letter case stay on the platform store, e.g.
        // "MyWebView_prefs". All other names are redirected to MMKV.
        if (name != null && name.toLowerCase(Locale.ROOT).contains("webview")) {
            return openPrefs(name, mode);
        } else {
            return MmkvManager.getInstance().getPrefs(this, name);
        }
    }
}
