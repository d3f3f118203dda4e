package unnamed

/**
 * A component that converts [T] to [V].
 */
fun interface Mapper<T : Any, V : Any> {
    /**
     * As a fun interface it can be given as a lambda. The input is non-null; null means the data has no mapping.
     */
    fun map(data: T, options: ImageRequestOptions): V?
}
