/*
 * View-book button on the restore-success sheet: it launches viewBookSync in scope to close the
 * sheet through hideSheet, then reports id 7 with the book identifiers and item.enabled to
 * onClick.
 */
package com.beltezo.cloud.compose.restore

import androidx.compose.material.ModalBottomSheetState

import kotlinx.coroutines.CoroutineScope
import unnamed.ItemClickData2 as ItemClickData
import unnamed.launch

/**
 * 查看账本弹窗
 * */
private class ViewBookClick(
    val scope: CoroutineScope,
    val onClick: (data: ItemClickData) -> Unit,
    val item: DialogState.Success,
    val sheetState: ModalBottomSheetState,
    val vm: BookRestoreVM
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            viewBookSync(sheetState = sheetState, vm = vm)
        }
        // Unlike the contact-service click, this report passes no targetUrl.
        onClick.invoke(
            ItemClickData(
                id = 7,
                event = "账本回收站页_恢复账本结果浮层_恢复成功_底部按钮_查看账本",
                bookId = item.bookId,
                bookTemplateId = item.bookTemplateId,
                isSyncSuiBook = item.enabled,
            )
        )
    }
}
