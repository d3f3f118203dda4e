package unnamed

/**
 * 根据 ExpressionContext 创建 FormulaValue。
 */
interface ContextFactory {

    /**
     * 根据 ExpressionContext 实例创建一个 FormulaValue。
     */
    fun create(context: ExpressionContext): FormulaValue
}
