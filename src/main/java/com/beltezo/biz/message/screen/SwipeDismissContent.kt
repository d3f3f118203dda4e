/*
 * Forwards the fields of a MessageDetail to MessageDetailItem, which is drawn as the foreground of
 * a swipeable row. It passes on the same onclick callback that LazyItemContent uses to report
 * deletions, so the row and the delete path share one event handler.
 */
package com.beltezo.biz.message.screen

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.Composable
import unnamed.MessageItemEvent
import unnamed.MessageDetail

/**
 * 滑动删除时前景显示的消息内容
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
internal fun RowScope.SwipeDismissContent(item: MessageDetail,onclick: (MessageItemEvent) ->Unit){
    MessageDetailItem(
        item.messageId,
        item.time,
        item.messageTitle,
        item.messageContent,
        item.btnText,
        gotoUrl = item.gotoUrl,
        scope = item.scope,
        onClick = onclick
    )
}
