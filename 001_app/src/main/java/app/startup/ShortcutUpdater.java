/*
 * Builds and publishes the app's dynamic launcher shortcuts. updateShortcuts picks one of two
 * lists. With the biometric lock off, it publishes a freeze-all shortcut followed by shortcuts for
 * apps from UsageTracker's sorted list. With the lock on, it publishes only freeze-lock and
 * freeze-all. Per-app shortcuts come from buildAppShortcut, which can also rebuild an existing
 * shortcut, keeping its id, intent and extras while refreshing the frozen marker on label and
 * icon. The finished list goes to ShortcutPublisher on the main thread.
 */
package app.startup;

import app.util.AppIconLoader;

import app.control.IconPrefixHelper;
import app.control.ShortcutBuilder;

import app.model3.ShortcutUtils;

import app.config.UsageTracker;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.PersistableBundle;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.mirotra.icebox.R;
import com.mirotra.icebox.activity.ShortcutActionActivity;
import com.mirotra.icebox.model.AppInfo;

import app.data.BiometricLock;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import java8.util.Objects;
import java8.util.Optional;

import app.util2.ErrorReporter;
import app.util2.SdkVersion;

import shortcut.ShortcutInfoFactory;
import shortcut.ShortcutIds;

public class ShortcutUpdater {

    public static void updateShortcuts(Context context) {
        // Dynamic shortcuts need API 25 (N_MR1); older devices, or a missing ShortcutManager, get
        // none.
        if (SdkVersion.isSdkBelow(Build.VERSION_CODES.N_MR1)) {
            return;
        }

        ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
        if (Objects.isNull(shortcutManager)) {
            return;
        }

        if (!BiometricLock.INSTANCE.isLockEnabled()) {
            // The per-activity cap bounds the whole list, freeze-all included. With a cap of 5,
            // take keeps 4 apps and startWith puts freeze-all in front, filling all 5 slots; a cap
            // of 0 keeps no apps. Each app shortcut is built asynchronously through flatMap, and
            // the results are collected into one list.
            int maxShortcuts = shortcutManager.getMaxShortcutCountPerActivity();
            // Observable: 每次触发一个App的快捷方式，Single: 最后输出的是一个有序的列表，SingleObserver: 将列表传给manager
            Single<ArrayList<ShortcutInfo>> shortcutInfos = UsageTracker.getInstance(context)
                    .loadSortedApps(context, -1, maxShortcuts)
                    .flatMapObservable(Observable::fromIterable) // flatten
                    .take(Math.max(0, maxShortcuts - 1)) // 开头为一键冻结，因此需要少一个位置
                    .flatMap(i -> toObservable(context, i))
                    .startWith(buildFreezeAllShortcut(context).toObservable())
                    .collect(ArrayList<ShortcutInfo>::new, ArrayList::add) // single
                    .observeOn(AndroidSchedulers.mainThread());
            // Publishing happens on the main thread; an error from any build step is reported
            // instead of publishing.
            shortcutInfos.subscribe(shortcuts -> ShortcutPublisher.publishShortcuts(shortcutManager, shortcuts), ErrorReporter::reportError); // subscribe
        } else {
            // Single: 最后输出的是一个有序的列表，SingleObserver: 将列表传给manager
            Single<ArrayList<ShortcutInfo>> shortcutInfos = buildFreezeLockShortcut(context).toObservable()
                    .concatWith(buildFreezeAllShortcut(context).toObservable())
                    .collect(ArrayList<ShortcutInfo>::new, ArrayList::add) // single
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread());
            // Under the lock, only the two fixed shortcuts are published, freeze-lock first.
            shortcutInfos.subscribe(shortcuts -> ShortcutPublisher.publishShortcuts(shortcutManager, shortcuts), ErrorReporter::reportError); // subscribe
        }

    }

    @RequiresApi(api = Build.VERSION_CODES.N_MR1)
    private static Single<ShortcutInfo> buildFreezeAllShortcut(Context context) {
        // Action VIEW with no extras. ShortcutActionActivity is the target of every intent built
        // in this class.
        Intent intent = new Intent(context, ShortcutActionActivity.class)
                .setAction(Intent.ACTION_VIEW);
        return Single.just(
                ShortcutInfoFactory.newBuilder(context, "freeze_all")
                .setShortLabel(context.getString(R.string.one_key_freeze))
                .setIcon(Icon.createWithResource(context, R.drawable.ic_ac_unit_black_24dp))
                .setIntent(intent)
                .build()
        );
    }

    @RequiresApi(api = Build.VERSION_CODES.N_MR1)
    private static Single<ShortcutInfo> buildFreezeLockShortcut(Context context) {
        // The lock-screen extra is the only difference between this intent and the freeze-all one.
        Intent intent = new Intent(context, ShortcutActionActivity.class)
                .putExtra("intent_lock_screen", true)
                .setAction(Intent.ACTION_VIEW);
        return Single.just(ShortcutInfoFactory.newBuilder(context, "freeze_lock")
                .setShortLabel(context.getString(R.string.lock))
                .setLongLabel(context.getString(R.string.freeze_lock))
                .setIcon(Icon.createWithResource(context, R.drawable.ic_lock_black_24dp))
                .setIntent(intent)
                .build());
    }

    @RequiresApi(api = Build.VERSION_CODES.N_MR1)
    public static Single<ShortcutInfo> buildAppShortcut(Context context, AppInfo appInfo, @Nullable ShortcutInfo old) {
        // With no old shortcut, every value falls back to appInfo: the package name as id, a fresh
        // launch intent and new extras. The label is the app name whenever getMetaName gives null.
        PersistableBundle bundle = Optional.ofNullable(old)
                .map(ShortcutUtils::getExtras)
                .orElse(null);
        String label = Objects.requireNonNullElseGet(ShortcutBuilder.getMetaName(bundle), appInfo::getAppName);
        String id = Optional.ofNullable(old).map(ShortcutIds::idOf).orElseGet(appInfo::getPackageName);
        // Reusing the old intent keeps whatever target the existing shortcut already had.
        Intent intent = Optional.ofNullable(old).map(ShortcutIntents::extractIntent)
                .orElseGet(() -> buildLaunchIntent(context, appInfo));
        // Existing extras only get their frozen flag updated; otherwise extras are built from
        // appInfo.
        PersistableBundle newExtras = Optional.ofNullable(bundle).map(o -> mergeBundle(appInfo, o))
                .orElseGet(() -> createBundle(appInfo));

        boolean sameSource = ShortcutBuilder.isMetaShortcut(bundle);

        // lastOrError takes the loader's final icon, and fails if the loader emits none.
        Single<Drawable> iconStage = AppIconLoader.getIcon(context, appInfo).lastOrError(); // 生成原生图标
        if (sameSource) {
            // For meta shortcuts, the stored bitmap is tried first, with the native icon stage as
            // the fallback on error.
            iconStage = ShortcutBuilder.loadIcon(bundle)
                    .map(p -> toDrawable(context, p))
                    .cast(Drawable.class)
                    .onErrorResumeNext(iconStage);
        }
        return iconStage.compose(IconPrefixHelper.drawableIconTransformer(context, appInfo.isFrozen())) // 在原生图标前部增加冻结图标
                .map(i -> buildShortcutInfo(context, id, label, appInfo, intent, newExtras, i));
    }

    private static ObservableSource<ShortcutInfo> toObservable(Context context, AppInfo i) {
        return buildAppShortcut(context, i, null).toObservable();
    }

    private static Intent buildLaunchIntent(Context context, AppInfo appInfo) {
        // Package name and user hash travel as extras under these keys.
        return new Intent(context, ShortcutActionActivity.class)
                .putExtra("RootActionIntentService.PACKAGE_NAME", appInfo.getPackageName())
                .putExtra("RootActionIntentService.USER_HASH", appInfo.getUserHashCode())
                .setAction(Intent.ACTION_VIEW);
    }

    private static PersistableBundle mergeBundle(AppInfo appInfo, PersistableBundle old) {
        return ShortcutBuilder.setFrozen(old, appInfo.isFrozen());
    }

    private static PersistableBundle createBundle(AppInfo appInfo) {
        return ShortcutBuilder.buildExtras(appInfo, null);
    }

    private static BitmapDrawable toDrawable(Context context, final Bitmap bitmap) {
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /**
     * Both the label prefix and the icon reflect appInfo.isFrozen(), so rebuilding after a freeze
     * or unfreeze refreshes both.
     */
    private static ShortcutInfo buildShortcutInfo(Context context, String id, String label, AppInfo appInfo, Intent i, PersistableBundle ext, Bitmap bitmap) {
        return ShortcutInfoFactory.newBuilder(context, id)
                .setShortLabel(IconPrefixHelper.addNamePrefix(label, appInfo.isFrozen()))
                .setIcon(Icon.createWithBitmap(bitmap))
                .setIntent(i)
                .setExtras(ext)
                .build();
    }
}
