/*
 * Reads a shortcut's launch intent, as a method reference for reusing an existing shortcut.
 */
package app.startup;

import android.content.Intent;
import android.content.pm.ShortcutInfo;

/**
 * Thin wrapper around {@link ShortcutInfo#getIntent()}.
 */
public final class ShortcutIntents {

    public static Intent extractIntent(ShortcutInfo info) {
        return info.getIntent();
    }
}
