/*
 * Returns the value of DateTimeUtils.todayStartMillis as a SuccessValue and ignores any parameters
 * passed in.
 */
package unnamed

class TodayFunction : FunctionSignature {
    override val name: String = "today"

    override val returnType: FunctionSpec =
        FunctionSpec(0)

    override fun createCall(
        name: String,
        params: List<FormulaValue>,
    ): FormulaValue {
        return FormulaValue.SuccessValue(DateTimeUtils.todayStartMillis())
    }
}
