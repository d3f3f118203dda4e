/*
 * Base for two-operand boolean formula operators: resolveFunction passes both parameters to
 * evaluate only when each is a SuccessValue holding a Boolean, and otherwise returns an Error
 * value.
 */
package unnamed

abstract class BinaryBooleanOperator(private val symbol: String) : FormulaOperator {
    override val name: String get() = symbol

    override val defaultConfig: FunctionSpec get() = super.defaultConfig

    override fun resolveFunction(symbol: String, params: List<FormulaValue>): FormulaValue {
        // Fewer than two parameters throws here; any extra ones are ignored.
        val p0 = params[0].booleanOf()
        val p1 = params[1].booleanOf()
        if (p0 == null || p1 == null) {
            return FormulaValue.Error("$symbol 方法参数类型错误, 需返回boolean类型")
        } else {
            return evaluate(symbol, p0, p1)
        }
    }

    abstract fun evaluate(symbol: String, left: Boolean, right: Boolean): FormulaValue

    private fun FormulaValue.booleanOf(): Boolean? {
        val v = (this as? FormulaValue.SuccessValue)?.value
        return v as? Boolean
    }
}
