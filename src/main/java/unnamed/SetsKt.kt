package unnamed

import java.util.LinkedHashSet

fun <T> emptySet(): Set<T> = kotlin.collections.emptySet()

/**
 * Keeps first-seen order and drops duplicates. For example, (b, a, b) gives [b, a].
 */
fun <T> toLinkedSet(vararg elements: T): Set<T> = elements.toCollection(LinkedHashSet(mapCapacity(elements.size)))

/**
 * Sets of size 0 or 1 are replaced by compact sets. Larger sets are returned as the same instance.
 */
public inline fun <T> Set<T>.optimizeReadOnly(): Set<T> {
    return when (size) {
        0 -> emptySet()
        1 -> setOf(iterator().next())
        else -> this
    }
}

fun <t:Any?> setOfOrEmpty(vararg elements: t):Set<t> {
    // No arguments gives the shared empty set.
    return elements.takeIf { it.isNotEmpty() }?.toSet() ?: emptySet<t>()
}
