package unnamed

interface FormulaOperator {
    val name: String

    /**
     * The default is FunctionSpec(2); implementations override this to change it.
     */
    val defaultConfig: FunctionSpec
        get() = FunctionSpec(2)

    fun resolveFunction(symbol: String, params: List<FormulaValue>): FormulaValue
}
