/*
 * Evaluates formula strings against variables, using registries of functions and operators that
 * the built-ins fill when the object is initialised. Parsed trees are cached by formula text, so a
 * repeated formula skips parsing. Failures come back as FormulaValue.Error instead of being
 * thrown.
 */
package unnamed

object FormulaEngine {
    // 缓存解析后的 AST 节点树，按访问顺序排列
    private val formulaCache = LinkedHashMap<String, ContextFactory>(5, 0.75f, true)

    private val variables: Map<String, Any> = LinkedHashMap()

    private val operators: MutableMap<String, FormulaOperator> = mutableMapOf()

    private val methods: MutableMap<String, FunctionSignature> = mutableMapOf()

    init {
        FormulaBuiltins.registerFunctions()
        FormulaBuiltins.registerOperators()
    }

    fun registerMethod(method: FunctionSignature) {
        // A later registration under the same name replaces the earlier one, and the same holds
        // for the list and operator variants.
        methods[method.name] = method
    }

    fun registerMethods(methodNames: List<String>, method: FunctionSignature) {
        methodNames.forEach {
            methods[it] = method
        }
    }

    fun registerOperator(operator: FormulaOperator) {
        operators[operator.name] = operator
    }

    fun registerOperators(symbol: List<String>, operator: FormulaOperator) {
        symbol.forEach {
            operators[it] = operator
        }
    }


    fun evaluate(
        formula: String,
        variables: Map<String, Any>?
    ): FormulaValue {
        return try {
            // 获取缓存的 AST 树（如果不存在则进行解析）
            var node: ContextFactory? = formulaCache[formula]
            var result: FormulaValue? = null
            if (node == null) {
                // A null parse result is not cached, so that formula is parsed again on the next
                // call.
                node = FormulaParser().parseFormula(formula)
                if (node != null) {
                    formulaCache[formula] = node
                }
            }
            if (node != null) {
                // 合并并更新变量表
                val mergedVars = LinkedHashMap<String, Any>().apply {
                    putAll(this@FormulaEngine.variables)
                    // Caller variables are added second, so they override engine variables that
                    // have the same name.
                    variables?.let { putAll(it) }
                }
                result = node.create(ExpressionContext(formula, mergedVars))
            }
            result ?: FormulaValue.Error("未知错误")
        } catch (e: Throwable) {
            FormulaValue.Error("Syntax Error: ${e.message ?: "表达式解析错误"}")
        }
    }

    fun getMethod(methodName: String) = methods[methodName]

    fun getOperator(symbol: String) = operators[symbol]
}
