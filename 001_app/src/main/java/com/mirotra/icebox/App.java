package com.mirotra.icebox;

import android.content.Context;

import app.base2.App2;

/**
 * The app's Application (the manifest's android:name), built on its bare form {@link App2}: the
 * instance is set in attachBaseContext, before any other component runs.
 */
public class App extends App2 {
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
}
