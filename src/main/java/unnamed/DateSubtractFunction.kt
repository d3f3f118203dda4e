/*
 * Implements the dateSubtract formula function. It moves a millisecond timestamp back by a count
 * of calendar units and returns the new timestamp in milliseconds. Both numeric arguments are
 * taken from SuccessValue wrappers and narrowed to Long, and the unit must be a String. If any
 * argument doesn't match, a type-error value is returned instead of an exception. The subtraction
 * runs on the LocalDateTime from DateTimeUtils and is converted back to epoch millis through the
 * system default zone.
 */
package unnamed

import com.ixterio.formula.engine.FormulaException
import java.time.temporal.ChronoUnit

class DateSubtractFunction : FunctionSignature {
    override val name: String = "dateSubtract"

    override val returnType: FunctionSpec =
        FunctionSpec(3)

    override fun createCall(
        name: String,
        params: List<FormulaValue>,
    ): FormulaValue {
        // Any numeric value is accepted as a Long
        val param1 =
            params[0]
                .let { (it as? FormulaValue.SuccessValue)?.value }
                ?.let { it as? Long ?: (it as? Number)?.toLong() }
        // This is the count of units to subtract. A negative count moves the date forward, because
        // minus with a negative amount adds.
        val param2 =
            params[1]
                .let { (it as? FormulaValue.SuccessValue)?.value }
                ?.let { it as? Long ?: (it as? Number)?.toLong() }
        val param3 =
            params[2]
                .let { (it as? FormulaValue.SuccessValue)?.value as? String }
        // A text count such as "5" is not parsed, so it ends up here as a type error.
        return if (param1 == null || param2 == null || param3 == null) {
            FormulaValue.Error("$name 方法参数类型错误")
        } else {
            runCatching {
                val localDateTime = DateTimeUtils.toLocalDateTime(param1)
                // Quarters are handled as three months each, so a count of 2 with unit "Q"
                // subtracts 6 months. Aliases are case-sensitive: "m" means minutes and "M" means
                // months. An unknown unit throws, and getOrElse turns that exception's message
                // into an Error.
                val result =
                    when (param3) {
                        "quarter", "Q" -> localDateTime.minus(3 * param2, ChronoUnit.MONTHS)
                        else ->
                            localDateTime.minus(
                                param2,
                                when (param3) {
                                    "minute", "m" -> ChronoUnit.MINUTES
                                    "month", "M" -> ChronoUnit.MONTHS
                                    "day", "d" -> ChronoUnit.DAYS
                                    "hour", "h" -> ChronoUnit.HOURS
                                    "week", "w" -> ChronoUnit.WEEKS
                                    "year", "y" -> ChronoUnit.YEARS
                                    else -> throw FormulaException("Syntax Error", "Syntax Error: 不支持的时间单位 $param3")
                                },
                            )
                    }
                FormulaValue.SuccessValue(
                    result.atZone(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli(),
                )
            }.getOrElse { throwable ->
                FormulaValue.Error(
                    throwable.message ?: "$name 方法参数解析错误",
                )
            }
        }
    }
}
