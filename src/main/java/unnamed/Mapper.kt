package unnamed

/**
 * A component that converts [T] to [V].
 */
fun interface Mapper<T : Any, V : Any> {
    /**
     * As a fun interface it can be given as a lambda. Input and output are non-null.
     */
    fun map(data: T, options: ImageRequestOptions): V
}
