/*
 * Handles a tap on the delete key by trimming the last entry of the shared calculation stack in
 * place and passing the stack to finalHandle; an empty stack returns early without calling
 * finalHandle. The item argument is not read.
 */
package com.beltezo.cloud.ui.bookkeeping.widget


/**
 * 处理点击"删除"键点击事件
 *  @param calculateStack 计算栈中的数据
 */

internal class KeyBoardKtNumKeyBoardDeleteHandler(
    private val calculateStack: ArrayList<String>,
    private val isPressDot: Boolean,
    private val finalHandle: (dataList: ArrayList<String>, keyId: String) -> Unit,
    private val keyId: String,
) : Function1<String, Unit> {
    override fun invoke(item: String) {
        if (calculateStack.isEmpty()){
            return
        }
        val last = calculateStack.removeAt(calculateStack.lastIndex)
        if (last.contains(CoreKeyBoardID.DOT.value)) { // 当含小数点时
            val integerPart = last.split(CoreKeyBoardID.DOT.value)[0]
            val decimalPart = last.split(CoreKeyBoardID.DOT.value)[1]
            if (isPressDot) { // 刚按了小数点位置,就删除小数点,那么直接去掉小数点
                val dropLast = last.dropLast(1)
                calculateStack.add(dropLast)
            } else if (decimalPart.startsWith("00")) { // 清除小数点位置
                val integerLast = integerPart.dropLast(1)
                if (integerLast.isNotEmpty()){
                    calculateStack.add(integerLast)
                }
            } else if (decimalPart.startsWith("0")) {
                // A decimal part starting with one zero trims two characters: "12.05" becomes
                // "12." and "12.0" becomes "12".
                val dropLast = last.dropLast(2)
                if (dropLast.isNotEmpty()){
                    calculateStack.add(dropLast)
                }
            } else {
                val dropLast = last.dropLast(1)
                if (dropLast.isNotEmpty()){
                    calculateStack.add(dropLast)
                }
            }

        } else {
            val dropLast = last.dropLast(1)
            if (dropLast.isNotEmpty()){
                calculateStack.add(dropLast)
            }
        }
        finalHandle(calculateStack, keyId)
    }

}
