package unnamed

/**
 * The step is fixed at 1, and start and endInclusive just mirror first and last.
 */
class IntRange2(start: Int, endInclusive: Int) : IntProgressionRange(start, endInclusive, 1), ComparableRange<Int> {

    override val start: Int get() = first

    override val endInclusive: Int get() = last

    override fun equals(other: Any?): Boolean {
        if (other is IntRange2) {
            // two empty ranges are equal regardless of their bounds
            return (isEmpty() && other.isEmpty()) || (first == other.first && last == other.last)
        }
        return false
    }

    override fun isEmpty(): Boolean = first > last

    /**
     * Both bounds are inclusive. For an empty range this is always false.
     */
    fun contains(value: Int) = first <= value && value <= last

    override fun hashCode(): Int {
        // All empty ranges hash to -1, which matches equals treating them as equal.
        if (isEmpty()) return -1
        return 31 * first + last
    }

    override fun toString(): String = "$first..$last"

    companion object {
        /** An empty range of values of type Int. */
        val EMPTY = IntRange2(1, 0)
    }
}
