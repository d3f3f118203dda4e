/*
 * Generic key-value contract: put stores a value, and get looks it up by key.
 */
package unnamed;

public interface KeyValueStore<K, V> {

    public void put(K key, V value);

    public V get(Object key);
}
