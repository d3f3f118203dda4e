/*
 * Read-only Map that declares getValue returning V rather than V?.
 */
package unnamed

interface NonNullMap<K, out V> : Map<K, V> {
    public fun getValue(key: K): V
}
