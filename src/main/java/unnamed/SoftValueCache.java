/*
 * Concurrent cache whose values are held through soft references, so the garbage collector can
 * drop them under memory pressure. Subclasses supply key normalization and value creation. Each
 * lookup first purges entries whose values were cleared, using the reference queue. It then
 * returns a live value or creates one and races to insert it with putIfAbsent.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;

public abstract class SoftValueCache<K, V> {
    public ReferenceQueue<V> staleRefs = new ReferenceQueue<>();
    public ConcurrentHashMap<K, SoftEntry<K, V>> map;

    public SoftValueCache() {
        this(16, 0.75F, 16);
    }

    public SoftValueCache(int initialCapacity, float loadFactor, int concurrencyLevel) {
        map = new ConcurrentHashMap<>(initialCapacity, loadFactor, concurrencyLevel);
    }

    public V getOrCreate(K key) {
        this.expungeStaleEntries();
        SoftReference<V> value = map.get(key);
        V result = null;

        if (value != null) {
            result = value.get();
        }

        if (result == null) {
            // Only a miss normalizes the key, so lookups use the raw key while stores use the
            // normalized one.
            key = normalizeKey(key);
            V created = this.createValue(key);
            // When the normalized key or the created value is null, nothing is cached and the call
            // returns null.
            if (key != null && created != null) {
                SoftEntry<K, V> entry = new SoftEntry<>(key, created, staleRefs);

                // Retry until the new entry is stored or a live value put by another thread is found
                do {
                    if (result != null) {
                        return result;
                    }

                    this.expungeStaleEntries();
                    value = map.putIfAbsent(key, entry);
                    if (value == null) {
                        return created;
                    }

                    // A live value stored by another thread is returned instead of the one created
                    // here. A cleared value reads as null, so the loop purges and tries the insert
                    // again.
                    result = value.get();
                } while (true);
            } else {
                return null;
            }
        } else {
            return result;
        }
    }

    @SuppressWarnings("unchecked")
    public final void expungeStaleEntries() {
        SoftEntry<K, V> entry;

        while ((entry = (SoftEntry<K, V>) staleRefs.poll()) != null) {
            map.remove(entry.getKey());
        }
    }

    public abstract K normalizeKey(K key);

    public abstract V createValue(K key);

    /**
     * Keeps the key next to the soft reference so that an entry polled from the queue can be
     * removed from the map.
     */
    public static class SoftEntry<K, V> extends SoftReference<V> {
        public K key;

        public SoftEntry(K key, V value, ReferenceQueue<V> queue) {
            super(value, queue);
            this.key = key;
        }

        public K getKey() {
            return key;
        }
    }
}
