/*
 * Stores app icons as PNG bytes keyed by package name in a MmkvPreferences store, behind a lazily
 * created singleton. Loads and clears are Rx sources that do nothing until subscribed and then run
 * on io, while saves are scheduled on io at once.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;

import app.control.BitmapUtils;
import app.prefs.MmkvManager;
import app.prefs.MmkvPreferences;

import com.mirotra.icebox.App;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import rxutil.ActionScheduler;

public class IconCache {

    private static volatile IconCache instance;

    private final MmkvPreferences cache;

    private IconCache(Context context) {
        // The context argument is ignored; the store comes from the application instance under a
        // fixed name, so every caller shares it.
        cache = MmkvManager.getInstance().getCachePrefs(App.getInstance2(), "hv9eWk0");
    }

    /**
     * Double-checked locking on the volatile field creates a single instance; the context passed
     * on later calls has no effect.
     */
    public static IconCache getInstance(Context context) {
        if (instance == null) {
            synchronized (IconCache.class) {
                if (instance == null) {
                    instance = new IconCache(context);
                }
            }
        }
        return instance;
    }

    private Boolean clearCache() {
        cache.clear();
        return true;
    }

    private Bitmap loadBitmap(String packageName) {
        byte[] bytes = cache.getBytes(packageName);
        return BitmapUtils.toBitmap(bytes);
    }

    private void saveBitmap(Bitmap bitmap, String packageName) {
        byte[] bytes = BitmapUtils.toPngBytes(bitmap);
        cache.putBytes(packageName, bytes);
    }

    public Observable<Boolean> clearCacheAsync(Context context) {
        IconCache iconCache = this;
        return Observable.fromCallable(iconCache::clearCache)
                .subscribeOn(Schedulers.io());
    }

    public Single<Bitmap> loadBitmapAsync(Context context, String packageName) {
        IconCache iconCache = this;
        return Single.fromCallable(
                () -> iconCache.loadBitmap(packageName))
                .subscribeOn(Schedulers.io());
    }

    /**
     * The PNG encode and write run on io, and the caller gets no completion signal.
     */
    public void saveBitmapAsync(String packageName, Bitmap bitmap) {
        IconCache iconCache = this;
        ActionScheduler.schedule(() -> iconCache.saveBitmap(bitmap, packageName),
                Schedulers.io());
    }
}
