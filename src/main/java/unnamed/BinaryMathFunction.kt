/*
 * Base for two-argument numeric formula functions. resolveFunction takes the first two parameters
 * and requires each to be a successful Number. It converts both to Double and passes them to
 * compute, which subclasses implement.
 */
package unnamed

abstract class BinaryMathFunction(val symbol: String) :
    FormulaOperator {

    abstract fun compute(symbol: String, left: Double, right: Double): FormulaValue

    override val name: String
        get() = symbol

    override val defaultConfig: FunctionSpec
        get() = super.defaultConfig

    override fun resolveFunction(symbol: String, params: List<FormulaValue>): FormulaValue {
        // Only the first two parameters are read.
        val first = params[0]
        val second = params[1]

        val num0: Double
        val num1: Double

        // 只接受数值（double 或 int）类型的参数值
        val value0 = (first as? FormulaValue.SuccessValue)?.value
        if (value0 is Number) {
            num0 = value0.toDouble()
        } else {
            return FormulaValue.Error("$symbol 方法参数类型错误, 需返回double 或者 int 类型")
        }
        val value1 = (second as? FormulaValue.SuccessValue)?.value
        if (value1 is Number) {
            num1 = value1.toDouble()
        } else {
            return FormulaValue.Error("$symbol 方法参数类型错误, 需返回double 或者 int 类型")
        }

        return compute(symbol, num0, num1)
    }
}
