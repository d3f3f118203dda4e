/*
 * Set helpers built on insertion-ordered LinkedHashSet copies; plus and minus return new sets and
 * never modify the receiver.
 */
package unnamed

import java.util.LinkedHashSet

fun <T> emptySet(): Set<T> = kotlin.collections.emptySet()

fun <T> toLinkedSet(vararg elements: T): Set<T> = elements.toCollection(LinkedHashSet(mapCapacity(elements.size)))

/**
 * Swaps empty and single-element sets for compact read-only ones, and returns larger sets
 * unchanged.
 */
public inline fun <T> Set<T>.optimizeReadOnly(): Set<T> {
    return when (size) {
        0 -> emptySet()
        1 -> setOf(iterator().next())
        else -> this
    }
}

/**
 * Passing no arguments gives the shared empty set, and duplicate arguments collapse into one.
 */
fun <t:Any?> setOfOrEmpty(vararg elements: t):Set<t> {
    return elements.takeIf { it.isNotEmpty() }?.toSet() ?: emptySet<t>()
}

operator fun <T> Set<T>.minus(element: T): Set<T> {
    val result = LinkedHashSet<T>(mapCapacity(this.size))
    var removed = false
    // The flag drops only the first element equal to the argument; every other element is kept in
    // order.
    return this.filterTo(result) { if (!removed && it == element) { removed = true; false } else true }
}

operator fun <T> Set<T>.plus(element: T): Set<T> {
    val result = LinkedHashSet<T>(mapCapacity(size + 1))
    result.addAll(this)
    result.add(element)
    return result
}

operator fun <T> Set<T>.plus(elements: Iterable<T>): Set<T> {
    // Sizes the result for both inputs when the other's size is known, and otherwise allows twice
    // the receiver's size.
    val result = LinkedHashSet<T>(mapCapacity(elements.collectionSizeOrNull()?.let { this.size + it } ?: (this.size * 2)))
    result.addAll(this)
    result.addAll(elements)
    return result
}
