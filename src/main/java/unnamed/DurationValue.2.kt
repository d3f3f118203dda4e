package unnamed

/**
 * Ordering and text treat data as unsigned, not as a signed Long.
 */
@kotlin.jvm.JvmInline
value class DurationValue(val data: Long) : Comparable<DurationValue> {

    companion object {
    }

    /**
     * Compares this value with the specified value for order.
     * Returns zero if this object is equal to the specified other object,
     * a negative number if it's less than other, or a positive number
     * if it's greater than other.
     */
    override operator fun compareTo(other: DurationValue): Int {
        // Unsigned order: -1L is the largest value, so it sorts after 0.
        return UnsignedNumbers.compareUnsignedLong(data, other.data)
    }

    override fun toString(): String {
        // -1L prints as 18446744073709551615.
        return UnsignedNumbers.toUnsignedString(data)
    }

}
