/*
 * Gives back the same stored value as a successful formula result, whatever context is passed.
 */
package unnamed

/**
 * [ContextFactory] 的简单实现
 */
class ConstantValueProvider(val value: Any) : ContextFactory {

    override fun create(context: ExpressionContext): FormulaValue {
        return FormulaValue.SuccessValue(value)
    }
}
