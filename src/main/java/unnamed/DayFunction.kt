/*
 * Implements the day formula function, which returns the day of the month for a numeric timestamp
 * converted by DateTimeUtils.toLocalDateTime.
 */
package unnamed

class DayFunction : FunctionSignature {
    override val name: String = "day"

    override val returnType: FunctionSpec =
        FunctionSpec(1)

    override fun createCall(
        name: String,
        params: List<FormulaValue>,
    ): FormulaValue {
        return runCatching {
            val raw = (params[0] as? FormulaValue.SuccessValue)?.value
            val value = raw as? Long ?: (raw as? Number)?.toLong()
            // A missing or non-numeric argument makes value!! throw. runCatching maps that to the
            // type-error value.
            FormulaValue.SuccessValue(DateTimeUtils.toLocalDateTime(value!!).dayOfMonth)
        }.getOrElse {
            FormulaValue.Error("$name 方法参数类型错误")
        }
    }
}
