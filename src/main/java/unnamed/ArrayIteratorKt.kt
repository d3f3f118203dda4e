package unnamed

/**
 * Creates an [Iterator] for an array of objects.
 */
fun <T> iterator(array: Array<T>): Iterator<T> = array.iterator()
