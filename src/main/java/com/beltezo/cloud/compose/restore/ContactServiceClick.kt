/*
 * Contact-service button on the restore-failure sheet: it launches contactServiceSync in scope to
 * close the sheet through hideSheet, then reports id 6 to onClick with the book identifiers,
 * item.enabled, and item.customerServiceUrl as targetUrl.
 */
package com.beltezo.cloud.compose.restore

import androidx.compose.material.ModalBottomSheetState

import kotlinx.coroutines.CoroutineScope
import unnamed.ItemClickData2 as ItemClickData
import unnamed.launch

/**
 * 联系客服弹窗
 * */
private class ContactServiceClick(
    val scope: CoroutineScope,
    val onClick: (data: ItemClickData) -> Unit,
    val item: DialogState.Fail,
    val sheetState: ModalBottomSheetState,
    val vm: BookRestoreVM
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            contactServiceSync(sheetState = sheetState, vm = vm)
        }
        // The targetUrl taken from customerServiceUrl is the one field this report carries that
        // the retry click's report does not.
        onClick.invoke(
            ItemClickData(
                id = 6,
                event = "账本回收站页_恢复账本结果浮层_恢复失败_底部按钮_联系客服",
                bookId = item.bookId,
                bookTemplateId = item.bookTemplateId,
                targetUrl = item.customerServiceUrl,
                isSyncSuiBook = item.enabled,
            )
        )
    }
}
