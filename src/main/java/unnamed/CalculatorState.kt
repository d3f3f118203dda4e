/*
 * Holds calculator input state and turns an amount into the starting contents of a list.
 */
package unnamed

import java.util.ArrayList

open class CalculatorState(open var isNeedClearOldAmount: Boolean, open var amount: String, open var isPressDot: Boolean, open var isContainProcess: Boolean, open var calculateStack: ArrayList<String>) {
    /**
     * A valid non-zero amount gives a one-element list and anything else an empty one; "0.00"
     * gives an empty list because its double is 0.0.
     */
    fun formatAmountList(amount: String): ArrayList<String> {
        if (with(Calculator) { amount.isValidNumber() } && amount.toDouble() != 0.0) {
            return arrayListOf(amount.normalizeLeadingZeros())
        }
        return ArrayList<String>()
    }
}
