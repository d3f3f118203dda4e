package unnamed

import unnamed.FormulaValue.Error
import unnamed.FormulaValue.SuccessValue

class NotOperator: FormulaOperator {

    private val symbol = "!"

    private val arity = FunctionSpec(1)

    override val name: String get() = this.symbol

    override val defaultConfig: FunctionSpec get() = this.arity

    override fun resolveFunction(symbol: String, params: List<FormulaValue>): FormulaValue {
        val operand = params[0]

        // Only a Boolean scalar is accepted. Unlike NotFunction, any other operand returns an
        // Error instead of throwing.
        val flag = if (operand is SuccessValue) operand.value as? Boolean else null
        if (flag == null) {
            return Error("$symbol 方法参数类型错误, 需返回boolean 类型")
        }
        return SuccessValue(!flag)
    }

}
