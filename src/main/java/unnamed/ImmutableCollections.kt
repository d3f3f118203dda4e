/*
 * Copies a list or map into a read-only form that depends on its size: empty, singleton, or a
 * wrapped copy.
 */
package unnamed

import java.util.Collections

/**
 * Lists of two or more are copied into a new ArrayList before wrapping, so later changes to the
 * source list do not show through.
 */
fun <T> List<T>.toImmutableList(): List<T> =
    when (size) {
        0 -> CollectionUtils.emptyList()

        1 -> Collections.singletonList(CollectionsExt.firstOfList(this))

        else -> Collections.unmodifiableList(ArrayList(this))
    }

fun <K, V> Map<K, V>.toImmutableMap(): Map<K, V> =
    when (size) {
        0 -> emptyMap()

        // One entry becomes a singleton map of that entry's key and value.
        1 -> with(CollectionsExt.firstOfIterable(entries)) {
                Collections.singletonMap(key, value)
            }

        else -> Collections.unmodifiableMap(LinkedHashMap(this))
    }
