package app.prefs;

import app.control.BuildVerifier;

import android.content.Context;
import android.content.SharedPreferences;

import com.mirotra.icebox.App;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import java8.util.Maps;
import java8.util.Objects;
import java8.util.stream.RefStreams;
import java8.util.stream.StreamSupport;

import app.util2.SafeRunner;

/**
 * Process-wide registry that hands out one MmkvPreferences per name.
 */
public class MmkvManager {

    private final Map<String, MmkvPreferences> prefs = new HashMap<>();
    private final Map<String, MmkvPreferences> cachePrefs = new HashMap<>();

    private String rootDir;
    private MMKV defaultMmkv;

    private MmkvManager() {

    }

    private void initMmkv(PrefsProvider holder) {
        // MMKV is initialized only once, so later holders are ignored. The holder must be a
        // Context or the cast fails.
        if (rootDir != null) return;
        rootDir = MMKV.initialize((Context) holder);
        defaultMmkv = MMKV.mmkvWithID("9c724e5bd1e340aa6e2715698ccbdb90", 2);
    }

    private static final MmkvManager INSTANCE = new MmkvManager();

    public static MmkvManager getInstance() {
        return INSTANCE;
    }

    public MmkvPreferences getPrefs(PrefsProvider holder, String name) {
        initMmkv(holder);
        // Repeat calls with the same name return the same object, so listeners registered on it
        // stay attached.
        return Maps.computeIfAbsent(prefs, name, n -> openMigrated(holder, n));
    }

    public MmkvPreferences getWrapperPrefs(){
        return getCachePrefs(App.getInstance2(),"ad5e!Kg");
    }

    public MmkvPreferences getCachePrefs(PrefsProvider holder, String name) {
        initMmkv(holder);
        return Maps.computeIfAbsent(cachePrefs, name, MmkvManager::openCachePrefs);
    }

    public MmkvPreferences getDefaultPrefs() {
        return getPrefs(App.getInstance2(), "default_pref");
    }

    public class Cleaner {
        public void clearAll() {
            // The Cleaner covers the default store and the named stores, but never the cache
            // stores.
            RefStreams.concat(
                    RefStreams.of(defaultMmkv),
                    StreamSupport.stream(prefs.values()).map(MmkvPreferences::getMmkv)
            ).forEach(MMKV::clearAll);
        }

        private static void trimAndClose(MMKV mmkv) {
            mmkv.clearMemoryCache();
            mmkv.sync();
        }

        public void trimAll() {
            RefStreams.concat(
                    RefStreams.of(defaultMmkv),
                    StreamSupport.stream(prefs.values()).map(MmkvPreferences::getMmkv)
            ).forEach(Cleaner::trimAndClose);
        }

        private void deleteFile(String name) {
            new File(rootDir + "/", name).delete();
        }

        private void deleteCrcFile(String name) {
            new File(rootDir + "/", name + ".crc").delete();
        }

        /**
         * Removes the data file and its .crc companion under the MMKV root for the hashed key.
         */
        public void deleteKeyFiles(String key) {
            String hashedName = hashedName(key);
            SafeRunner.runSafely(() -> deleteFile(hashedName));
            SafeRunner.runSafely(() -> deleteCrcFile(hashedName));
        }

        public void closeAll() {
            RefStreams.concat(
                    RefStreams.of(defaultMmkv),
                    StreamSupport.stream(prefs.values()).map(MmkvPreferences::getMmkv)
            ).forEach(MMKV::sync);
        }
    }

    private static String hashedName(String name) {
        // For example, "a" has hashCode 97, so its file is md5("97"), or "97" itself if md5
        // returns null.
        String n = String.valueOf(name.hashCode());
        return Objects.requireNonNullElse(BuildVerifier.md5(n), n);
    }

    public Cleaner getCleaner() {
        return new Cleaner();
    }

    // The first open of a name moves its old SharedPreferences content into MMKV.
    private MmkvPreferences openMigrated(PrefsProvider holder, String name) {
        String hashedName = hashedName(name);
        // The per-name flag lives in the default store, so once it is set, later opens skip
        // migration even after a restart.
        if (!defaultMmkv.getBoolean("init_start_2" + name, false)) {
            defaultMmkv.putBoolean("init_start_2" + name, true);

            return migrate(holder, name, hashedName);
        } else {
            MMKV mmkv = MMKV.mmkvWithID(hashedName, 2);
            return new MmkvPreferences(mmkv);
        }
    }

    private static MmkvPreferences openCachePrefs(String name) {
        String hashedName = hashedName(name);
        // Cache stores are never migrated and live in the "wrapper" folder under the app cache
        // directory.
        return new MmkvPreferences(MMKV.mmkvWithID(hashedName, 2, null, App.getInstance2().getCacheDir().getPath() + "/wrapper"));
    }

    private MmkvPreferences migrate(PrefsProvider holder, String name, String hashedName) {
        SharedPreferences pref = holder.openPrefs(name, 0);
        MMKV mmkv = MMKV.mmkvWithID(hashedName, 2);
        mmkv.importFromSharedPreferences(pref);
        // The old contents are cleared after the import so the platform file no longer holds the
        // data.
        pref.edit().clear().apply();
        MmkvPreferences prefs = new MmkvPreferences(mmkv);
        return prefs;
    }

    public int getIntOrZero(String key) {
        return defaultMmkv.getInt(key, 0);
    }

    public int getIntWithDefault(String key, int defaultValue) {
        return defaultMmkv.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        defaultMmkv.putInt(key, value);
    }
}
