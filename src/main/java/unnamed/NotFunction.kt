package unnamed

import unnamed.FormulaValue.SuccessValue

class NotFunction: FunctionSignature {
    private val functionName = "not"

    private val arity = FunctionSpec(1)

    override val name: String get() = this.functionName

    override val returnType: FunctionSpec get() = arity

    override fun createCall(name: String, params: List<FormulaValue>): FormulaValue {
        val operand = params[0]

        val flag = if (operand is SuccessValue) operand.value as? Boolean else null

        // A non-Boolean or non-scalar operand makes flag null, so !! throws here instead of
        // returning an Error.
        return SuccessValue(!flag!!)
    }

}
