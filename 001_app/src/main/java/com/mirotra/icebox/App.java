package com.mirotra.icebox;

import android.content.Context;
import android.content.SharedPreferences;

import app.base2.App2;
import app.prefs.PrefsContextWrapper;
import app.prefs.PrefsProvider;

/**
 * The app's Application (the manifest's android:name), built on its bare form {@link App2}: the
 * instance is set in attachBaseContext, before any other component runs.
 */
public class App extends App2 implements PrefsProvider {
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
}
