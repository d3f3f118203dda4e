/*
 * Removes a swiped message from the shown list, reports it through onClick as event code 3, then
 * springs the swipe state back to its resting position.
 */
package com.beltezo.biz.message.screen

import androidx.compose.animation.core.SpringSpec
import androidx.compose.material.DismissState
import androidx.compose.material.DismissValue
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.MutableState
import unnamed.MessageItemEvent
import unnamed.MessageDetail

@OptIn(ExperimentalMaterialApi::class)
suspend fun dismissMessage(
    onClick: (MessageItemEvent) -> Unit,
    item: MessageDetail,
    dismissState: DismissState,
    msgList: MutableState<List<MessageDetail>>
) {
    // A new list is assigned instead of editing the old one, so the state sees a changed value;
    // remove drops only the first equal entry and does nothing if item is absent.
    val readMsgList = msgList.value.toMutableList()
    readMsgList.remove(item)
    msgList.value = readMsgList
    onClick(MessageItemEvent(3, item))
    // This suspends until the spring animation ends.
    dismissState.animateTo(DismissValue.Default, anim = SpringSpec())
}
