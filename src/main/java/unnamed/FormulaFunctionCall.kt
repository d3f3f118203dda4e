/*
 * Evaluates a function-call node of a formula. It looks up the operator by symbol, checks the
 * argument count against the operator's default config, evaluates each parameter in the same
 * context and gives the results to the operator. Lookup and count failures return an error value
 * rather than throwing.
 */
package unnamed

class FormulaFunctionCall(
    private val symbol: String,
    private val params: List<ContextFactory?>
) : ContextFactory {
    override fun create(context: ExpressionContext): FormulaValue {
        // 这是函数表达式
        val operator = FormulaEngine.getOperator(symbol)
        // An unknown symbol gives an error value instead of an exception.
        if (operator == null) {
            return FormulaValue.Error("暂不支持操作符: $symbol")
        } else {
            // 校验参数数量是否正确
            val functionConfig = operator.defaultConfig
            if (functionConfig != null) {
                if (functionConfig.argCount != null) {
                    // An exact count is checked before the min and max limits. For example,
                    // argCount 2 with three params returns the mismatch error before maxArgs is
                    // looked at.
                    if (functionConfig.argCount != params.size) {
                        return FormulaValue.Error("操作符 $symbol 参数不正确, 需要 ${functionConfig.argCount} 个参数")
                    }
                }

                if (functionConfig.minArgs != null) {
                    if (functionConfig.minArgs!! > params.size) {
                        return FormulaValue.Error("操作符 $symbol 参数不足, 最少需要 ${functionConfig.minArgs} 个参数")
                    }
                }

                if (functionConfig.maxArgs != null) {
                    if (functionConfig.maxArgs!! < params.size) {
                        return FormulaValue.Error("操作符 $symbol 参数过多, 最多支持 ${functionConfig.maxArgs} 个参数")
                    }
                }
            }

            // 获取参数值，如果参数里面有异常，将异常继续往前传，而不是转为null
            val arguments = params.map {
                // A parameter's own error value is kept as it is and reaches the operator
                // unchanged.
                it?.create(context) as FormulaValue
            }

            return operator.resolveFunction(symbol, arguments)
        }
    }

}
