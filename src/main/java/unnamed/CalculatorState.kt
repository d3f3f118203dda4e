package unnamed

import java.util.ArrayList

open class CalculatorState(var isNeedClearOldAmount: Boolean, var amount: String, var isPressDot: Boolean, var isContainProcess: Boolean, var calculateStack: ArrayList<String>) {
    fun formatAmountList(amount: String): ArrayList<String> {
        // Invalid or zero amounts, such as "0.00", give an empty list.
        if (Calculator.isValidNumber(amount) && amount.toDouble() != 0.0) {
            return arrayListOf(FinanceKit.normalizeLeadingZeros(amount))
        }
        return ArrayList<String>()
    }
}
