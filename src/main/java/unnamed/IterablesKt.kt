package unnamed

/**
 * 返回当前集合大小或默认值
 * @receiver Iterable<T>
 * @param defaultSize Int
 * @return Int
 */
fun <T> Iterable<T>.sizeOrDefault(defaultSize: Int): Int {
    // Iterables that are not Collections are never traversed, so the default is returned even if
    // they have elements.
    return if (this is Collection) this.size else defaultSize
}

/**
 * 返回当前集合大小
 * @receiver Iterable<T>
 * @return Int
 */
fun <T> Iterable<T>.sizeOrNull(): Int? {
    return when (this) {
        is Collection -> this.size
        else -> null
    }
}

/**
 * 将多次集合展平
 * @receiver Iterable<Iterable<T>>
 * @return List<T>
 */
fun <T> Iterable<Iterable<T>>.flatten(): List<T> {
    // Elements are copied in iteration order; an empty outer iterable gives an empty list.
    val result = ArrayList<T>()
    for (iterable in this) {
        result.addAll(iterable)
    }
    return result
}
