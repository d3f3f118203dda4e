/*
 * Handles a tap on the dot key by appending a decimal point to the last stack entry, then passes
 * the stack to finalHandle on every path.
 */
package com.beltezo.cloud.ui.bookkeeping.widget


/**
 * 处理点击"."键点击事件
 *
 * @param calculateStack 计算栈中的数据
 */
internal class KeyBoardKtNumKeyBoardDotHandler(
    private val isNeedClearOldAmount: Boolean,
    private val calculateStack: ArrayList<String>,
    private val keyId: String,
    private val finalHandle: (dataList: ArrayList<String>, keyId: String) -> Unit,
) : Function1<String, Unit> {
    override fun invoke(item: String) {
        // A cleared or empty stack restarts as "0.", so the new amount begins with a zero.
        if (isNeedClearOldAmount || calculateStack.isEmpty()) {
            calculateStack.clear()
            calculateStack.add("0" + keyId)
        } else if (!calculateStack.last().contains(CoreKeyBoardID.DOT.value)) {
            val last = calculateStack.removeAt(calculateStack.lastIndex)
            // A lone operator also gets a leading zero, so "+" becomes "+0."; an entry that
            // already holds a dot is left unchanged.
            if (last == FunctionKeyBoardID.MINUS.value || last == FunctionKeyBoardID.PLUS.value) {
                calculateStack.add(last + "0" + keyId)
            } else {
                calculateStack.add(last + keyId)
            }
        }
        finalHandle(calculateStack, keyId)
    }

}
