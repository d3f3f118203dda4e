/*
 * Implements the == operator for two evaluated formula values and returns a Boolean SuccessValue.
 * Two strings compare by content; otherwise both operands are widened to Double and compared
 * numerically. An operand that is an Error, or holds neither text nor a Number, returns an Error
 * instead of false, so comparing text with a number fails rather than giving a result.
 */
package unnamed

import unnamed.FormulaValue.Error
import unnamed.FormulaValue.SuccessValue

class EqualOperator: FormulaOperator {
    private val symbol = "=="

    override val name: String get() = this.symbol

    override val defaultConfig: FunctionSpec get() = super.defaultConfig

    override fun resolveFunction(symbol: String, params: List<FormulaValue>): FormulaValue {
        val left = params[0]
        val right = params[1]

        // 两个参数都是字符串时按字符串比较
        val leftText: String? = if (left is SuccessValue) left.value as? String else null
        if (leftText != null) {
            val rightText: String? = if (right is SuccessValue) right.value as? String else null
            if (rightText != null) {
                val first: String? = if (left is SuccessValue) left.value as? String else null
                val second: String? = if (right is SuccessValue) right.value as? String else null
                // Kotlin == on strings compares content, so two separately built "abc" values are
                // equal.
                return SuccessValue(first == second)
            }
        }

        // Reached when either operand is not text, so each side must now hold a Number.
        var leftNumber: Double? = if (left is SuccessValue) {
            left.value.let { it as? Double ?: (it as? Number)?.toDouble() }
        } else {
            null
        }
        if (leftNumber == null) {
            leftNumber = if (left is SuccessValue) {
                val leftInt: Int? = left.value.let { it as? Int ?: (it as? Number)?.toInt() }
                leftInt?.toDouble()
            } else {
                null
            }
            if (leftNumber == null) {
                return Error("$symbol 方法参数类型错误, 需返回double 或者 int 类型")
            }
        }
        var rightNumber: Double? = if (right is SuccessValue) {
            right.value.let { it as? Double ?: (it as? Number)?.toDouble() }
        } else {
            null
        }
        if (rightNumber == null) {
            rightNumber = if (right is SuccessValue) {
                val rightInt: Int? = right.value.let { it as? Int ?: (it as? Number)?.toInt() }
                rightInt?.toDouble()
            } else {
                null
            }
            if (rightNumber == null) {
                return Error("$symbol 方法参数类型错误, 需返回double 或者 int 类型")
            }
        }
        // Both sides are Doubles, so an Int 1 and a Double 1.0 compare equal, while NaN never
        // equals itself and gives false.
        return SuccessValue(leftNumber == rightNumber)
    }
}
