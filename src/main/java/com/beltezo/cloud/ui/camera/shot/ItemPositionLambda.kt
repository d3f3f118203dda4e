/*
 * After each layout pass, stores the horizontal shift that would centre the item within a row
 * whose width is rowWidth.
 */
package com.beltezo.cloud.ui.camera.shot

import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent

fun Modifier.onItemPosition(
    rowWidth: MutableState<Int>,
    itemTargetOffsetX: MutableState<Int>
): Modifier {
    // Example: row 1000 px, item at x 300 and 200 wide gives 500 - 300 - 100 = 100 px right.
    return onGloballyPositioned {
        // 计算目标位移 （row宽度/2 - item左到row左上角的偏移量 - item宽度/2）
        itemTargetOffsetX.value =
            (rowWidth.value / 2 - it.positionInParent().x.toInt() - it.size.width / 2)
    }
}
