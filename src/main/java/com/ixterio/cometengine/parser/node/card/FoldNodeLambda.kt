/*
 * Supplies a composable content lambda that renders one notice message as a NoticeCard inside an
 * animated content scope.
 */
package com.ixterio.cometengine.parser.node.card

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import com.ixterio.cometengine.ui.components.card.fold.NoticeCard

internal val foldNodeLambda: @Composable AnimatedContentScope.(CardNoticeState.CardNoticeMessage) -> Unit =
    { noticeMessage ->
        NoticeCard(noticeData = noticeMessage)
    }
