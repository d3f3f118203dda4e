/*
 * Models an Int arithmetic progression as its first element, a normalized last element and a step,
 * and iterates through IntProgressionIterator. equals and hashCode compare the stored end, not the
 * end passed in.
 */
package unnamed

open class IntProgressionRange(
    start: Int,
    endInclusive: Int,
    step: Int
): Iterable<Int> {
    val start: Int
    val endInclusive: Int
    val step: Int

    companion object {
        fun create(rangeStart: Int, rangeEnd: Int, step: Int): IntProgressionRange {
            return IntProgressionRange(rangeStart, rangeEnd, step)
        }

    }

    init {
        // A zero step would never advance, and Int.MIN_VALUE is refused because toString negates
        // the step, which overflows for that value.
        if (step == 0) throw IllegalArgumentException("Step must be non-zero.")
        if (step == Int.MIN_VALUE) throw IllegalArgumentException("Step must be greater than Int.MIN_VALUE to avoid overflow on negation.")

        this.start = start
        // last element the progression actually reaches
        this.endInclusive = RangeUtils.getProgressionLastElement(start, endInclusive, step)
        this.step = step
    }

    override fun iterator(): IntIterator = IntProgressionIterator(start, endInclusive, step)

    /**
     * Emptiness depends on direction: start 5 and end 1 is empty with step 2 but not with step -1.
     */
    open fun isEmpty(): Boolean = if (step > 0) start > endInclusive else start < endInclusive

    /**
     * Any two empty progressions are equal whatever their bounds, matching the shared hash of -1.
     */
    override fun equals(other: Any?): Boolean {
        return other is IntProgressionRange && (isEmpty() && other.isEmpty() ||
                start == other.start && endInclusive == other.endInclusive && step == other.step)
    }

    override fun hashCode(): Int {
        return if (isEmpty()) -1 else (31 * (31 * start + endInclusive) + step)
    }

    override fun toString(): String {
        return if (step > 0) "$start..$endInclusive step $step" else "$start downTo $endInclusive step ${-step}"
    }
}
