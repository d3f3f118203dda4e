/*
 * Bottom button of the normal restore sheet, chosen by btnStatus.type. Type 0 only reports id 1.
 * Type 2 launches hideSheetNow and then reports id 2. Any other type does nothing. Both reports
 * carry the book identifiers and item.enabled.
 */
package com.beltezo.cloud.compose.restore

import androidx.compose.material.ModalBottomSheetState

import kotlinx.coroutines.CoroutineScope
import unnamed.ItemClickData2 as ItemClickData
import unnamed.launch

    /**
     * 底部按钮点击弹窗
     * */
private class OperationButtonClick(
    val item: DialogState.Normal,
    val onClick: (data: ItemClickData) -> Unit,
    val scope: CoroutineScope,
    val sheetState: ModalBottomSheetState
) : () -> Unit {
    override fun invoke() {
        // The event suffix is the button text with full-width commas turned into underscores, so
        // "A，B" gives A_B. A null text is rendered by the template as the word null.
        if (item.btnStatus.type == 0) {
            // 底部按钮
            onClick(
                ItemClickData(
                    id = 1,
                    event = "账本回收站页_恢复账本浮层_底部按钮_${
                        item.btnStatus.text
                            ?.replace("，", "_")
                    }",
                    bookId = item.bookId,
                    bookTemplateId = item.bookTemplateId,
                    isSyncSuiBook = item.enabled
                )
            )
        } else if (item.btnStatus.type == 2) {
            // 底部按钮，先收起浮层
            scope.launch {
                // Only type 2 collapses the sheet, and it calls sheetState.hide() directly rather
                // than going through hideSheet, so no view model is touched.
                hideSheetNow(sheetState = sheetState)
            }
            onClick(
                ItemClickData(
                    id = 2,
                    event = "账本回收站页_恢复账本浮层_底部按钮_${
                        item.btnStatus.text
                            ?.replace("，", "_")
                    }",
                    bookId = item.bookId,
                    bookTemplateId = item.bookTemplateId,
                    isSyncSuiBook = item.enabled
                )
            )
        }
    }
}
