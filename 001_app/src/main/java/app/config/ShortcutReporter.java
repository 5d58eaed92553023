/*
 * Tells the system ShortcutManager that the shortcut with the given id was used.
 */
package app.config;

import android.content.pm.ShortcutManager;

public final class ShortcutReporter {
    public static void reportUsed(ShortcutManager manager, String id) {
        manager.reportShortcutUsed(id);
    }
}
