package app.control;

import androidx.databinding.MapChangeRegistry;
import androidx.databinding.ObservableMap;

import java.util.HashMap;

/**
 * A HashMap that bindings can observe. Besides put and remove, the owner can report that the value
 * under a key changed in place with {@link #notifyChange(Object)}.
 */
public class ObservableHashMap<K, V> extends HashMap<K, V> implements ObservableMap<K, V> {

    private transient MapChangeRegistry listeners;

    @Override
    public synchronized void addOnMapChangedCallback(OnMapChangedCallback<? extends ObservableMap<K, V>, K, V> callback) {
        if (listeners == null) {
            listeners = new MapChangeRegistry();
        }
        listeners.add(callback);
    }

    @Override
    public synchronized void removeOnMapChangedCallback(OnMapChangedCallback<? extends ObservableMap<K, V>, K, V> callback) {
        if (listeners != null) {
            listeners.remove(callback);
        }
    }

    @Override
    public V put(K key, V value) {
        V old = super.put(key, value);
        notifyChange(key);
        return old;
    }

    @Override
    public V remove(Object key) {
        V old = super.remove(key);
        notifyChange(key);
        return old;
    }

    @Override
    public void clear() {
        super.clear();
        notifyChange(null);
    }

    public void notifyChange(Object key) {
        if (listeners != null) {
            listeners.notifyCallbacks(this, 0, key);
        }
    }
}
