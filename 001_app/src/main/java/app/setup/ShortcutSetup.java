package app.setup;

import android.content.Context;

import app.startup.ShortcutUpdater;

/**
 * Publishes the launcher's dynamic shortcuts (freeze-all, lock and the top apps) at process start.
 */
public class ShortcutSetup {
    public static void init(Context context) {
        ShortcutUpdater.updateShortcuts(context);
    }
}
