/*
 * Models the notice a card can show: either none, or a message with an optional icon, dismiss
 * callback and action, each with fixed styling defaults.
 */
package com.ixterio.cometengine.parser.node.card

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

sealed class CardNoticeState {
    object EmptyCardNotice : CardNoticeState()
    /**
     * Only message and actionText lack defaults, so both must be passed even when no action
     * callback is set.
     */
    class CardNoticeMessage constructor(
        val message: String,
        val messageTextStyle: TextStyle = TextStyle(fontSize = 14.sp, textAlign = TextAlign.Left),
        val icon: Any? = null,
        val iconSize: Dp = 24.dp,
        val onDismiss: (() -> Unit)? = null,
        val actionIcon: Any? = null,
        val actionText: String,
        val onAction: (() -> Unit)? = null,
    ) : CardNoticeState()
}
