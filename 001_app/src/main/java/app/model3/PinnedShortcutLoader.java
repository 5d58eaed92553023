/*
 * Turns the launcher's pinned shortcuts back into AppInfo objects and posts each one on the event
 * bus wrapped as a pinned entry. loadPinnedShortcuts lists the pinned shortcuts, and
 * resolveShortcut maps each one to apps. It first reads a UID record from the shortcut extras, and
 * if that fails it matches the shortcut's stripped short label against every installed app.
 * fromPinnedApp then wraps each result. Instances built with fromApp carry the same kind of app
 * but are marked not pinned.
 */
package app.model3;

import app.control.IconPrefixHelper;
import app.control.ShortcutBuilder;

import android.content.Context;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.text.TextUtils;

import com.mirotra.icebox.model.AppInfo;
import com.mirotra.icebox.model.AppUIDInfo;

import app.data.AppInfoRepository;

import rxutil.EventBus;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.schedulers.Schedulers;

import java8.util.Objects;
import java8.util.Optional;

import app.util2.ErrorReporter;
import app.util2.SdkVersion;

public class PinnedShortcutLoader {

    private final AppInfo appInfo;
    private final boolean pinned ;

    private PinnedShortcutLoader(AppInfo appInfo, boolean pinned) {
        this.appInfo = appInfo;
        this.pinned = pinned;
    }

    private static Optional<AppInfo> findAppInfo(Context context, AppUIDInfo appUIDInfo) {
        return AppInfo.fromNullable(context.getPackageManager(), appUIDInfo, false);
    }

    private static boolean matchesAppName(String appName, AppInfo appInfo) {
        return TextUtils.equals(appInfo.getAppName(), appName);
    }

    /**
     * The name search can emit several apps that share a label, or none, in which case this
     * shortcut posts nothing.
     */
    private static Observable<AppInfo> resolveByLabel(final ShortcutInfo shortcut, final Context ctx) {
        final String appName = IconPrefixHelper.stripNamePrefix(shortcut.getShortLabel());

        return AppInfoRepository.getAllApps()
                .getAppsSingle(ctx)
                .flatMapObservable(Observable::fromIterable)
                .filter(appInfo -> matchesAppName(appName, appInfo));
    }

    /**
     * The extras path produces an Optional holding a one-item Observable. If the bundle yields no
     * UID info, or the package manager finds no app for it, orElseGet switches to the label
     * search.
     */
    private static ObservableSource<AppInfo> resolveShortcut(final Context ctx, final ShortcutInfo shortcut) {
        return ((Observable<AppInfo> )ShortcutBuilder
                .appInfoFromBundle(ShortcutUtils.getExtras(shortcut))
                .flatMap(appUIDInfo -> findAppInfo(ctx, appUIDInfo))
                .map(Observable::just)
                .orElseGet(() -> resolveByLabel(shortcut, ctx)))
                .subscribeOn(Schedulers.io());

    }

    public static PinnedShortcutLoader fromApp(final AppInfo appInfo) {
        return new PinnedShortcutLoader(appInfo, false);
    }

    public static void loadPinnedShortcuts(final Context ctx) {
        // Pinned shortcuts exist only from API 26, so older devices return at once; a missing
        // ShortcutManager also ends the call without output.
        if (SdkVersion.isSdkBelow(26)) return;

        final ShortcutManager shortcutManager = ctx.getSystemService(ShortcutManager.class);
        if (Objects.isNull(shortcutManager)) return;

        // Each resolved app is posted as a pinned loader; the first error goes to ErrorReporter
        // and ends the whole stream.
        Observable.fromIterable(shortcutManager.getPinnedShortcuts())
                .flatMap(shortcut -> resolveShortcut(ctx, shortcut))
                .subscribeOn(Schedulers.io())
                .map(PinnedShortcutLoader::fromPinnedApp)
                .subscribe(EventBus.getInstance()::post, ErrorReporter::reportError);

    }

    public static PinnedShortcutLoader fromPinnedApp(final AppInfo appInfo) {
        return new PinnedShortcutLoader(appInfo, true);
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public boolean isPinned() {
        return pinned;
    }
}
