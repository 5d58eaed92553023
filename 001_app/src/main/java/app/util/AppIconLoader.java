/*
 * Supplies app icons as Rx streams backed by three cache layers: an in-memory LRU, an on-disk
 * IconCache and the chosen icon pack or the system icon. getIcon answers from memory when it can;
 * otherwise it reads the icon pack or the disk cache, falls back to the system icon, optionally
 * normalizes and re-renders it, and posts the result on the event bus. A static subscriber puts
 * posted icons into the LRU, so memory caching happens asynchronously. reloadIcons clears every
 * layer.
 */
package app.util;

import app.control.BitmapUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.LruCache;
import android.util.Pair;

import androidx.core.content.ContextCompat;

import app.data.SettingsPrefs;
import app.data.ThemeManager;
import app.util2.DimensionUtil;
import app.util2.ErrorReporter;
import rxutil.EventBus;
import rxutil.PairFunctions;

import com.mirotra.icebox.model.AppInfo;
import com.mirotra.icebox.model.AppUIDInfo;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.observables.ConnectableObservable;
import io.reactivex.schedulers.Schedulers;

public class AppIconLoader {

    /**
     * Holds up to 200 entries keyed by the AppUIDInfo hash; it is filled only through
     * IconLoadedEvent.
     */
    private static final LruCache<Integer, Drawable> memoryCache =
            new LruCache<>(200);

    /**
     * Lazily read by getIconPack; reloadIcons sets it back to null so the next read fetches it
     * again from ThemeManager.
     */
    private static String iconPack = null;
    private static Drawable fallbackDrawable = null;
    private static Drawable defaultDrawable = null;
    /**
     * 0 means not yet computed; getIconSizePx fills it once from 48dp.
     */
    private static int iconSizePx = 0;

    static {
        // Subscribed once when the class loads; each icon posted by cacheIcon lands in memoryCache
        // on an io thread, so a getIcon call right after a load can still miss.
        EventBus.getInstance().eventsOf(IconLoadedEvent.class)
                .observeOn(Schedulers.io())
                .subscribe(AppIconLoader::onIconLoaded, ErrorReporter::reportError);
    }

    private static void onIconLoaded(IconLoadedEvent iconLoadedEvent) {
        memoryCache.put(iconLoadedEvent.hash, iconLoadedEvent.icon);
    }

    /**
     * Pairs the drawable with the scale IconNormalizer reports for it, for applyAlphaFilter to
     * use.
     */
    private static Pair pairWithColor(Drawable drawable) {
        return PairFunctions.pairOf(drawable, IconNormalizer.getInstance().getScale(drawable));
    }

    private static Drawable applyAlphaFilter(Drawable drawable, Float scale) {
        return IconRenderer.getInstance().renderIcon(drawable, scale);
    }

    /**
     * The scale is computed on the upstream thread, then rendering and emission move to the main
     * thread.
     */
    private static ObservableSource applyIconTransform(Observable up) {
        return up
                .map((Function<Drawable, Pair>) drawable -> pairWithColor(drawable))
                .observeOn(AndroidSchedulers.mainThread())
                .map(PairFunctions.toFunction(AppIconLoader::applyAlphaFilter));
    }

    private static ObservableTransformer<Drawable, Drawable> iconTransformer(Context context) {
        return up -> applyIconTransform(up);
    }

    private static void cacheIcon(int hash, Drawable icon) {
        postIconCached(hash, icon);
    }

    private static void postIconCached(int hash, Drawable icon) {
        EventBus.getInstance().post(new IconLoadedEvent(hash, icon));
    }

    /**
     * Resets the pack name, the LRU, IconPackManager and the disk cache. The clear is connected
     * immediately, so it runs even with no subscriber, and a subscriber added after it finishes
     * receives nothing.
     */
    public static ConnectableObservable<Boolean> reloadIcons(Context context) {
        iconPack = null;
        memoryCache.evictAll();
        IconPackManager.INSTANCE.reset();
        ConnectableObservable<Boolean> cacheObservable = IconCache.getInstance(context)
                .clearCacheAsync(context).publish();
        cacheObservable.connect();
        return cacheObservable;
    }

    private static Drawable loadDefaultDrawable(Context context) {
        return getDefaultDrawable(context);
    }

    private static Observable<Bitmap> loadAppIcon(Context context, AppInfo appInfo) {
        return createIconObservable(context, appInfo);
    }

    /**
     * Loads the icon from PackageManager and scales it to a square bitmap of getIconSizePx, on the
     * io scheduler.
     */
    private static Observable<Bitmap> createIconObservable(Context context, AppInfo appInfo) {
        return Observable.fromCallable(() -> loadSystemIcon(appInfo, context))
                .map(drawable -> toBitmap(context, drawable))
                .subscribeOn(Schedulers.io());
    }

    public static Observable<Drawable> getIcon(Context context, AppInfo appInfo) {
        // Apps with equal AppUIDInfo hashes share one memory entry.
        int hash = AppUIDInfo.from(appInfo).hashCode();
        Drawable drawable = memoryCache.get(hash);

        if (drawable == null) {
            // The preview setting is read once per call and decides below whether the
            // normalize-and-render transform is applied.
            boolean usePreviewItem = SettingsPrefs.getInstance(context).isPreview();

            Observable<Bitmap> cacheLoader = IconCache.getInstance(context).loadBitmapAsync(context, appInfo.getPackageName())
                    .toObservable();

            // An empty icon-pack result becomes an error so the system fallback takes over; a
            // found bitmap is also saved to the disk cache.
            Observable<Bitmap> iconPackLoader = IconPackManager.INSTANCE.getIconPack(context, getIconPack()).getIcon(context, appInfo.getPackageName())
                    .switchIfEmpty(Maybe.error(new IllegalStateException("No such Icon, IconPack: "
                            + AppIconLoader.getIconPack() + ", packageName: "
                            + appInfo.getPackageName())))
                    .toObservable()
                    .doOnNext(bitmap -> cacheIconBitmap(context, appInfo, bitmap));


            // The system icon is saved to the disk cache as well, so a later lookup with pack
            // "default" can be answered from cacheLoader.
            Observable<Bitmap> systemLoader = AppIconLoader.loadAppIcon(context, appInfo)
                    .doOnNext(bitmap -> cacheSystemBitmap(context, appInfo, bitmap));

            // Any pack other than "default" is used directly; otherwise the disk cache is tried.
            // An error from that source is reported and replaced by the system icon, e.g. a pack
            // lacking the package raises IllegalStateException and the system icon follows. Each
            // final drawable is posted for memory caching, and any later error yields the default
            // drawable.
            return (!"default".equals(getIconPack())
                    ? iconPackLoader
                    : cacheLoader)
                    .doOnError(ErrorReporter::reportError)
                    .onErrorResumeNext(systemLoader)
                    .map(bitmap -> toBitmapDrawable(context, bitmap))
                    .map(d -> (Drawable) d)
                    .compose(usePreviewItem ? iconTransformer(context) : AppIconLoader::identityTransform)
                    .doOnNext(icon -> cacheIcon(hash, icon))
                    .doOnError(ErrorReporter::reportError)
                    .onErrorResumeNext(Observable.fromCallable(() -> loadDefaultDrawable(context)));
        } else {
            // A cache hit is still delivered asynchronously, on an io thread.
            return Observable.just(drawable).observeOn(Schedulers.io());
        }
    }

    private static ObservableSource<Drawable> identityTransform(Observable<Drawable> upstream) {
        return upstream;
    }

    public static String getIconPack() {
        if (iconPack == null) {
            iconPack = ThemeManager.getIconPack();
        }
        return iconPack;
    }

    private static int getIconSizePx(Context context) {
        if (iconSizePx == 0) {
            iconSizePx = DimensionUtil.dpToPx(context, 48.0F);
        }
        return iconSizePx;
    }

    public static Drawable getDefaultDrawable(Context context) {
        if (defaultDrawable == null) {
            // Loaded once and shared; later calls return that instance whatever context they pass.
            defaultDrawable = ContextCompat.getDrawable(context, 2131623946);
        }
        return defaultDrawable;
    }

    private static Drawable loadSystemIcon(AppInfo appInfo, Context context) {
        return appInfo.ai.loadIcon(context.getPackageManager());
    }

    /**
     * Width and height both use the 48dp size, so the bitmap is square.
     */
    private static Bitmap toBitmap(Context context, Drawable icon) {
        return BitmapUtils.drawableToScaledBitmap(icon,
                getIconSizePx(context), getIconSizePx(context));
    }

    private static void cacheIconBitmap(Context context, AppInfo appInfo, Bitmap bitmap) {
        IconCache.getInstance(context).saveBitmapAsync(appInfo.getPackageName(), bitmap);
    }

    private static void cacheSystemBitmap(Context context, AppInfo appInfo, Bitmap bitmap) {
        IconCache.getInstance(context).saveBitmapAsync(appInfo.getPackageName(), bitmap);
    }

    private static BitmapDrawable toBitmapDrawable(Context context, Bitmap bitmap) {
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /**
     * Carries a cache key and drawable from cacheIcon to the static subscriber that fills
     * memoryCache.
     */
    private static class IconLoadedEvent {

        final int hash;
        final Drawable icon;

        private IconLoadedEvent(int hash, Drawable icon) {
            this.hash = hash;
            this.icon = icon;
        }
    }

}
