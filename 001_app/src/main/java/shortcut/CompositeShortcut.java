/*
 * Combines the pinned-shortcut and legacy broadcast implementations behind one ShortcutCompat:
 * every setter is copied to both, and each action tries the pinned one first and uses the legacy
 * one only as a fallback.
 */
package shortcut;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.os.PersistableBundle;

import androidx.annotation.DrawableRes;

public class CompositeShortcut extends ShortcutCompat
{
    private final LegacyShortcut legacy;
    private final PinnedShortcut pinned;

    public CompositeShortcut(Activity activity, ShortcutManager shortcutManager)
    {
        this.pinned = new PinnedShortcut(activity, shortcutManager);
        this.legacy = new LegacyShortcut(activity);
    }

    @Override
    public boolean requestPin()
    {
        // The || short-circuits, so the legacy broadcast is sent only when the pinned request
        // returns false.
        return pinned.requestPin() || legacy.requestPin();
    }

    @Override
    public boolean finishWithResult()
    {
        // Likewise, the legacy result is set only when the pinned one declines, for example when
        // the caller is not the default launcher.
        return pinned.finishWithResult() || legacy.finishWithResult();
    }

    @Override
    public ShortcutCompat setExtras2(PersistableBundle extras)
    {
        pinned.setExtras2(extras);
        legacy.setExtras2(extras);
        // Returning this rather than a child keeps chained calls on the composite, so later
        // setters still reach both.
        return this;
    }

    @Override
    public ShortcutCompat setIconResource(@DrawableRes int resourceId)
    {
        pinned.setIconResource(resourceId);
        legacy.setIconResource(resourceId);
        return this;
    }


    @Override
    public ShortcutCompat setIcon2(Bitmap bitmap)
    {
        pinned.setIcon2(bitmap);
        legacy.setIcon2(bitmap);
        return this;
    }


    @Override
    public ShortcutCompat setId(String id)
    {
        pinned.setId(id);
        legacy.setId(id);
        return this;
    }


    @Override
    public ShortcutCompat setIntent2(Intent intent)
    {
        pinned.setIntent2(intent);
        legacy.setIntent2(intent);
        return this;
    }

    @Override
    public ShortcutCompat setShortLabel2(String label)
    {
        pinned.setShortLabel2(label);
        legacy.setShortLabel2(label);
        return this;
    }
}
