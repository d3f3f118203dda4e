package unnamed

import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.temporal.WeekFields
import java.util.Locale

/** Date and time helpers of the formula functions, in the device's time zone. */
object DateTimeUtils {

    /** Date-time texts the TODATE function takes, tried in this order; a date alone is its day start. */
    private val DATE_TIME_PATTERNS = listOf("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd HH:mm")
    private val DATE_PATTERNS = listOf("yyyy-MM-dd", "yyyy/MM/dd", "yyyy.MM.dd", "yyyyMMdd")

    fun toLocalDateTime(millis: Long): LocalDateTime =
        LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneId.systemDefault())

    fun todayStartMillis(): Long = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()

    /** 1 to 4. */
    fun quarterOf(dateTime: LocalDateTime): Int = (dateTime.monthValue - 1) / 3 + 1

    /** Week of the year with weeks starting on Sunday, as the formula's "week" unit counts. */
    fun sundayWeekOfYear(dateTime: LocalDateTime): Int = dateTime.get(WeekFields.SUNDAY_START.weekOfYear())

    /** Epoch millis of [text]; throws when no known pattern matches. */
    fun parseToMillis(text: String): Long {
        val zone = ZoneId.systemDefault()
        for (pattern in DATE_TIME_PATTERNS) {
            runCatching { LocalDateTime.parse(text, DateTimeFormatter.ofPattern(pattern, Locale.ROOT)) }
                .onSuccess { return it.atZone(zone).toInstant().toEpochMilli() }
        }
        for (pattern in DATE_PATTERNS) {
            runCatching { LocalDate.parse(text, DateTimeFormatter.ofPattern(pattern, Locale.ROOT)) }
                .onSuccess { return it.atStartOfDay(zone).toInstant().toEpochMilli() }
        }
        throw IllegalArgumentException("Unparseable date: $text")
    }
}
