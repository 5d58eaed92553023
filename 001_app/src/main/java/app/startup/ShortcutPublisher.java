/*
 * Replaces the app's whole set of dynamic shortcuts with the given list and returns the manager's
 * boolean result.
 */
package app.startup;

import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;

import java.util.List;

/**
 * Thin wrapper over dynamic shortcut publishing.
 */
public final class ShortcutPublisher {

    public static boolean publishShortcuts(ShortcutManager manager, List<ShortcutInfo> shortcuts) {
        return manager.setDynamicShortcuts(shortcuts);
    }
}
