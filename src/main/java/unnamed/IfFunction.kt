/*
 * Implements if over already-evaluated arguments: a true Boolean condition returns the second
 * argument and false returns the third. Any other condition, including an Error, returns an Error.
 * The chosen branch passes through unchanged, even when it is an Error.
 */
package unnamed

import unnamed.FormulaValue.Error
import unnamed.FormulaValue.SuccessValue

class IfFunction: FunctionSignature {

    private val functionName = "if"

    private val arity = FunctionSpec(3)

    override val name: String get() = this.functionName

    override val returnType: FunctionSpec get() = this.arity

    override fun createCall(name: String, params: List<FormulaValue>): FormulaValue {
        val condition = params[0]
        var result = params[1]
        val otherwise = params[2]

        val flag = if (condition is SuccessValue) condition.value as? Boolean else null
        if (flag == null) {
            result = Error("$name 方法参数类型错误")
        } else if (!flag){
            result = otherwise
        }
        return result
    }
}
