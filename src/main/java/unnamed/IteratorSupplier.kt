package unnamed

/**
 * Supplies an iterator over its elements.
 */
fun interface IteratorSupplier<out T : Any> {
    /**
     * As an operator, this lets a for loop iterate an IteratorSupplier directly; as a fun interface, it also
     * accepts a lambda.
     */
    operator fun iterator(): Iterator<T>
}
