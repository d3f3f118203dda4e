package com.beltezo.cloud.ui.bookkeeping.widget

import java.math.BigDecimal
import unnamed.Calculator

/**
 * Appends a digit to the last stack entry, rolling back if the summed absolute amount would exceed
 * getMaxAmount().
 */
internal class KeyBoardKtNumKeyBoardDigitHandler(
    private val calculateStack: ArrayList<String>,
    private val keyId: String,
    private val isNeedClearOldAmount: Boolean,
    private val isPressDot: Boolean,
    private val finalHandle: (dataList: ArrayList<String>, keyId: String) -> Unit
) : Function1<String, Unit> {
    override fun invoke(item: String) {
        // On an empty stack a zero is ignored, so an amount never starts with "0".
        if (calculateStack.isEmpty()) {
            if (keyId != CoreKeyBoardID.ZERO.value) {
                calculateStack.add(keyId)
            }
        } else {
            // last is popped here and pushed back, possibly extended, by the branches below.
            val last = calculateStack.removeAt(calculateStack.lastIndex)
            if (isNeedClearOldAmount) {
                calculateStack.clear()
                calculateStack.add(keyId)
            } else if (last.contains(CoreKeyBoardID.DOT.value)) {
                val integerPart = last.split(CoreKeyBoardID.DOT.value)[0]
                val decimalPart = last.split(CoreKeyBoardID.DOT.value)[1]
                if (isPressDot) {
                    // At most two decimal places: "1.5" plus "3" gives "1.53", while "1.53" stays
                    // unchanged.
                    if (decimalPart.length < 2) {
                        calculateStack.add(last + keyId)
                    } else {
                        calculateStack.add(last)
                    }
                } else if (keyId != CoreKeyBoardID.ZERO.value) {
                    // A dot not typed in this input, as in a restored "25.00", is not extended:
                    // the digit starts a new amount in its place, and a zero is dropped as on an
                    // empty stack.
                    calculateStack.add(keyId)
                }
            } else {
                if (last == FunctionKeyBoardID.PLUS.value || last == FunctionKeyBoardID.MINUS.value){
                    // A zero right after a bare operator is dropped, so "+" stays "+".
                    if (keyId == CoreKeyBoardID.ZERO.value){
                        calculateStack.add(last)
                    }else{
                        calculateStack.add(last + keyId)
                    }
                }else{
                    calculateStack.add(last + keyId)
                }
            }
            val maxAmount = getMaxAmount()
            val result = Calculator.calculateSum(ArrayList(calculateStack))
            // With a sum of 1200 and maxAmount 1000 this is 200 > 0, so the new entry is replaced
            // by last and finalHandle is skipped.
            val value = result.abs().subtract(maxAmount)
            if (value > BigDecimal.ZERO) {
                calculateStack.removeAt(calculateStack.lastIndex)
                calculateStack.add(last)
                return
            }
        }
        finalHandle(calculateStack, keyId)
    }
}
