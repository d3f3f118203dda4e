/*
 * Formula function "weekday": turns the first argument, a numeric timestamp, into a date and
 * returns its weekday number.
 */
package unnamed

class WeekdayFunction: FunctionSignature {
    private val unitName = "weekday"

    private val defaultParam = FunctionSpec(1)

    override val name: String get() = unitName
    override val returnType: FunctionSpec get() = defaultParam

    override fun createCall(name: String, params: List<FormulaValue>): FormulaValue = try {
        // 取第一个参数的数值并转为 Long
        val raw = (params[0] as? FormulaValue.SuccessValue)?.value
        val value = raw as? Long ?: (raw as? Number)?.toLong()
        // ISO day values run from 1 for Monday to 7 for Sunday, so 7 % 7 gives 0 and Monday
        // through Saturday keep 1 to 6.
        FormulaValue.SuccessValue(DateTimeUtils.toLocalDateTime(value!!).dayOfWeek.value % 7) // 0 为周日
    } catch (e: Throwable) {
        FormulaValue.Error("$name 方法参数类型错误")
    }
}
