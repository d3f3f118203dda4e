/*
 * Pushes a bar item's notice through BookService.updateBarItemNotice and stores the returned value
 * in the node's noticeState, skipping notices whose isTypeZero() is true.
 */
package com.ixterio.cometengine.ui.components

import androidx.compose.runtime.State
import com.ixterio.cometengine.model.BarItemNotice
import com.ixterio.cometengine.parser.node.card.BarItemNode
import unnamed.BookService

suspend fun syncBarItemNotice(
    barItemNode: BarItemNode,
    configSetting: BookService,
    itemNotice: State<BarItemNotice>
) {
    if (!itemNotice.value.isTypeZero()) {
        barItemNode.noticeState.value =
            configSetting.updateBarItemNotice(
                barItemNode,
                itemNotice.value,
                true
            )
    }
}
