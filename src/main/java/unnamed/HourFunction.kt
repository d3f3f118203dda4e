/*
 * Implements the hour formula function, which returns the hour of day for a numeric timestamp
 * converted by DateTimeUtils.toLocalDateTime.
 */
package unnamed

class HourFunction : FunctionSignature {
    override val name: String = "hour"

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
            FormulaValue.SuccessValue(DateTimeUtils.toLocalDateTime(value!!).hour)
        }.getOrElse {
            FormulaValue.Error("$name 方法参数类型错误")
        }
    }
}
