/*
 * Retry button on the restore-failure sheet: it only reports id 5 with the book identifiers and
 * item.enabled, leaves the sheet as it is, and sends no targetUrl.
 */
package com.beltezo.cloud.compose.restore

import unnamed.ItemClickData2 as ItemClickData

/**
 * 重试弹窗
 * */
private class RetryClick(
    val onClick: (data: ItemClickData) -> Unit,
    val item: DialogState.Fail
) : () -> Unit {
    override fun invoke() {
        onClick(
            ItemClickData(
                id = 5,
                event = "账本回收站页_恢复账本结果浮层_恢复失败_底部按钮_重试",
                bookId = item.bookId,
                bookTemplateId = item.bookTemplateId,
                isSyncSuiBook = item.enabled,
            )
        )
    }
}
