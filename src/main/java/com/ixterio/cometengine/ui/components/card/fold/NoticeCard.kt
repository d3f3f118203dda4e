/*
 * Renders a single-row notice bar from a CardNoticeState.CardNoticeMessage. The row holds an
 * optional leading icon, a one-line ellipsized message, and an optional trailing action text and
 * icon. The whole bar runs onAction, and the leading icon runs onDismiss. Each uses the same
 * pattern: a clicked flag locks the clickable for 300 ms after a tap, and an alpha reads the same
 * MutableInteractionSource as the clickable. The previews show the default look, a custom message
 * style, and a flow of messages swapped in with a vertical slide.
 */
package com.ixterio.cometengine.ui.components.card.fold

import android.content.res.Configuration
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixterio.cometengine.R
import com.ixterio.cometengine.core.runtime.autoPressAlpha
import com.ixterio.cometengine.parser.node.card.CardNoticeState
import com.ixterio.cometengine.ui.components.preview.CulPreviewTheme
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import unnamed.AppWidgetDimens
import unnamed.CulEngineThemeColors
import unnamed.ImageLoader
import unnamed.colorSlot41

@Composable
fun NoticeCard(
    noticeData: CardNoticeState.CardNoticeMessage,
) {
    val mColor = CulEngineThemeColors
    // With onAction null the bar's clickable is never enabled, so taps on the bar run nothing.
    val hasAction = noticeData.onAction != null
    // Throttled click (300 ms) that dims the card while pressed
    val cardModifier = Modifier
        .fillMaxWidth()
        .height(42.dp)
        .background(mColor.colors.getPlaceholderColor())
        .padding(horizontal = AppWidgetDimens.smallPaddingValue)
        .composed {
            // The source is remembered once, outside the inner composed block, so the clickable
            // and the alpha modifier chained after it read the same press events.
            val interactionSource = remember { MutableInteractionSource() }
            composed {
                var clicked by remember { mutableStateOf(false) }
                // Keyed on clicked. A tap sets it true, this effect restarts, waits 300 ms and
                // sets it back to false, which re-enables the clickable. When the key is false the
                // effect does nothing. So taps at 0 ms and 200 ms run onAction once, and a further
                // tap at 350 ms runs it again.
                LaunchedEffect(clicked) {
                    if (clicked) {
                        delay(300L)
                        clicked = !clicked
                    }
                }
                clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    enabled = hasAction && !clicked,
                ) {
                    // The flag is set before the callback runs, so the 300 ms lockout starts on
                    // every accepted tap.
                    clicked = true
                    noticeData.onAction?.invoke()
                }
            }.then(Modifier.alpha(interactionSource.autoPressAlpha()))
        }
    Row(modifier = cardModifier, verticalAlignment = Alignment.CenterVertically) {
        noticeData.icon?.let {
            // The icon gets its own clickable, flag and interaction source, so its lockout and
            // dimming are separate from the bar's. It is enabled only while onDismiss is non-null
            // and the icon is not locked.
            val hasDismiss = noticeData.onDismiss != null
            Image(
                painter = ImageLoader.loadPainter(it),
                contentDescription = null,
                modifier = Modifier
                    .padding(end = 6.dp)
                    .size(noticeData.iconSize)
                    .composed {
                        val interactionSource = remember { MutableInteractionSource() }
                        composed {
                            var clicked by remember { mutableStateOf(false) }
                            LaunchedEffect(clicked) {
                                if (clicked) {
                                    delay(300L)
                                    clicked = !clicked
                                }
                            }
                            clickable(
                                interactionSource = interactionSource,
                                indication = null,
                                enabled = hasDismiss && !clicked,
                            ) {
                                // The icon uses the same lockout order as the bar: set the flag,
                                // then call onDismiss.
                                clicked = true
                                noticeData.onDismiss?.invoke()
                            }
                        }.then(Modifier.alpha(interactionSource.autoPressAlpha()))
                    },
                contentScale = ContentScale.Crop
            )
        }
        // A color passed to Text overrides the style's color, so it is passed only as a fallback.
        // An unspecified style color becomes the theme's warmColors, while a set one such as the
        // Color.Red in the second preview is passed back unchanged.
        val messageColor = noticeData.messageTextStyle.color
        Text(
            text = noticeData.message,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.weight(1f),
            softWrap = false,
            maxLines = 1,
            style = noticeData.messageTextStyle,
            color = if (messageColor != Color.Unspecified) messageColor else mColor.colors.warmColors
        )
        Row(modifier = Modifier.fillMaxHeight(), verticalAlignment = Alignment.CenterVertically) {
            // The action text appears only when it is non-null and non-empty. The trailing icon
            // below is shown independently of it.
            if (!noticeData.actionText.isNullOrEmpty()) {
                Text(
                    text = noticeData.actionText,
                    color = colorSlot41,
                    fontSize = 14.sp
                )
            }
            noticeData.actionIcon?.let {
                Image(
                    painter = ImageLoader.loadPainter(it),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(start = 4.dp)
                        .size(12.dp)
                )
            }
        }
    }

}

@Preview
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun CacheTransCardPreview() {
    CulPreviewTheme {
        // This is the base case with a leading icon, action text and arrow, and the theme's
        // default message color.
        NoticeCard (
            CardNoticeState.CardNoticeMessage(
                "有15条流水未上传",
                icon = R.drawable.category_navi_item,
                actionIcon = R.drawable.ic_right_arrow,
                actionText = "立刻上传",
            ),
        )
    }
}

@Preview
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun CacheTransCardPreview2() {
    CulPreviewTheme {
        // This is the same card with an italic red message style, showing that a color set in
        // messageTextStyle wins over the warmColors fallback.
        NoticeCard (
            CardNoticeState.CardNoticeMessage(
                "有15条流水未上传",
                icon = R.drawable.category_navi_item,
                actionIcon = R.drawable.ic_right_arrow,
                actionText = "立刻上传",
                messageTextStyle = TextStyle(fontStyle = FontStyle.Italic, color = Color.Red)
            )
        )
    }
}

@Composable
@Preview
fun AnimateCardPreview() {
    // The flow emits four messages, for counts 10 through 13, one every 5000 ms, and then
    // completes, so the last one stays on screen.
    val flowData = flow {
        for (i in 10..13) {
            delay(5000)
            emit(
                CardNoticeState.CardNoticeMessage(
                    "有${i}条流水未上传",
                    icon = R.drawable.category_navi_item,
                    actionIcon = R.drawable.ic_right_arrow,
                    actionText = "去上传${i}",
                )
            )
        }
    }
    CulPreviewTheme {
        val default = CardNoticeState.CardNoticeMessage(
            "有0条流水未上传",
            actionText = "去上传",
        )
        // collectAsState shows the zero-count default until the first emission arrives, 5 seconds
        // in.
        val list = flowData.collectAsState(default).value
        // On each new message the incoming card slides up from below its full height while the old
        // one slides out upward, both over 500 ms.
        AnimatedContent(
            targetState = list,
            transitionSpec = {
                slideInVertically(tween(500)) { it } togetherWith slideOutVertically(tween(500)) { -it }
            },
        ) { targetState: CardNoticeState.CardNoticeMessage ->
            NoticeCard(targetState)
        }
    }
}
