/*
 * Exposes a ShortcutInfo's extras bundle through a static helper, which the pinned shortcut loader
 * calls.
 */
package app.model3;

import android.content.pm.ShortcutInfo;
import android.os.PersistableBundle;

public final class ShortcutUtils {
    public static PersistableBundle getExtras(ShortcutInfo si){
        return si.getExtras();
    }
}
