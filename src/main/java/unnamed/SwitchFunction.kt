/*
 * Implements switch(key, case1, value1, ..., [default]) by scanning the case/value pairs for the
 * first case equal to the key.
 */
package unnamed

import unnamed.FormulaValue.Error

class SwitchFunction: FunctionSignature {

    private val functionName = "switch"

    private val arity = FunctionSpec(minArgs = 3)

    override val name: String get() = this.functionName

    override val returnType: FunctionSpec get() = this.arity

    override fun createCall(name: String, params: List<FormulaValue>): FormulaValue {
        val key = params[0]

        // 只比较后面还有取值的条件项
        for (i in (1 until params.size - 1).step(2)) {
            if (params[i] == key) {
                return params[i + 1]
            }
        }

        // 如果总长度为偶数, 则最后一个元素为else
        return if (params.size % 2 == 0) {
            params.last()
        } else {
            Error("$name 方法参数个数错误")
        }
    }
}
