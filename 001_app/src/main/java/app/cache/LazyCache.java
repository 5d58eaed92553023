package app.cache;

import android.util.SparseArray;

import java.util.HashMap;

import java8.util.function.Supplier;

/**
 * Values computed on first use and kept, per resource id, until {@link #clear()}.
 */
public class LazyCache {
    private static final SparseArray<LazyCache> caches = new SparseArray<>();

    private final HashMap<Object, Object> values = new HashMap<>();

    public static synchronized LazyCache of(int id) {
        LazyCache cache = caches.get(id);
        if (cache == null) {
            cache = new LazyCache();
            caches.put(id, cache);
        }
        return cache;
    }

    /**
     * The value kept under key (null is a key too), computed by supplier when there is none yet.
     */
    public synchronized Object getOrCompute(Object key, Supplier<?> supplier) {
        if (!values.containsKey(key)) {
            values.put(key, supplier.get());
        }
        return values.get(key);
    }

    public synchronized void clear() {
        values.clear();
    }
}
