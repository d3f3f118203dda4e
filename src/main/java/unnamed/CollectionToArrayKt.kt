package unnamed

/**
 * Shared zero-length result: every empty or unstable collection gets this same instance, never a
 * fresh array.
 */
@JvmField
val EMPTY_ARRAY = arrayOfNulls<Any>(0)

@JvmName("toArray")
fun Collection<*>.toArray(): Array<Any?> {
    val size = this.size
    if (size == 0) {
        return EMPTY_ARRAY
    }
    val iterator = this.iterator()
    // We must check here if there actually are any elements in the iterator.
    // If there are no elements, then this is a concurrent (or "unstable") collection with its size > 0
    if (!iterator.hasNext()) return EMPTY_ARRAY
    // Sized from the reported size; the loop below grows or trims it when the iterator yields more
    // or fewer elements.
    var result = arrayOfNulls<Any>(size)
    var i = 0
    while (true) {
        result[i++] = iterator.next()
        if (i >= result.size) {
            // check if there are more elements.
            // Collection is concurrent or is corrupted (concurrently modified while copying to array).
            if (!iterator.hasNext()) return result
            // We have to grow the size of array to fit in the remaining elements.
            var newSize = (i * 3 + 1).ushr(1)
            // Growth is about 1.5x, so i = 10 gives (31) ushr 1 = 15. If that overflows and is not
            // above i, cap at Int.MAX_VALUE - 2, and give up once even that is full.
            if (newSize <= i) {
                newSize = Int.MAX_VALUE - 2
                if (i >= newSize) {
                    throw OutOfMemoryError()
                }
            }
            result = result.copyOf(newSize)
        } else if (!iterator.hasNext()) {
            // Iterator ended early, so keep only the i elements actually read.
            return result.copyOf(i)
        }
    }
}

@JvmName("toArray")
fun Collection<*>.toArray(array: Array<Any?>): Array<Any?> {
    val size = this.size
    if (size == 0) {
        // If array is not empty, we should put null in first cell
        if (array.isNotEmpty()) {
            array[0] = null
        }
        // Otherwise, we don't have to copy anything, as we are copying all 0 elements
        return array
    }
    val iterator = this.iterator()
    // We must check here if there actually are any elements in the iterator.
    // If there are no elements, then this is a concurrent (or "unstable") collection with its size > 0
    if (!iterator.hasNext()) {
        if (array.isNotEmpty()) {
            array[0] = null
        }
        return array
    }
    // Reuse the caller's array when it fits. Otherwise create one with the same component type, so
    // the runtime element type is kept.
    var result = if (size <= array.size) {
        array
    } else {
        @Suppress("UNCHECKED_CAST")
        (java.lang.reflect.Array.newInstance(
            array.javaClass.componentType,
            size
        ) as Array<Any?>)
    }
    var i = 0
    while (true) {
        result[i++] = iterator.next()
        if (i >= result.size) {
            // check if there are more elements.
            // Collection is concurrent or is corrupted (concurrently modified while copying to array).
            if (!iterator.hasNext()) return result
            // We have to grow the size of array to fit in the remaining elements.
            var newSize = (i * 3 + 1).ushr(1)
            if (newSize <= i) {
                newSize = Int.MAX_VALUE - 2
                if (i >= newSize) {
                    throw OutOfMemoryError()
                }
            }
            result = result.copyOf(newSize)
        } else if (!iterator.hasNext()) {
            // The caller's array is returned untrimmed, so a null right after the copied elements
            // marks where they end.
            if (result === array) {
                array[i] = null
                return array
            }
            return result.copyOf(i)
        }
    }
}
