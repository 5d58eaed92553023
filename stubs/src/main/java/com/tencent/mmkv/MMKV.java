/*
 * Stand-in for Tencent MMKV (com.tencent:mmkv), whose native library cannot load on the JVM that
 * runs the tests. Only the members the app calls; each store is a map of keys to values, written
 * in full to one file under the root directory after every change and read back when opened.
 */
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class MMKV {
    private static String rootDir;
    private static final Map<String, MMKV> OPEN = new HashMap<>();

    private final File file;
    private final HashMap<String, Object> values = new HashMap<>();

    private MMKV(File file) {
        this.file = file;
        if (file.exists()) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                values.putAll((Map<String, Object>) in.readObject());
            } catch (IOException | ClassNotFoundException e) {
                throw new IllegalStateException("Unreadable store " + file, e);
            }
        }
    }

    public static String initialize(Context context) {
        rootDir = context.getFilesDir().getAbsolutePath() + "/mmkv";
        return rootDir;
    }

    public static MMKV mmkvWithID(String id, int mode) {
        return mmkvWithID(id, mode, null, null);
    }

    public static synchronized MMKV mmkvWithID(String id, int mode, String cryptKey, String rootPath) {
        File file = new File(rootPath != null ? rootPath : rootDir, id);
        MMKV kv = OPEN.get(file.getPath());
        if (kv == null) {
            kv = new MMKV(file);
            OPEN.put(file.getPath(), kv);
        }
        return kv;
    }

    private synchronized MMKV put(String key, Object value) {
        values.put(key, value);
        sync();
        return this;
    }

    /** A value stored under another type reads as the default. */
    private synchronized <T> T get(String key, T defValue, Class<T> type) {
        Object value = values.get(key);
        return type.isInstance(value) ? type.cast(value) : defValue;
    }

    public synchronized void sync() {
        file.getParentFile().mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(values);
        } catch (IOException e) {
            throw new IllegalStateException("Unwritable store " + file, e);
        }
    }

    public void apply() {
        sync();
    }

    public boolean commit() {
        sync();
        return true;
    }

    public void clearMemoryCache() {
    }

    public synchronized void clearAll() {
        values.clear();
        sync();
    }

    public MMKV clear() {
        clearAll();
        return this;
    }

    public synchronized boolean contains(String key) {
        return values.containsKey(key);
    }

    public synchronized String[] allKeys() {
        return values.isEmpty() ? null : values.keySet().toArray(new String[0]);
    }

    public synchronized MMKV remove(String key) {
        values.remove(key);
        sync();
        return this;
    }

    public void removeValueForKey(String key) {
        remove(key);
    }

    public MMKV putBoolean(String key, boolean value) {
        return put(key, value);
    }

    public MMKV putInt(String key, int value) {
        return put(key, value);
    }

    public MMKV putLong(String key, long value) {
        return put(key, value);
    }

    public MMKV putFloat(String key, float value) {
        return put(key, value);
    }

    public MMKV putString(String key, String value) {
        return value == null ? remove(key) : put(key, value);
    }

    public MMKV putStringSet(String key, Set<String> values) {
        return values == null ? remove(key) : put(key, new HashSet<>(values));
    }

    public boolean getBoolean(String key, boolean defValue) {
        return get(key, defValue, Boolean.class);
    }

    public int getInt(String key, int defValue) {
        return get(key, defValue, Integer.class);
    }

    public long getLong(String key, long defValue) {
        return get(key, defValue, Long.class);
    }

    public float getFloat(String key, float defValue) {
        return get(key, defValue, Float.class);
    }

    public String getString(String key, String defValue) {
        return get(key, defValue, String.class);
    }

    public Set<String> getStringSet(String key, Set<String> defValues) {
        Set<String> set = get(key, null, Set.class);
        return set == null ? defValues : new HashSet<>(set);
    }

    public boolean encode(String key, boolean value) {
        put(key, value);
        return true;
    }

    public boolean decodeBool(String key, boolean defValue) {
        return get(key, defValue, Boolean.class);
    }

    public boolean encode(String key, byte[] value) {
        put(key, value.clone());
        return true;
    }

    public byte[] decodeBytes(String key) {
        byte[] bytes = get(key, null, byte[].class);
        return bytes == null ? null : bytes.clone();
    }

    public boolean encode(String key, Parcelable value) {
        Parcel parcel = Parcel.obtain();
        try {
            value.writeToParcel(parcel, 0);
            return encode(key, parcel.marshall());
        } finally {
            parcel.recycle();
        }
    }

    public <T extends Parcelable> T decodeParcelable(String key, Class<T> type) {
        byte[] bytes = get(key, null, byte[].class);
        if (bytes == null) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(bytes, 0, bytes.length);
            parcel.setDataPosition(0);
            Parcelable.Creator<T> creator = (Parcelable.Creator<T>) type.getField("CREATOR").get(null);
            return creator.createFromParcel(parcel);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(type + " has no CREATOR", e);
        } finally {
            parcel.recycle();
        }
    }

    /** Copies every entry of an old platform store; returns how many were copied. */
    public synchronized int importFromSharedPreferences(SharedPreferences preferences) {
        Map<String, ?> all = preferences.getAll();
        for (Map.Entry<String, ?> entry : all.entrySet()) {
            Object value = entry.getValue();
            values.put(entry.getKey(), value instanceof Set ? new HashSet<>((Set<String>) value) : value);
        }
        sync();
        return all.size();
    }
}
