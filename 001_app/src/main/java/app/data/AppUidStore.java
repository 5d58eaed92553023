/*
 * Keeps an allow flag per UID in one preference store, keyed by the UID object's toString text.
 * isAllowed reports false for any UID never stored, and disallow writes an explicit false rather
 * than removing the key.
 */
package app.data;

import com.mirotra.icebox.App;
import com.mirotra.icebox.model.AppUIDInfo;

import app.prefs.MmkvManager;
import app.prefs.MmkvPreferences;

public enum AppUidStore {
    INSTANCE;

    private final MmkvPreferences db = MmkvManager.getInstance()
            .getPrefs(App.getInstance2(), "0x467b00a1");

    public void allow(AppUIDInfo uid) {
        db.putBoolean(uid.toString(), true);
    }

    public boolean isAllowed(AppUIDInfo uid) {
        return db.getBoolean(uid.toString(), false);
    }

    public void disallow(AppUIDInfo uid) {
        db.putBoolean(uid.toString(), false);
    }
}
