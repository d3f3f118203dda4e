package unnamed

public open class LongProgression
constructor(
    start: Long,
    endInclusive: Long,
    step: Long
) : Iterable<Long> {
    // This block runs before the properties below, so a bad step fails before last is computed.
    init {
        if (step == 0L) throw kotlin.IllegalArgumentException("Step must be non-zero.")
        // Negating Long.MIN_VALUE overflows back to Long.MIN_VALUE.
        if (step == Long.MIN_VALUE) throw kotlin.IllegalArgumentException("Step must be greater than Long.MIN_VALUE to avoid overflow on negation.")
    }


    /**
     * The first element in the progression.
     */
    public val first: Long = start

    /**
     * The last element in the progression.
     */
    public val last: Long = getProgressionLastElement(start, endInclusive, step)

    /**
     * The step of the progression.
     */
    public val step: Long = step


    override fun iterator(): LongIterator {
        return LongProgressionIterator(first, last, step)
    }

    public companion object {
    }
}
