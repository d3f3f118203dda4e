/*
 * Keeps a key-value map behind a soft reference, or a weak one when referenceType is 1, so the
 * garbage collector may discard the whole map. get returns null when no map exists yet, when the
 * map was collected, or when the key is absent. put creates a fresh synchronized map after a
 * collection, so every entry stored earlier is gone.
 */
package unnamed;

import java.util.Collections;

import java.lang.ref.Reference;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class ReferenceCache<K, V> implements KeyValueStore<K, V> {
    public volatile Reference<Map<K, V>> cache = null;
    public int initialCapacity = 16;
    public int referenceType = 0;

    @Override
    public V get(Object key) {
        Reference<Map<K, V>> reference = this.cache;
        if (reference != null) {
            Map<K, V> cached = reference.get();
            if (cached == null) {
                return null;
            }
            V value = cached.get(key);
            return value;
        }
        return null;
    }

    @Override
    public void put(K key, V value) {
        Reference<Map<K, V>> reference = this.cache;
        Map<K, V> cache = reference != null ? reference.get() : null;
        if (cache == null) {
            cache = Collections.synchronizedMap(new HashMap<>(this.initialCapacity));
            this.cache = this.referenceType == 1 ? new WeakReference<>(cache) : new SoftReference<>(cache);
        }
        cache.put(key, value);
    }
}
