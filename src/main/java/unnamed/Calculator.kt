/*
 * Evaluates a keypad calculation kept as a list of string tokens of numbers and plus or minus
 * symbols. calculateSum skips every operator token and parses and adds each other token.
 * updateCalculation builds on that sum and reports a display value and the joined formula through
 * callbacks.
 */
package unnamed

import com.beltezo.cloud.ui.bookkeeping.widget.FunctionKeyBoardID
import java.math.BigDecimal
import java.math.RoundingMode

object Calculator {

    /**
     * 实时计算
     */
    fun calculateSum(calculateStack: ArrayList<String>): BigDecimal {
        var sum = java.math.BigDecimal("0")
        if (calculateStack.isEmpty()) {
            return sum
        }
        // A stack holding only the minus symbol sums to zero instead of parsing that symbol as a
        // number.
        if (calculateStack.size == 1 && calculateStack.first() == FunctionKeyBoardID.MINUS.value) {
            return sum
        }
        calculateStack.forEach {
            if (it != FunctionKeyBoardID.PLUS.value && it != FunctionKeyBoardID.MINUS.value) {
                sum = sum.add(BigDecimal(it))
            }
        }

        return sum
    }

    /**
     * 根据计算栈更新计算结果
     */
    fun updateCalculation(
        calculateStack: ArrayList<String>,
        onValueChange: (String) -> Unit,
        onCalculateProcessChange: (String) -> Unit
    ): String {
        val sum = calculateSum(calculateStack)
        var formula = ""
        if (calculateStack.isEmpty()) {
            onValueChange("0.00")
            onCalculateProcessChange("")
            return "0"
        }

        if (calculateStack.size == 1 && calculateStack.first() == FunctionKeyBoardID.MINUS.value) {
            onValueChange(FunctionKeyBoardID.MINUS.value)
            onCalculateProcessChange("")
            return "0"
        }

        calculateStack.forEach {
            formula += it
        }
        // Truncates toward zero, so 12.349 shows as 12.34 and -1.005 as -1.00.
        val calculatedAmount = sum.setScale(2, RoundingMode.DOWN).toString()
        //计算结果
        onValueChange(calculatedAmount)
        //计算过程
        if (calculateStack.size == 1) {
            onCalculateProcessChange("")
        } else {
            onCalculateProcessChange(formula)
        }
        // The returned sum keeps its full scale, unlike the two-decimal display value.
        return sum.toString()
    }

    /**
     * 判断字符串是否是数字
     */
    fun String.isValidNumber():Boolean{
        // Optional sign, digits, optional dot, optional digits: "12." matches, ".5" does not.
        val regex="[-+]?[0-9]+\\.?[0-9]*".toRegex()
        return this.matches(regex)
    }
}
