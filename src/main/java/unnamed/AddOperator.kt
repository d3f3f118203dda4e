/*
 * Implements the binary + operator over two already-evaluated formula values. If both operands are
 * successful String values, it concatenates them. Otherwise it converts each operand to Double and
 * adds them. An operand that is not a success, or is not numeric, yields an Error naming the
 * symbol, so mixing text and numbers is rejected rather than concatenated.
 */
package unnamed

import unnamed.FormulaValue.Error
import unnamed.FormulaValue.SuccessValue

class AddOperator: FormulaOperator {

    private val symbol = "+"

    override val name: String get() = this.symbol

    override val defaultConfig: FunctionSpec get() = super.defaultConfig

    override fun resolveFunction(symbol: String, params: List<FormulaValue>): FormulaValue {
        val left = params[0]
        val right = params[1]

        // 两个参数都是字符串时拼接
        val leftText: String? = if (left is SuccessValue) left.value as? String else null
        // Both sides must be text: "ab" + "cd" gives "abcd", while "ab" + 1 skips this branch and
        // then fails the numeric check below.
        if (leftText != null) {
            val rightText: String? = if (right is SuccessValue) right.value as? String else null
            if (rightText != null) {
                val first: String? = if (left is SuccessValue) left.value as? String else null
                val second: String? = if (right is SuccessValue) right.value as? String else null
                return SuccessValue(first + second)
            }
        }

        // Any Number subtype is accepted and widened to Double, so the sum is always a Double: 2 +
        // 3 gives 5.0, and 2 + 3.5 gives 5.5.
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
        return SuccessValue(leftNumber + rightNumber)
    }

}
