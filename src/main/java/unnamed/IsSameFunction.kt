/*
 * Implements the isSame formula function. DateTimeUtils turns two epoch-millisecond numbers into
 * LocalDateTime values, which are then compared at the granularity named by a unit string. Year,
 * quarter, month and week compare calendar fields, while minute, hour and day measure the gap
 * between the two times. Any failure inside the comparison, including an unknown unit, is returned
 * as an Error value rather than thrown.
 */
package unnamed

import unnamed.FormulaValue.Error
import unnamed.FormulaValue.SuccessValue

import com.ixterio.formula.engine.FormulaException
import java.time.LocalDateTime
import java.time.temporal.ChronoUnit

class IsSameFunction : FunctionSignature {
    private val functionName = "isSame"

    private val signature = FunctionSpec(3)

    override val returnType: FunctionSpec get() = signature

    override val name: String get() = functionName

    override fun createCall(name: String, params: List<FormulaValue>): FormulaValue {
        val aLong = (params[0] as? SuccessValue)?.value as? Number
        val bLong = (params[1] as? SuccessValue)?.value as? Number
        // Unit names are matched case-sensitively, so "M" means month while "m" means minute.
        val unit = (params[2] as? SuccessValue)?.value as? String

        if (aLong == null || bLong == null || unit == null) {
            return Error("$name 方法参数类型错误")
        }

        return runCatching {
            val aLocalDateTime: LocalDateTime = DateTimeUtils.toLocalDateTime(aLong.toLong())
            val bLocalDateTime: LocalDateTime = DateTimeUtils.toLocalDateTime(bLong.toLong())

            // For minute, hour and day, the test is that until yields zero whole units. That means
            // the gap is under one unit in either direction, not that both times fall in the same
            // calendar slot: 10:59 and 11:00 count as the same hour, but 10:00 and 11:30 do not.
            // Quarter and week also require equal years.
            val same = when (unit) {
                "minute", "m" -> aLocalDateTime.until(bLocalDateTime, ChronoUnit.MINUTES) == 0L
                "M", "month" -> aLocalDateTime.monthValue == bLocalDateTime.monthValue && aLocalDateTime.year == bLocalDateTime.year
                "Q", "quarter" -> aLocalDateTime.year == bLocalDateTime.year && DateTimeUtils.quarterOf(aLocalDateTime) == DateTimeUtils.quarterOf(
                    bLocalDateTime
                )

                "d", "day" -> aLocalDateTime.until(bLocalDateTime, ChronoUnit.DAYS) == 0L
                "h", "hour" -> aLocalDateTime.until(bLocalDateTime, ChronoUnit.HOURS) == 0L
                "w", "week" -> aLocalDateTime.year == bLocalDateTime.year && DateTimeUtils.sundayWeekOfYear(aLocalDateTime) == DateTimeUtils.sundayWeekOfYear(
                    bLocalDateTime
                )

                "y", "year" -> aLocalDateTime.year == bLocalDateTime.year
                else -> throw FormulaException("Syntax Error", "Syntax Error: 不支持的时间单位 $unit")
            }
            SuccessValue(same)
        }.getOrElse {
            // The caught exception's message, such as the unsupported-unit text, becomes the Error
            // text. Only a failure without a message falls back to the generic parse error.
            Error(it.message ?: "$name 方法参数解析错误")
        }
    }
}
