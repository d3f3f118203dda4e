/*
 * Top promotional slot tap: with a non-empty operationBitUrl it sends id 8 and that URL to
 * onClick, then logs a click. A null or empty URL makes the tap do nothing.
 */
package com.beltezo.cloud.compose.restore

import unnamed.EventTracker
import unnamed.ItemClickData2 as ItemClickData

/**
 * 顶部运营位点击弹窗
 * */
private class OperationTextClick(
    val item: DialogState.Normal,
    val onClick: (data: ItemClickData) -> Unit
) : () -> Unit {
    override fun invoke() {
        // 顶部运营位
        if (item.operationBitUrl.orEmpty().isNotEmpty()) {
            onClick(
                ItemClickData(id = 8, targetUrl = item.operationBitUrl)
            )
            // trimIndent removes the indentation and the blank first and last lines from the
            // interpolated JSON extra.
            EventTracker.logClickWithExtra(
                "账本回收站页_恢复账本浮层_顶部运营位_点击",
                """
                                    {"content":"${item.operationBitText}","syncId":"${item.bookId}","storeId":"${item.bookTemplateId}"}
                                """.trimIndent()
            )
        }
    }
}
