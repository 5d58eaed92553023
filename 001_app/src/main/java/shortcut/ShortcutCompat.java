/*
 * Defines a builder-style shortcut API whose setters return the object for chaining and whose
 * requestPin and finishWithResult report whether they handled the request. create picks the
 * implementation: the composite pinned-plus-legacy one on Android O and later when a
 * ShortcutManager is available, and the legacy broadcast one otherwise.
 */
package shortcut;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.PersistableBundle;

import androidx.annotation.DrawableRes;

import app.util2.SdkVersion;

import java8.util.Objects;

abstract public class ShortcutCompat
{

    abstract public boolean requestPin();

    abstract public boolean finishWithResult();

    abstract public ShortcutCompat setExtras2(PersistableBundle bundle);

    abstract public ShortcutCompat setIconResource(@DrawableRes int resourceId);

    abstract public ShortcutCompat setIcon2(Bitmap bitmap);

    abstract public ShortcutCompat setId(final String shortcutId);

    abstract public ShortcutCompat setIntent2(Intent intent);

    abstract public ShortcutCompat setShortLabel2(String label);

    public static ShortcutCompat create(Activity activity)
    {
        if (SdkVersion.isSdkAtLeast(Build.VERSION_CODES.O))
        {
            ShortcutManager shortcutManager = activity.getSystemService(ShortcutManager.class);
            // getSystemService can return null, in which case the legacy path is used even on O.
            if (Objects.nonNull(shortcutManager))
            {
                return new CompositeShortcut(activity, shortcutManager);
            }
        }
        return new LegacyShortcut(activity);
    }

}
