/*
 * Creates a platform ShortcutInfo builder for the given context and shortcut id.
 */
package shortcut;

import android.content.Context;

public final class ShortcutInfoFactory
{
    public static android.content.pm.ShortcutInfo.Builder newBuilder(Context context, String id)
    {
        return new android.content.pm.ShortcutInfo.Builder(context, id);
    }
}
