/*
 * Closed Long range with step 1 whose bounds come from the progression's first and last; all empty
 * ranges compare equal.
 */
package unnamed

/**
 * Represents a range of values of type Long.
 */
public class LongRange(start: Long, endInclusive: Long) : LongProgression(start, endInclusive, 1),
    ClosedRange<Long> {
    override val start: Long get() = first
    override val endInclusive: Long get() = last

    override operator fun contains(value: Long): Boolean = first <= value && value <= last

    public override fun isEmpty(): Boolean = first > last

    /**
     * For example, 5..3 and EMPTY (1..0) are equal, and both hash to -1 below.
     */
    public override fun equals(other: Any?): Boolean =
        other is LongRange && (isEmpty() && other.isEmpty() ||
                first == other.first && last == other.last)

    /**
     * Each bound is folded to 32 bits by xoring its high half into its low half before the two are
     * combined.
     */
    public override fun hashCode(): Int =
        if (isEmpty()) -1 else (31 * (first xor (first ushr 32)) + (last xor (last ushr 32))).toInt()

    public override fun toString(): String = "$first..$last"

    companion object {
        /** An empty range of values of type Long. */
        public val EMPTY: LongRange = LongRange(1L, 0L)
    }
}
