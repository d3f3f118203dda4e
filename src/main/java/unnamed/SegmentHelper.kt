/*
 * Treats a value identical to CLOSED_MARKER as closed. toSegment throws IllegalStateException on
 * that value and casts anything else to Segment unchecked, while asObject passes values through
 * unchanged.
 */
package unnamed

object SegmentHelper {
    @JvmStatic
    fun <S : Segment<S>> toSegment(any: Any?): Segment<S> {
        if (any === CLOSED_MARKER) error("Does not contain segment")
        return any as Segment<S>
    }

    @JvmStatic
    fun isClosed(any: Any?): Boolean {
        return any === CLOSED_MARKER
    }

    @JvmStatic
    fun <S : Segment<S>> asObject(segment: Any?): Any? {
        return segment
    }
}
