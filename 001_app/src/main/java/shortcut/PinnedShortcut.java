/*
 * Pins a shortcut through ShortcutManager on Android O and later. Setters only store values, and
 * buildShortcutInfo turns them into a ShortcutInfo each time requestPin or finishWithResult runs.
 * requestPin asks the launcher to pin and passes a PendingIntent from PinResultBus so the result
 * comes back under the shortcut's id. finishWithResult hands the shortcut back as the activity
 * result, but only when pinning is supported and the calling app is the home launcher.
 */
package shortcut;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.PersistableBundle;
import android.text.TextUtils;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import app.util2.RandomUtils;

import java8.util.Objects;
import java8.util.Optional;

@TargetApi(Build.VERSION_CODES.O)
class PinnedShortcut extends ShortcutCompat
   {

    private final Activity activity;
    private final ShortcutManager shortcutManager;
    private @Nullable String shortcutId;
    /**
     * Used only when no bitmap is set; it stays 0 if setIconResource is never called.
     */
    private @DrawableRes int iconResId;
    private @Nullable Bitmap bitmap;
    private @Nullable Intent intent;
    private @Nullable String shortLabel;
    private @Nullable PersistableBundle extras;

    PinnedShortcut(Activity activity, ShortcutManager shortcutManager)
    {
        this.activity = activity;
        this.shortcutManager = shortcutManager;

    }

    private ShortcutInfo buildShortcutInfo()
    {
        Icon icon = Objects.nonNull(bitmap) ? Icon.createWithBitmap(bitmap) : Icon.createWithResource(activity, iconResId);
        ShortcutStartup.init();
        return ShortcutInfoFactory.newBuilder(activity, resolveId())
                .setIntent(intent)
                .setIcon(icon)
                .setShortLabel(shortLabel)
                .setExtras(extras)
                .build();
    }

    private String resolveId()
    {
        // Without an explicit id a fresh one is generated on every call, so two builds of the same
        // object can differ.
        return Objects.requireNonNullElseGet(shortcutId, this::generateId);
    }

    private final static String findHomeLauncherPackage(Context context)
    {
        Intent toLauncher = new Intent(Intent.ACTION_MAIN);
        toLauncher.addCategory(Intent.CATEGORY_HOME);
        // Resolves the default handler of the home intent; the result is null when nothing
        // resolves.
        return Optional.ofNullable(context.getPackageManager().resolveActivity(toLauncher, PackageManager.MATCH_DEFAULT_ONLY)).map(PinnedShortcut::toActivityInfo).map(PinnedShortcut::packageNameOf).orElse(null);
    }

    private String generateId()
    {
        // The id joins a random part and the absolute hash of the label plus the intent data, so a
        // random part of 17 and a hash of -42 give 17_42; the intent must be set here or this
        // throws NullPointerException.
        return RandomUtils.randomInRange(0, 200) + "_" + Math.abs((shortLabel + intent.getDataString()).hashCode());
    }


    private static ActivityInfo toActivityInfo(ResolveInfo resolveInfo)
    {
        return resolveInfo.activityInfo;
    }

    private static String packageNameOf(ActivityInfo actInfo)
    {
        return actInfo.packageName;
    }


    @Override
    public boolean requestPin()
    {
        ShortcutInfo shortcutInfo = buildShortcutInfo();
        // The id is read back from the built ShortcutInfo, so a generated id matches the one the
        // pin callback reports.
        return shortcutManager.requestPinShortcut(shortcutInfo, PinResultBus.INSTANCE.createPinIntent(activity, ShortcutIds.idOf(shortcutInfo)).getIntentSender());
    }


    @Override
    public boolean finishWithResult()
    {
        ShortcutInfo shortcutInfo = buildShortcutInfo();
        Intent resultIntent = shortcutManager.createShortcutResultIntent(shortcutInfo);
        boolean isPinSupported = ((resultIntent != null) && shortcutManager.isRequestPinShortcutSupported());
        String pkg = findHomeLauncherPackage(activity);
        // An unknown home launcher counts as a match; otherwise the caller must be that launcher's
        // package.
        boolean isDefaultLauncher = (pkg != null) ? TextUtils.equals(pkg, activity.getCallingPackage()) : true;
        if (isPinSupported && isDefaultLauncher)
        {
            activity.setResult(Activity.RESULT_OK, resultIntent);
            activity.finishAndRemoveTask();

        }
        // Returning false leaves the activity running, which lets CompositeShortcut fall back to
        // the legacy result.
        return isPinSupported && isDefaultLauncher;
    }

    @Override
    public ShortcutCompat setExtras2(PersistableBundle bundle)
    {
        this.extras = bundle;
        return this;
    }

    @Override
    public ShortcutCompat setId(final String id)
    {
        this.shortcutId = id;
        return this;
    }

    @Override
    public PinnedShortcut setIconResource(@DrawableRes int resourceId)
    {
        this.iconResId = resourceId;
        return this;
    }

    @Override
    public PinnedShortcut setIcon2(Bitmap bitmap)
    {
        this.bitmap = bitmap;
        return this;
    }

    @Override
    public PinnedShortcut setIntent2(Intent intent)
    {
        this.intent = intent;
        return this;
    }

    @Override
    public PinnedShortcut setShortLabel2(String label)
    {
        this.shortLabel = label;
        return this;
    }
}
