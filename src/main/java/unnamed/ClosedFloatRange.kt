package unnamed

/**
 * 浮点数闭区间，start 大于 endInclusive 时为空区间
 */
class ClosedFloatRange(
    override val start: Float,
    override val endInclusive: Float
) : tm1<Float> {
    override fun contains(value: Float): Boolean = value >= start && value <= endInclusive

    override fun a(a: Float, b: Float): Boolean = a <= b

    /**
     * Written as a negation so that NaN at either end also makes the range empty.
     */
    override fun isEmpty(): Boolean = !(start <= endInclusive)

    /**
     * All empty ranges are equal, so ClosedFloatRange(2f, 1f) equals ClosedFloatRange(5f, 0f).
     * hashCode returns -1 for all of them to match.
     */
    override fun equals(other: Any?): Boolean =
        other is ClosedFloatRange && (isEmpty() && other.isEmpty() ||
            start == other.start && endInclusive == other.endInclusive)

    override fun hashCode(): Int =
        if (isEmpty()) -1 else 31 * start.hashCode() + endInclusive.hashCode()

    override fun toString(): String = "$start..$endInclusive"
}
