/*
 * Evaluates the shared binary numeric symbols on two Double operands and picks the operation from
 * the symbol argument. Comparisons return a Boolean value, arithmetic returns a Double, and
 * unknown symbols return an Error.
 */
package unnamed

import unnamed.FormulaValue.Error
import unnamed.FormulaValue.SuccessValue

class NumericOperator: BinaryMathFunction("") {
    override fun compute(symbol: String, left: Double, right: Double): FormulaValue {
        return when(symbol) {
            ">" -> {
                SuccessValue(left > right)
            }
            "<" -> {
                SuccessValue(left < right)
            }
            ">=" -> {
                SuccessValue(left >= right)
            }
            "<=" -> {
                SuccessValue(left <= right)
            }
            "-" -> {
                // Unlike +, subtraction is only numeric, since the operands arrive here already as
                // Doubles.
                SuccessValue(left - right)
            }

            "*" -> {
                SuccessValue(left * right)
            }
            "/" -> {
                // Division or remainder by zero returns an Error instead of Infinity or NaN.
                // -0.0 also equals 0.0 here.
                if (right == 0.0) {
                    Error("Divided By Zero: 除数不能为0")
                } else {
                    SuccessValue(left / right)
                }
            }
            "%" -> {
                // Kotlin's % keeps the sign of the dividend: 7 % 3 gives 1.0, -7 % 3 gives -1.0,
                // and 7.5 % 2 gives 1.5.
                if (right == 0.0) {
                    Error("Divided By Zero: 除数不能为0")
                } else {
                    SuccessValue(left % right)
                }
            }
            else -> {
                Error("不支持的操作符: $symbol")
            }
        }
    }
}
