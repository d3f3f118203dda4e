/*
 * Combines two Boolean operands by the symbol passed in, so one instance serves both || and &&;
 * any other symbol yields an Error.
 */
package unnamed

import unnamed.FormulaValue.Error
import unnamed.FormulaValue.SuccessValue

class LogicalOperator: BinaryBooleanOperator("") {

    override fun evaluate(symbol: String, left: Boolean, right: Boolean): FormulaValue {
        return if (symbol == "||") {
            SuccessValue(left||right)
        } else if (symbol == "&&") {
            SuccessValue(left&&right)
        } else {
            Error("不支持的操作符: $symbol")
        }
    }

}
