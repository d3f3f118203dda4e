/*
 * Computes a new epoch-millisecond timestamp by adding a signed amount of a named calendar or
 * clock unit to a start timestamp. createCall checks the three positional arguments, does the
 * arithmetic on a LocalDateTime, and converts the result back through the system default zone.
 * Failures come back as Error values.
 */
package unnamed

import com.ixterio.formula.engine.FormulaException
import java.time.ZoneId
import java.time.temporal.ChronoUnit

internal class DateAddFunction : FunctionSignature {
    override val name: String = "dateAdd"
    override val returnType: FunctionSpec = FunctionSpec(3)

    /**
     * Reads params[0..2] by index, so three items must be present. Inside this method, `$name`
     * refers to the name argument, which shadows the property.
     */
    override fun createCall(name: String, params: List<FormulaValue>): FormulaValue {
        // Any numeric scalar is accepted and converted to Long
        fun FormulaValue.getLong(): Long? {
            return if (this is FormulaValue.SuccessValue) {
                // A Double is truncated toward zero, so an amount of 2.9 adds 2 units.
                this.value as? Long ?: (this.value as? Number)?.toLong()
            } else {
                null
            }
        }

        fun FormulaValue.getString(): String? {
            return if (this is FormulaValue.SuccessValue) {
                this.value as? String
            } else {
                null
            }
        }
        val startMs = params[0].getLong()
        val amount = params[1].getLong()
        val unit = params[2].getString()

        // An argument that is already an Error also lands here, and its message is replaced by
        // this type error.
        if (startMs == null || amount == null || unit == null) {
            return FormulaValue.Error("$name 方法参数类型错误")
        }

        // Any throw here becomes an Error carrying its message. This covers an unsupported
        // unit and a DateTimeException when the sum leaves the supported range.
        return runCatching {
            val start = DateTimeUtils.toLocalDateTime(startMs)
            // Unit keys are case-sensitive: M is month and m is minute. Month steps clamp to the
            // last valid day, so Jan 31 plus one month gives Feb 28 or 29. Q with amount 2 adds 6
            // months.
            val result = when (unit) {
                "year", "y" -> start.plus(amount, ChronoUnit.YEARS)
                    .atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
                "month", "M" -> start.plus(amount, ChronoUnit.MONTHS)
                    .atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
                "week", "w" -> start.plus(amount, ChronoUnit.WEEKS)
                    .atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
                "day", "d" -> start.plus(amount, ChronoUnit.DAYS)
                    .atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
                "hour", "h" -> start.plus(amount, ChronoUnit.HOURS)
                    .atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
                "minute", "m" -> start.plus(amount, ChronoUnit.MINUTES)
                    .atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
                "quarter", "Q" -> start.plus(amount * 3, ChronoUnit.MONTHS)
                    .atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
                else -> throw FormulaException("Syntax Error", "Syntax Error: 不支持的时间单位 $unit")
            }
            FormulaValue.SuccessValue(result)
        }.fold(onSuccess = { it }, onFailure = { e ->
            FormulaValue.Error(e.message ?: "$name 方法参数解析错误")
        })
    }

}
