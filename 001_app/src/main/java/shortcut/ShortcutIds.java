/*
 * Reads the id stored in a platform ShortcutInfo.
 */
package shortcut;

import android.content.pm.ShortcutInfo;

public final class ShortcutIds
{
    public static String idOf(ShortcutInfo shortcutInfo)
    {
        return shortcutInfo.getId();
    }
}
