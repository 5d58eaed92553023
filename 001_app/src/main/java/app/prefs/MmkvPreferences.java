package app.prefs;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.tencent.mmkv.MMKV;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import java8.util.Objects;
import java8.util.stream.RefStreams;
import java8.util.stream.StreamSupport;

/**
 * SharedPreferences backed by one MMKV instance. It is also its own Editor, so edit() returns this
 * and every put writes straight to MMKV.
 */
public class MmkvPreferences implements SharedPreferences, SharedPreferences.Editor {

    private final MMKV mmkv;
    private final HashSet<KeyListener> keyListeners = new HashSet<>();
    private final HashSet<OnSharedPreferenceChangeListener> changeListeners = new HashSet<>();

    public MmkvPreferences(MMKV mmkv) {
        this.mmkv = mmkv;
        // Registered first, so legacy OnSharedPreferenceChangeListeners hear every key event that
        // key listeners get.
        addKeyListener(this::notifyChangeListeners);
    }

    public MMKV getMmkv() {
        return mmkv;
    }

    public <T extends Parcelable> T getParcelable(String key, Class<T> clz) {
        return mmkv.decodeParcelable(key, clz);
    }

    @Override
    public MmkvPreferences putBoolean(String key, boolean value) {
        mmkv.putBoolean(key, value);

        // Listeners run synchronously after the value is stored, so they read the new value.
        // HashSet order means no listener order is guaranteed.
        StreamSupport.stream(keyListeners)
                .filter(listener -> listener.accepts(key))
                .forEach(listener -> listener.onChanged(this, key));

        return this;
    }

    @Override
    public MmkvPreferences putFloat(String key, float value) {
        mmkv.putFloat(key, value);

        StreamSupport.stream(keyListeners)
                .filter(listener -> listener.accepts(key))
                .forEach(listener -> listener.onChanged(this, key));

        return this;
    }

    @Override
    public MmkvPreferences putInt(String key, int value) {
        mmkv.putInt(key, value);

        StreamSupport.stream(keyListeners)
                .filter(listener -> listener.accepts(key))
                .forEach(listener -> listener.onChanged(this, key));

        return this;
    }

    @Override
    public MmkvPreferences putLong(String key, long value) {
        mmkv.putLong(key, value);

        StreamSupport.stream(keyListeners)
                .filter(listener -> listener.accepts(key))
                .forEach(listener -> listener.onChanged(this, key));

        return this;
    }

    @Override
    public void apply() {
        // Each put has already written to MMKV, so apply and commit only forward to it.
        mmkv.apply();
    }

    public MmkvPreferences putParcelable(String key, Parcelable value) {
        mmkv.encode(key, value);

        StreamSupport.stream(keyListeners)
                .filter(listener -> listener.accepts(key))
                .forEach(listener -> listener.onChanged(this, key));

        return this;
    }

    @Override
    public MmkvPreferences putString(String key, @Nullable String value) {
        mmkv.putString(key, value);

        StreamSupport.stream(keyListeners)
                .filter(listener -> listener.accepts(key))
                .forEach(listener -> listener.onChanged(this, key));

        return this;
    }

    @Override
    public boolean commit() {
        return mmkv.commit();
    }

    @Override
    public boolean contains(String key) {
        return mmkv.contains(key);
    }

    @Override
    public MmkvPreferences putStringSet(String key, @Nullable Set<String> values) {
        mmkv.putStringSet(key, values);

        StreamSupport.stream(keyListeners)
                .filter(listener -> listener.accepts(key))
                .forEach(listener -> listener.onChanged(this, key));

        return this;
    }

    public void addKeyListener(KeyListener listener) {
        keyListeners.add(listener);
    }

    @Override
    public MmkvPreferences remove(String key) {
        mmkv.remove(key);

        StreamSupport.stream(keyListeners)
                .filter(listener -> listener.accepts(key))
                .forEach(listener -> listener.onChanged(this, key));

        return this;
    }

    /**
     * A null value removes the key. Unlike the other writes, no listener is notified here.
     */
    public void putBytes(String key, @Nullable byte[] value) {
        if (value == null) mmkv.remove(key);
        else mmkv.encode(key, value);
    }

    /**
     * @deprecated use {@link #getAllKeys()} instead ,{@link #getAll()} not implement because type-erasure inside mmkv
     */
    @Override
    @Deprecated
    public Map<String, ?> getAll() {
        // On devices whose manufacturer string matches, an empty map is returned instead of
        // throwing. Everywhere else, callers must use getAllKeys().
        if ("Eebbk".equalsIgnoreCase(Build.MANUFACTURER)) {
            return new HashMap<>();
        } else {
            throw new UnsupportedOperationException("use allKeys() instead, getAll() not implement because type-erasure inside mmkv");
        }
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        return mmkv.getBoolean(key, defValue);
    }

    @Override
    public float getFloat(String key, float defValue) {
        return mmkv.getFloat(key, defValue);
    }

    @Override
    public int getInt(String key, int defValue) {
        return mmkv.getInt(key, defValue);
    }

    @Override
    public long getLong(String key, long defValue) {
        return mmkv.getLong(key, defValue);
    }

    @Override
    public @Nullable String getString(String key, @Nullable String defValue) {
        return mmkv.getString(key, defValue);
    }

    @Override
    public @Nullable Set<String> getStringSet(String key, @Nullable Set<String> defValues) {
        return mmkv.getStringSet(key, defValues);
    }

    public MmkvPreferences trim() {
        mmkv.sync();
        return this;
    }

    @Override
    public MmkvPreferences clear() {
        // Keys are read before clearing so each removed key can still be reported afterwards. A
        // null key list means nothing is reported.
        String[] allKeys = mmkv.allKeys();
        mmkv.clear();
        if (Objects.nonNull(allKeys)) {
            RefStreams.of(allKeys)
                    .forEach(this::notifyKeyListeners);
        }
        return this;
    }

    public MmkvPreferences clearMemoryCache() {
        mmkv.clearMemoryCache();
        return this;
    }

    /**
     * There is no separate editor, so changes made through the returned object are live before
     * apply or commit.
     */
    @Override
    public MmkvPreferences edit() {
        return this;
    }

    public void removeKeyListener(KeyListener listener) {
        keyListeners.remove(listener);
    }


    /**
     * @deprecated work like {@link #addKeyListener(KeyListener)}
     */
    @Override
    @Deprecated
    public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        // These listeners are reached only through the key listener added in the constructor, so
        // they get the same events, removals included.
        changeListeners.add(listener);
    }

    /**
     * @deprecated work like {@link #removeKeyListener(KeyListener)}
     */
    @Override
    @Deprecated
    public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        changeListeners.remove(listener);
    }

    public String[] getAllKeys() {
        // This never returns null. An empty array is returned when MMKV reports no keys.
        return Objects.requireNonNullElse(mmkv.allKeys(), new String[0]);
    }

    public byte[] getBytes(String key) {
        return mmkv.decodeBytes(key);
    }


    /**
     * Key-change listener. A removal or clear is reported the same way as a write. accepts filters
     * keys and by default takes every key.
     */
    public interface KeyListener {
        default boolean accepts(String key) {
            return true;
        }

        void onChanged(MmkvPreferences preferences, String key);
    }

    private void notifyKeyListeners(String key) {
        StreamSupport.stream(keyListeners)
                .filter(listener -> listener.accepts(key))
                .forEach(listener -> notifyKeyListener(key, listener));
    }

    private void notifyKeyListener(String key, KeyListener listener) {
        listener.onChanged(MmkvPreferences.this, key);
    }

    private void notifyChangeListeners(MmkvPreferences preferences, String key) {
        StreamSupport.stream(changeListeners).forEach(l -> l.onSharedPreferenceChanged(preferences, key));
    }


}
