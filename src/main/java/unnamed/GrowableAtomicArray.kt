package unnamed

import java.util.concurrent.atomic.AtomicReferenceArray

/**
 * Array read without locks that grows on write. Reads past the current capacity return null
 * instead of throwing.
 */
class GrowableAtomicArray<T>(length: Int) {
    @Volatile
    private var array: AtomicReferenceArray<T> = AtomicReferenceArray<T>(length)

    fun capacity(): Int = array.length()

    fun getOrNull(index: Int): T? {
        val array = array
        // A negative index is not range-checked here and still throws from get.
        return if (index < array.length()) array.get(index) else null
    }

    fun set(index: Int, value: T) {
        val array = array
        val length = array.length()
        if (index < length) {
            // Index is within the range.
            array.set(index, value)
        } else {
            // Grow by the specified index or 2 times, whichever is higher.
            val newLength = maxOf(index + 1, length * 2)
            val newArray = AtomicReferenceArray<T>(newLength)
            // Copy old array into the new one.
            for (i in 0..<length) {
                newArray.set(i, array.get(i))
            }
            // Set the new value.
            newArray.set(index, value)
            // Assign to volatile reference after setting it.
            this.array = newArray
        }
    }
}
