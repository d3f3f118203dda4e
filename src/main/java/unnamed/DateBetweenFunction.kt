/*
 * Counts how many whole units of a named calendar or clock unit lie between two epoch-millisecond
 * timestamps. Both timestamps are turned into LocalDateTime values before counting. Wrong-typed
 * arguments and unsupported units return Error values instead of throwing.
 */
package unnamed

import com.ixterio.formula.engine.FormulaException
import java.time.temporal.ChronoUnit

internal class DateBetweenFunction : FunctionSignature {
    override val name: String = "dateBetween"
    override val returnType: FunctionSpec = FunctionSpec(3)

    override fun createCall(name: String, params: List<FormulaValue>): FormulaValue {
        // Any numeric scalar is accepted and converted to Long
        fun FormulaValue.getLong(): Long? {
            return if (this is FormulaValue.SuccessValue) {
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
        val endMs = params[1].getLong()
        val unit = params[2].getString()

        // An argument that is already an Error also ends up here, under this generic type message.
        if (startMs == null || endMs == null || unit == null) {
            return FormulaValue.Error("$name 方法参数类型错误")
        }

        // Any throw here, including an unsupported unit, becomes an Error carrying its
        // message.
        return runCatching {
            val start = DateTimeUtils.toLocalDateTime(startMs)
            val end = DateTimeUtils.toLocalDateTime(endMs)
            // between counts only complete units and is negative when end precedes start. For
            // example, Jan 31 10:00 to Feb 28 09:00 gives 0 months. Unit keys are case-sensitive:
            // M is month and m is minute.
            val result = when (unit) {
                "year", "y" -> ChronoUnit.YEARS.between(start, end)
                "month", "M" -> ChronoUnit.MONTHS.between(start, end)
                "week", "w" -> ChronoUnit.WEEKS.between(start, end)
                "day", "d" -> ChronoUnit.DAYS.between(start, end)
                "hour", "h" -> ChronoUnit.HOURS.between(start, end)
                "minute", "m" -> ChronoUnit.MINUTES.between(start, end)
                "quarter", "Q" -> (ChronoUnit.MONTHS.between(start, end) / 3).toInt()
                else -> throw FormulaException("Syntax Error", "Syntax Error: 不支持的时间单位 $unit")
            }
            FormulaValue.SuccessValue(result)
        }.fold(onSuccess = { it }, onFailure = { e ->
            FormulaValue.Error(e.message ?: "$name 方法参数解析错误")
        })
    }

}
