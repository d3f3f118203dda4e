package unnamed

import unnamed.FormulaValue.ErrorValue
import unnamed.FormulaValue.ScalarValue

class LogicalOperator: BinaryBooleanOperator("") {

    /**
     * Both operands are already evaluated Booleans when this runs, so || and && do not
     * short-circuit.
     */
    override fun evaluate(symbol: String, left: Boolean, right: Boolean): FormulaValue {
        return if (symbol == "||") {
            ScalarValue(left||right)
        } else if (symbol == "&&") {
            ScalarValue(left&&right)
        } else {
            ErrorValue("不支持的操作符: $symbol")
        }
    }

}
