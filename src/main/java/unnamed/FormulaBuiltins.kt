/*
 * Wires the built-in function and operator implementations into FormulaEngine through its register
 * calls. One NumericOperator instance is registered under eight symbols and one LogicalOperator
 * under two. Each shared instance therefore has to pick its operation from the symbol it is handed
 * rather than from its own name.
 */
package unnamed

import com.ixterio.formula.engine.helper.TextMethodProvider

/**
 * Registers the built-in functions and operators of the formula engine.
 */
object FormulaBuiltins {

    /**
     * 注册内建的函数
     *
     */
    fun registerFunctions() {
        TextMethodProvider.registerFunctions()
        MathFunctionRegistry.registerFunctions()
        DateFunctions.registerAll()
        FormulaEngine.registerMethod(IfFunction())
        FormulaEngine.registerMethod(SwitchFunction())
        FormulaEngine.registerMethod(NotFunction())
    }

    /**
     * 注册内建的操作符
     *
     */
    fun registerOperators() {
        FormulaEngine.registerOperator(AddOperator())
        FormulaEngine.registerOperators(listOf("-", "*", "/", "%", ">", "<", ">=", "<="), NumericOperator())
        FormulaEngine.registerOperator(EqualOperator())
        FormulaEngine.registerOperator(NotEqualOperator())
        FormulaEngine.registerOperators(listOf("||", "&&"), LogicalOperator())
        FormulaEngine.registerOperator(NotOperator())
    }

}
