/*
 * Long-press handler that empties the shared calculation stack in place, then reports the empty
 * list and its key id to finalHandle.
 */
package com.beltezo.cloud.ui.bookkeeping.widget

/**
 * 处理"delete"键的清空事件，清空
 */

class KeyBoardKtNumKeyBoardClearHandler(
    private val calculateStack: ArrayList<String>,
    private val finalHandle: (dataList: ArrayList<String>, keyId: String) -> Unit,
    private val keyId: String,
) : Function0<Unit> {
    override fun invoke() {
        calculateStack.clear()
        finalHandle(calculateStack, keyId)
    }

}
