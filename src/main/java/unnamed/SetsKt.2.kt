package unnamed

operator fun <T> Set<T>.minus(element: T): Set<T> {
    val result = LinkedHashSet<T>(mapCapacity(this.size))
    var removed = false
    // Drops only the first equal element and keeps the remaining order. For example, {a, b, c}
    // minus b gives {a, c}.
    return this.filterTo(result) { if (!removed && it == element) { removed = true; false } else true }
}

operator fun <T> Set<T>.plus(element: T): Set<T> {
    val result = LinkedHashSet<T>(mapCapacity(size + 1))
    result.addAll(this)
    result.add(element)
    return result
}

operator fun <T> Set<T>.plus(elements: Iterable<T>): Set<T> {
    // Sizes for both sets when the element count is known; otherwise assumes twice this size. For
    // example, sizes 3 and 4 give 7.
    val result = LinkedHashSet<T>(mapCapacity(elements.collectionSizeOrNull()?.let { this.size + it } ?: (this.size * 2)))
    result.addAll(this)
    result.addAll(elements)
    return result
}
