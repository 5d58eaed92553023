/*
 * Configures a home-screen shortcut through a ShortcutCompat and then either requests the pin or
 * finishes the flow. Setters return this for chaining. The freeze and defrost helpers and setApp
 * give the shortcut a VIEW intent aimed at this app's own package, setLabel sets the id, and send
 * calls requestPin. Static helpers write and read the PersistableBundle extras that identify the
 * target app, its frozen flag and an optional meta shortcut with a cached icon.
 */
package app.control;

import app.util.IconCache;
import app.util2.ErrorReporter;

import shortcut.ShortcutCompat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.PersistableBundle;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.mirotra.icebox.App;
import com.mirotra.icebox.model.AppInfo;
import com.mirotra.icebox.model.AppShortcutModel;
import com.mirotra.icebox.model.AppUIDInfo;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java8.util.Optional;

public class ShortcutBuilder {
    private final ShortcutCompat shortcutSender;
    private final Activity activity;
    private String label;

    public ShortcutBuilder(Activity activity) {
        this.activity = activity;
        this.shortcutSender = ShortcutCompat.create(activity);
    }

    public String getLabel() {
        return label;
    }

    public ShortcutBuilder defrostAll() {
        // setPackage limits resolution of the deep-link intent to this app's own package.
        shortcutSender.setIntent2(new Intent(Intent.ACTION_VIEW,
                Uri.parse("icebox://action/defrost_all"))
                .setPackage(App.getInstance2().getPackageName()));
        return this;
    }

    public ShortcutBuilder freezeAll() {
        shortcutSender.setIntent2(new Intent(Intent.ACTION_VIEW,
                Uri.parse("icebox://action/freeze_all"))
                .setPackage(App.getInstance2().getPackageName()));
        return this;
    }

    public ShortcutBuilder freezeAllAndLock() {
        shortcutSender.setIntent2(new Intent(Intent.ACTION_VIEW,
                Uri.parse("icebox://action/freeze_all_and_lock"))
                .setPackage(App.getInstance2().getPackageName()));
        return this;
    }

    public ShortcutBuilder setApp(AppInfo appInfo, @Nullable AppShortcutModel shortcutModel) {
        // Extras are set first, which also queues the icon save for a meta shortcut. The run URI
        // carries the shortcut model's intent, or null when there is no model.
        shortcutSender.setExtras2(buildExtras(appInfo, shortcutModel))
                .setIntent2(new Intent(Intent.ACTION_VIEW,
                        DeepLinks.buildRunAppUri(appInfo, Optional.ofNullable(shortcutModel)
                                .map(AppShortcutModel::getIntent)
                                .orElse(null)))
                        .setPackage(App.getInstance2().getPackageName()));
        return this;
    }

    public void send() {
        shortcutSender.requestPin();
    }

    public void cancel() {
        shortcutSender.finishWithResult();
    }

    public ShortcutBuilder setLabel(String label) {
        this.label = label;
        // The label doubles as the shortcut id, so two shortcuts with the same label share one id.
        shortcutSender.setId(label);
        return this;
    }

    /**
     * The shortcut id, which is the label.
     */
    public String getId() {
        return label;
    }

    public ShortcutBuilder setTitle(String title) {
        shortcutSender.setShortLabel2(title);
        return this;
    }

    public ShortcutBuilder setIcon(@DrawableRes int iconId) {
        shortcutSender.setIconResource(iconId);
        return this;
    }

    public ShortcutBuilder setBitmap(Bitmap bitmap) {
        shortcutSender.setIcon2(bitmap);
        return this;
    }

    public ShortcutBuilder setTitleResource(@StringRes int titleId) {
        return setTitle(activity.getString(titleId));
    }

    public static PersistableBundle buildExtras(AppInfo appInfo, AppShortcutModel shortcutModel) {
        PersistableBundle extras = new PersistableBundle();
        extras.putString("EXTRA_PACKAGE_NAME", appInfo.getPackageName());
        extras.putInt("EXTRA_USER_HASH", appInfo.getUserHashCode());
        // Flags are stored as the ints 1 or 0, and isFrozen, isMetaShortcut and setFrozen read and
        // write them in that form.
        extras.putInt("EXTRA_IS_FROZEN", appInfo.isFrozen() ? 1 : 0);
        extras.putInt("EXTRA_IS_META_SHORTCUT", shortcutModel != null ? 1 : 0);
        if (shortcutModel != null) {
            extras.putString("EXTRA_META_NAME", shortcutModel.shortLabel);
            // A fresh icon id goes into the extras and the bitmap is saved under it on the IO
            // scheduler, so the extras are returned before that save finishes.
            String bitmapId = shortcutModel.getNewId();
            extras.putString("EXTRA_ICON_ID", bitmapId);
            Observable.just(bitmapId)
                    .observeOn(Schedulers.io())
                    .subscribe(s -> saveIcon(shortcutModel, s), ErrorReporter::reportError);
        }
        return extras;
    }

    private static void saveIcon(AppShortcutModel shortcutModel, String s) {
        IconCache.getInstance(App.getInstance2()).saveBitmapAsync(s, shortcutModel.bitmap);
    }

    public static Optional<AppUIDInfo> appInfoFromBundle(PersistableBundle persistableBundle) {
        // A null bundle, or any failure while building the AppUIDInfo, gives an empty Optional
        // instead of an exception; a missing user hash reads as 0.
        if (persistableBundle == null) return Optional.empty();
        try {
            return Optional.of(new AppUIDInfo(
                    persistableBundle.getString("EXTRA_PACKAGE_NAME"),
                    persistableBundle.getInt("EXTRA_USER_HASH")
            ));
        } catch (Throwable ignored) {
            return Optional.empty();
        }
    }

    public static Single<Bitmap> loadIcon(PersistableBundle bundle) {
        if (bundle == null)
            return Single.error(() -> new NullPointerException("bundle == null"));
        // A missing icon id is passed on to IconCache as null.
        String bitmapId = bundle.getString("EXTRA_ICON_ID");
        return IconCache
                .getInstance(App.getInstance2())
                .loadBitmapAsync(App.getInstance2(), bitmapId)
                .subscribeOn(Schedulers.io());
    }

    @Nullable
    public static String getMetaName(PersistableBundle bundle) {
        if (bundle == null) return null;
        return bundle.getString("EXTRA_META_NAME");
    }

    public static boolean isFrozen(PersistableBundle bundle) {
        if (bundle == null) return false;
        // The missing key defaults to 0, so a bundle without the flag reads as not frozen.
        return bundle.getInt("EXTRA_IS_FROZEN", 0) == 1;
    }

    public static boolean isMetaShortcut(PersistableBundle bundle) {
        if (bundle == null) return false;
        return bundle.getInt("EXTRA_IS_META_SHORTCUT", 0) == 1;
    }

    public static PersistableBundle setFrozen(PersistableBundle bundle, boolean isFrozen) {
        // Changes the bundle in place and returns it; null passes through as null.
        if (bundle == null) return null;
        bundle.putInt("EXTRA_IS_FROZEN", isFrozen ? 1 : 0);
        return bundle;
    }
}
