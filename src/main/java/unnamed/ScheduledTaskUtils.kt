/*
 * Two marker symbols plus conversions between nanoseconds and milliseconds; nanosToMillis
 * truncates, so 1_999_999 ns gives 1 ms.
 */
package unnamed

internal object ScheduledTaskUtils {
    val REMOVED_TASK = oc9("REMOVED_TASK")
    val CLOSED_EMPTY = oc9("CLOSED_EMPTY")
}

internal fun nanosToMillis(timeNanos: Long): Long = timeNanos / 1_000_000L

/**
 * Zero or negative input gives 0. Values at or above Long.MAX_VALUE / 1_000_000 saturate to
 * Long.MAX_VALUE instead of overflowing.
 */
internal fun millisToNanos(timeMillis: Long): Long =
    if (timeMillis > 0) when {
        timeMillis >= Long.MAX_VALUE / 1_000_000L -> Long.MAX_VALUE
        else -> timeMillis * 1_000_000L
    } else 0
