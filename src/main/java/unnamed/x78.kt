package unnamed

/**
 * Supplies an iterator over its elements.
 */
fun interface x78<out T : Any> {
    /**
     * As an operator, this lets a for loop iterate an x78 directly; as a fun interface, it also
     * accepts a lambda.
     */
    operator fun iterator(): Iterator<T>
}
