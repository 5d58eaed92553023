package app.data;

import android.content.Context;

import androidx.annotation.NonNull;

import com.mirotra.icebox.model.AppInfo;
import com.mirotra.icebox.model.AppShortcutModel;

import app.control.ShortcutParser;
import app.shortcut.AppShortcuts;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import java8.util.Optional;

/**
 * Process-wide cache of shortcut lists keyed by package name. Nothing here removes or refreshes an
 * entry once it is stored.
 */
public enum ShortcutCache {
    INSTANCE;

    private final HashMap<String, List<AppShortcutModel>> mHashMap = new HashMap<>();

    private void cacheShortcuts(String packageName, List<AppShortcutModel> models) {
        mHashMap.put(packageName, models);
    }

    @NonNull
    public List<AppShortcutModel> getShortcuts(AppInfo appInfo) {
        // A package not yet loaded gives a new empty list rather than null, and that empty list is
        // not put in the map.
        return Optional.ofNullable(mHashMap.get(appInfo.getPackageName()))
                .orElseGet(ArrayList::new);
    }

    public Single<List<AppShortcutModel>> loadShortcuts(Context context, AppInfo info) {
        final String packageName = info.getPackageName();
        // On a hit, the stored list is returned without calling ShortcutParser again.
        if (mHashMap.containsKey(packageName)) {
            return Single.just(mHashMap.get(packageName));
        }
        // results are cached per package name once loaded
        return ShortcutParser.getShortcuts(context, info)
                .subscribeOn(Schedulers.single())
                .switchIfEmpty(AppShortcuts.getShortcuts(context, info))
                .distinct(ShortcutCache::getOriginalId)
                .toList()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(models -> cacheShortcuts(packageName, models));
    }

    /**
     * Returns the originalId field of the shortcut model.
     */
    private static String getOriginalId(AppShortcutModel m) {
        return m.originalId;
    }
}
