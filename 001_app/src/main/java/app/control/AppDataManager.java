package app.control;

import android.content.Context;

import app.prefs.MmkvManager;
import app.startup.AppStartup;

/**
 * The app's own stored data, held in the MMKV stores of MmkvManager.
 */
public class AppDataManager {

    /**
     * True when the default settings store holds any entry.
     */
    public static boolean hasIceboxData(Context context) {
        return MmkvManager.getInstance().getDefaultPrefs().getAllKeys().length > 0;
    }

    /**
     * Clears the default store and the named stores through MmkvManager's Cleaner; cache stores
     * stay.
     */
    public static void cleanIceboxData(Context context) {
        MmkvManager.getInstance().getCleaner().clearAll();
    }

    /**
     * Runs the version set-up again; with the stored version code cleared it runs every step,
     * as on a fresh install.
     */
    public static void initialize(Context context) {
        AppStartup.migrate(context);
    }
}
