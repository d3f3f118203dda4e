package unnamed

import java.util.NoSuchElementException

/**
 * An absent key throws NoSuchElementException, whereas a DefaultingMap answers through valueFor
 * instead.
 */
fun <K, V> Map<K, V>.getOrFail(key: K): V {
    if (this is DefaultingMap<*, *>) {
        @Suppress("UNCHECKED_CAST")
        return (this as DefaultingMap<K, V>).valueFor(key)
    }
    val value = get(key)
    // A null value is only an error when the key is absent.
    if (value == null && !containsKey(key)) {
        throw NoSuchElementException("Key $key is missing in the map.")
    }
    @Suppress("UNCHECKED_CAST")
    return value as V
}
