/*
 * Builds a shortcut the pre-pinning way, by filling one launcher intent with name, icon and target
 * extras and then either broadcasting it as an install request or returning it as the activity
 * result. The target intent and id are held in fields and copied into that intent only when
 * requestPin or finishWithResult runs, so the last values set win.
 */
package shortcut;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.PersistableBundle;

import androidx.annotation.DrawableRes;

@Deprecated
class LegacyShortcut extends ShortcutCompat
{

    private final Activity activity;
    private final Intent broadcastIntent;
    /**
     * Holds the value passed to setId, which is used as the key for PinResultBus and not as the
     * visible label.
     */
    private String label;
    private Intent intent;


    public LegacyShortcut(Activity activity)
    {
        this.activity = activity;
        this.broadcastIntent = new Intent();
    }

    @Override
    public boolean requestPin()
    {
        broadcastIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
        broadcastIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        broadcastIntent.putExtra("duplicate", false);
        activity.sendBroadcast(broadcastIntent);
        // Success is reported at once with the OLD outcome, and true is returned without any reply
        // from the launcher.
        PinResultBus.INSTANCE.notifySuccess(this.label);
        return true;
    }


    @Override
    public boolean finishWithResult()
    {
        broadcastIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        activity.setResult(Activity.RESULT_OK, broadcastIntent);
        activity.finishAndRemoveTask();
        return true;
    }

    @Override
    public ShortcutCompat setExtras2(PersistableBundle bundle)
    {
        // ignore
        return this;
    }

    @Override
    public ShortcutCompat setId(final String id)
    {
        this.label = id;
        return this;
    }

    @Override
    public LegacyShortcut setIconResource(@DrawableRes int resourceId)
    {
        Intent.ShortcutIconResource iconResource = Intent.ShortcutIconResource.fromContext(activity.getApplicationContext(),
                resourceId);
        // Both icon extras can end up set if setIconResource and setIcon2 are both called.
        broadcastIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
        return this;
    }

    @Override
    public LegacyShortcut setIcon2(Bitmap bitmap)
    {
        broadcastIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, bitmap);
        return this;
    }

    @Override
    public LegacyShortcut setIntent2(Intent intent)
    {
        this.intent = intent;
        return this;
    }

    @Override
    public LegacyShortcut setShortLabel2(String label)
    {
        broadcastIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, label);
        return this;
    }
}
