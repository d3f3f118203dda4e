/*
 * Looks up a named variable in the context; missing names give an error, ValueProvider entries are
 * unwrapped and other values are returned directly.
 */
package unnamed

class VariableExpression(val name: String) : ContextFactory {
    override fun create(context: ExpressionContext): FormulaValue {
        val value = context.variables[name]
        return when {
            value == null -> FormulaValue.Error("变量 $name 未定义")
            value is ValueProvider -> FormulaValue.SuccessValue(value.provideValue())
            else -> FormulaValue.SuccessValue(value)
        }
    }
}
