package unnamed

import java.util.Calendar

/**
 * Splits a time in millis into its calendar fields (local time, zero-based month) and writes
 * picked fields back into a time. The date and time pickers go through these.
 */
object DatePartsUtils {

    open class DateParts(
        val year: Int,
        val month: Int,
        val day: Int,
        val hour: Int,
        val minute: Int,
        val second: Int,
        val millisecond: Int
    ) {
        val hourOfDay: Int get() = hour
        val millis: Int get() = millisecond
    }

    class DateFields(year: Int, month: Int, day: Int, hour: Int, minute: Int, second: Int, millisecond: Int) :
        DateParts(year, month, day, hour, minute, second, millisecond)

    @JvmStatic fun split(time: Long): DateFields {
        val c = Calendar.getInstance().apply { timeInMillis = time }
        return DateFields(
            c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY),
            c.get(Calendar.MINUTE), c.get(Calendar.SECOND), c.get(Calendar.MILLISECOND)
        )
    }

    @JvmStatic fun splitDate(time: Long): DateFields = split(time)
    @JvmStatic fun splitFields(time: Long): DateFields = split(time)
    @JvmStatic fun fromMillis(time: Long): DateFields = split(time)
    @JvmStatic fun toDateParts(time: Long): DateFields = split(time)
    @JvmStatic fun toDateFields(time: Long): DateFields = split(time)
    @JvmStatic fun dateTimeOf(time: Long): DateFields = split(time)
    @JvmStatic fun fields(time: Long): DateFields = split(time)
    @JvmStatic fun parseDateFields(time: Long): DateFields = split(time)

    /** [time] with all seven fields replaced by the given ones. */
    @JvmStatic fun merge(time: Long, year: Int, month: Int, day: Int, hour: Int, minute: Int, second: Int, millisecond: Int): Long =
        Calendar.getInstance().apply {
            timeInMillis = time
            set(year, month, day, hour, minute, second)
            set(Calendar.MILLISECOND, millisecond)
        }.timeInMillis

    @JvmStatic fun toMillis(time: Long, year: Int, month: Int, day: Int, hour: Int, minute: Int, second: Int, millisecond: Int): Long =
        merge(time, year, month, day, hour, minute, second, millisecond)
    @JvmStatic fun withFields(time: Long, year: Int, month: Int, day: Int, hour: Int, minute: Int, second: Int, millisecond: Int): Long =
        merge(time, year, month, day, hour, minute, second, millisecond)
    @JvmStatic fun applyDateParts(time: Long, year: Int, month: Int, day: Int, hour: Int, minute: Int, second: Int, millisecond: Int): Long =
        merge(time, year, month, day, hour, minute, second, millisecond)
    @JvmStatic fun applyDateFields(time: Long, year: Int, month: Int, day: Int, hour: Int, minute: Int, second: Int, millisecond: Int): Long =
        merge(time, year, month, day, hour, minute, second, millisecond)
    @JvmStatic fun updateMillis(time: Long, year: Int, month: Int, day: Int, hour: Int, minute: Int, second: Int, millisecond: Int): Long =
        merge(time, year, month, day, hour, minute, second, millisecond)
    @JvmStatic fun replaceParts(time: Long, year: Int, month: Int, day: Int, hour: Int, minute: Int, second: Int, millisecond: Int): Long =
        merge(time, year, month, day, hour, minute, second, millisecond)
    @JvmStatic fun combine(time: Long, year: Int, month: Int, day: Int, hour: Int, minute: Int, second: Int, millisecond: Int): Long =
        merge(time, year, month, day, hour, minute, second, millisecond)
    @JvmStatic fun combineFields(time: Long, year: Int, month: Int, day: Int, hour: Int, minute: Int, second: Int, millisecond: Int): Long =
        merge(time, year, month, day, hour, minute, second, millisecond)
    @JvmStatic fun mergeDate(time: Long, year: Int, month: Int, day: Int, hour: Int, minute: Int, second: Int, millisecond: Int): Long =
        merge(time, year, month, day, hour, minute, second, millisecond)
    @JvmStatic fun mergeTime(time: Long, year: Int, month: Int, day: Int, hour: Int, minute: Int, second: Int, millisecond: Int): Long =
        merge(time, year, month, day, hour, minute, second, millisecond)
    @JvmStatic fun setDateParts(time: Long, year: Int, month: Int, day: Int, hour: Int, minute: Int, second: Int, millisecond: Int): Long =
        merge(time, year, month, day, hour, minute, second, millisecond)
}
