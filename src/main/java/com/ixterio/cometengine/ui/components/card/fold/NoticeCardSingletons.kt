/*
 * Keeps composable lambdas as vals on a single object, so each is built once and shared by all
 * callers. Each lambda renders NoticeCard, either with a fixed CardNoticeMessage or with one it is
 * given.
 */
package com.ixterio.cometengine.ui.components.card.fold

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.ixterio.cometengine.R
import com.ixterio.cometengine.parser.node.card.CardNoticeState
import unnamed.ColorSlot31

internal object NoticeCardSingletons {

    /**
     * The message repeats one phrase four times to give a long text, and the icon, the action icon
     * and the action text are all set.
     */
    val uploadNoticeLambda: @Composable () -> Unit = {
        NoticeCard(
            noticeData = CardNoticeState.CardNoticeMessage(
                message = "有5条流水未上传有5条流水未上传有5条流水未上传有5条流水未上传",
                icon = R.drawable.category_navi_item,
                actionIcon = R.drawable.ic_right_arrow,
                actionText = "去上传"
            )
        )
    }

    /**
     * Sets only a message text style, centred at 14 sp in ColorSlot31, and leaves both icons
     * unset.
     */
    val styledNoticeLambda: @Composable () -> Unit = {
        NoticeCard(
            noticeData = CardNoticeState.CardNoticeMessage(
                message = "有5条流水未上传",
                messageTextStyle = TextStyle(
                    color = ColorSlot31,
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center
                ),
                actionText = "",
            )
        )
    }

    /**
     * Matches the content shape of AnimatedContent: it ignores the scope and passes each target
     * message straight to NoticeCard.
     */
    val animatedNoticeLambda: @Composable AnimatedContentScope.(CardNoticeState.CardNoticeMessage) -> Unit = {
        NoticeCard(noticeData = it)
    }
}
