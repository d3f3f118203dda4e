package unnamed

/**
 * Null-tolerant array checks (commons-lang's ArrayUtils names): an absent array counts as empty
 * and contains nothing.
 */
object ArrayUtils {

    @JvmStatic
    fun isEmpty(array: LongArray?): Boolean = array == null || array.isEmpty()

    @JvmStatic
    fun <T> contains(array: Array<T>?, value: T): Boolean = array != null && array.contains(value)
}
