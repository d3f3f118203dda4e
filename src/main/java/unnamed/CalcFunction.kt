package unnamed

/**
 * Base of the numeric formula functions: every argument must be a number; an error argument is
 * passed on as the result.
 */
abstract class CalcFunction : FunctionSignature {

    abstract val spec: FunctionSpec

    override val name: String
        get() = javaClass.simpleName

    override val returnType: FunctionSpec
        get() = spec

    abstract fun evaluate(name: String, params: List<Number>): FormulaValue

    override fun createCall(name: String, params: List<FormulaValue>): FormulaValue {
        val numbers = params.map {
            if (it is FormulaValue.Error) return it
            (it as FormulaValue.SuccessValue).value as? Number
                ?: return FormulaValue.Error("$name 方法参数类型错误, 需返回double 或者 int 类型")
        }
        return evaluate(name, numbers)
    }
}
