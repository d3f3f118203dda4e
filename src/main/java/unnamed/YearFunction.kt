/*
 * Formula function "year": reads the first argument as a numeric timestamp and returns the year of
 * the date DateTimeUtils builds from it.
 */
package unnamed

class YearFunction: FunctionSignature {
    private val unitName = "year"

    private val defaultParam = FunctionSpec(1)

    override val name: String get() = unitName
    override val returnType: FunctionSpec get() = defaultParam

    override fun createCall(name: String, params: List<FormulaValue>): FormulaValue = try {
        // 取第一个参数的数值并转为 Long
        val raw = (params[0] as? FormulaValue.SuccessValue)?.value
        val value = raw as? Long ?: (raw as? Number)?.toLong()
        FormulaValue.SuccessValue(DateTimeUtils.toLocalDateTime(value!!).year)
    } catch (e: Throwable) {
        // The message uses the name passed to createCall, which shadows the property, so it shows
        // the caller's name rather than unitName.
        FormulaValue.Error("$name 方法参数类型错误")
    }
}
