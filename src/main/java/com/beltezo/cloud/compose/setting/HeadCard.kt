/*
 * Draws a settings header card and builds the styled subtitle text it shows. Head stacks a
 * stretched background image, a tappable left area with a balance and an optional subtitle, and a
 * 92 dp top-up strip at the right edge; each area reports taps through the single onClick callback
 * as a SaveEvent. buildHeadSubTitle picks one subtitle message from its arguments by a fixed
 * priority and colours parts of it, and its result is meant to be passed to Head as subTitle. The
 * three previews call Head with sample subtitles and badges.
 */
package com.beltezo.cloud.compose.setting

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.imageResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.beltezo.cloud.R
import com.pritaro.ui.providerSuiColorsForTheme
import com.ixterio.compose.components.BadgeBubbles
import com.ixterio.compose.components.core.MoneyText
import com.ixterio.compose.ext.pressAlpha
import com.ixterio.compose.ext.coloredShadow
import com.pritaro.ui.utils.adaptiveColors

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import unnamed.CloudPageUrls
import unnamed.ColorDarkenUtils
import unnamed.ColorTheme
import unnamed.SCThemeHolder
import unnamed.SaveEvent
import unnamed.StringUtils2

/**
 * Renders an 88 dp tall card; the caller's modifier is applied after the fixed width and height,
 * so it can add to them or override them. money is shown as the balance, and an empty subtitle or
 * badge hides that element.
 */
@Composable
fun Head(
    modifier: Modifier = Modifier,
    money: String = "0",
    subTitle: AnnotatedString,
    btnBadge: String = "",
    onClick: (SaveEvent) -> Unit
) {
    val source = remember {
        MutableInteractionSource()
    }
    Box(modifier = Modifier
        .fillMaxWidth()
        .height(88.dp)
        .then(modifier),
        contentAlignment = Alignment.Center){
        Image(
            ImageBitmap.imageResource(id = R.drawable.icon_setting_head_bg), contentDescription = null,
            Modifier.fillMaxSize(), contentScale = ContentScale.FillBounds
        )
        val rowSource = remember {
            MutableInteractionSource()
        }
        // clicked and job together form the tap throttle for the left area; both are remembered,
        // so they last across recompositions.
        var clicked by remember {
            mutableStateOf(false)
        }
        var scope = rememberCoroutineScope()
        var job by remember {
            mutableStateOf<Job?>(null)
        }
        Row(
            Modifier
                .fillMaxSize()
                .padding(start = 16.dp)
                .clickable(
                    interactionSource = rowSource,
                    indication = null
                ) {
                    // Throttle: taps within 300 ms of the previous one are ignored
                    if (!clicked) {
                        onClick.invoke(SaveEvent(19, url = CloudPageUrls.accountPage))
                    }
                    // The flag is set on every tap, and the pending reset is cancelled and
                    // restarted. Taps therefore keep being ignored until 300 ms pass with no tap:
                    // for a first tap at 0 ms and a second at 200 ms, only the first fires and the
                    // flag clears at 500 ms.
                    clicked = true
                    job?.cancel()
                    // The reset coroutine runs in the composition's scope, so it is cancelled if
                    // Head leaves the composition.
                    job = scope.launch {
                        if (clicked) {
                            delay(300)
                            clicked = false
                        }
                    }
                },
            Arrangement.SpaceBetween,
            Alignment.Top
        ) {

            // The column fills the card's height and centres the balance row and subtitle
            // vertically against the background.
            Column(
                modifier = Modifier
                    .fillMaxHeight(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(ImageBitmap.imageResource(id = R.drawable.icon_banana), null, modifier = Modifier
                        .width(20.dp)
                        .height(20.dp))
                    Text(
                        text = "香蕉贝",
                        modifier = Modifier.padding(start = 4.dp, end = 8.dp),
                        color = SCThemeHolder.getColors().textColors().secondary(),
                        fontSize = 14.sp
                    )
                    // The money text is drawn inside providerSuiColorsForTheme, while its colour
                    // still comes from SCThemeHolder.
                    providerSuiColorsForTheme {
                        MoneyText(
                            text = money,
                            color = SCThemeHolder.getColors().textColors().primary(),
                            fontSize = 24.sp,
                        )
                    }

                }
                // The subtitle is limited to one line and 240 dp of width and ends in an ellipsis,
                // so long text such as the second preview's cannot reach the top-up strip.
                if (!StringUtils2.isEmpty(subTitle)) {
                    Text(
                        text = subTitle,
                        modifier = Modifier
                            .padding(top = 8.dp)
                            .widthIn(max = 240.dp),
                        color = SCThemeHolder.getColors().textColors().secondary(),
                        fontSize = 12.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
            }
        }
        // This box comes after the Row in the outer Box, so it is drawn on top and takes taps on
        // the right 92 dp first; those taps send the top-up event and not the account event. It
        // has no throttle.
        Box(modifier = Modifier
            .align(Alignment.CenterEnd)
            .fillMaxHeight()
            .width(92.dp)
            .clickable(
                interactionSource = source,
                indication = null
            ) {
                // The badge text goes in the event's desc, so a tap records which badge was
                // showing, or an empty string if none was.
                onClick.invoke(SaveEvent(18, title = "充值", desc = btnBadge))
            }, contentAlignment = Alignment.TopEnd){
            // BadgeBubbles shows the badge only when btnBadge is not empty, offset up and to the
            // left of the button's top-right corner, with its text width capped at 40 dp.
            BadgeBubbles(modifier = Modifier.padding(top = 18.dp, end = 4.dp), title = btnBadge, maxTextWidth = 40.dp,
                isShowBadge = !StringUtils2.isEmpty(btnBadge), horizontalOffset = (-10).dp, verticalOffset = (-6).dp) {
                Box(
                    modifier = Modifier
                        .width(60.dp)
                        .height(30.dp)
                        .background(
                            brush = Brush.linearGradient(
                                adaptiveColors(
                                    listOf(
                                        ColorTheme.colorSlot57,
                                        ColorTheme.colorSlot48,
                                    )
                                )
                            ),
                            shape = RoundedCornerShape(22.dp),
                        )
                        .alpha(pressAlpha(source))
                        .coloredShadow(
                            color = Color(0xFFB84F0C),
                            alpha = 0.16f,
                            offsetX = (-0.5).dp
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "充值",
                        color = Color.White,
                        fontSize = 14.sp
                    )
                }
            }
        }
    }
}

/**
 * Picks exactly one message by priority: a received reward first, then a failed charge, then a
 * non-"0" daily rate, then hintText, and otherwise an empty string. Because it reads theme
 * colours, it is a composable and must be called during composition.
 */
@Composable
fun buildHeadSubTitle(
    dailyAmount: String = "0",
    remainingDays: Int = 0,
    failed: Boolean = false,
    hintText: String = "",
    rewardText: String = "",
    rewardAmount: String = "",
    duration: String = ""
): AnnotatedString {
    return buildAnnotatedString {
        if (rewardText.isNotEmpty()) {
            // A reward shows its text, then the highlighted amount, then the duration in a
            // tertiary colour; duration "5" gives " (5s)".
            append("奖励已到账，$rewardText")
            var color = SCThemeHolder.getColors().textColors().highlight()
            withStyle(style = SpanStyle(color = color)) {
                append("+$rewardAmount")
            }
            color = SCThemeHolder.getColors().textColors().tertiary()
            withStyle(style = SpanStyle(color = color)) {
                append(" ($duration" + "s)")
            }
        } else if (failed) {
            var color = ColorTheme.colorSlot47
            withStyle(style = SpanStyle(color = color)) {
                append("扣贝失败待充值")
            }
        } else if (dailyAmount != "0") {
            // With more than 3 days left, the whole line is plain text. From 0 to 3 days, the day
            // count is coloured on its own, so dailyAmount "2" with 2 days left gives the rate,
            // then " 2 " in colorSlot47, then the day unit. A negative count shows only the rate.
            if (remainingDays >= 0) {
                if (remainingDays > 3) {
                    append("$dailyAmount" + "贝/天，" + "剩余可用 $remainingDays 天")
                } else {
                    append("$dailyAmount" + "贝/天，剩余可用")
                    var color = ColorTheme.colorSlot47
                    withStyle(style = SpanStyle(color = color)) {
                        append(" $remainingDays ")
                    }
                    append("天")
                }
            } else {
                append("$dailyAmount" + "贝/天")
            }
        } else if (!StringUtils2.isEmpty(hintText)) {
            var color = SCThemeHolder.getColors().textColors().highlight()
            withStyle(style = SpanStyle(color = color)) {
                append(hintText)
            }
        } else {
            // The empty case still returns an AnnotatedString and never null, so the result can
            // always be passed to Head.
            append("")
        }
    }
}

/**
 * Preview with an empty subtitle, so the subtitle line is hidden, and with a badge shown above the
 * top-up button.
 */
@Preview
@Composable
fun HeadCardTest() {
    val subTitle = buildAnnotatedString {
        append("")
    }
    Head(subTitle = subTitle, btnBadge = "限时优惠", onClick = {})
}

/**
 * Preview with a subtitle long enough to hit the 240 dp width and the one-line ellipsis.
 */
@Preview
@Composable
fun HeadCardTest2() {
    val subTitle = buildAnnotatedString {
        append("全员免广告+流水导出低至3元/月，最多显几个字啊")
    }
    Head(subTitle = subTitle, onClick = {})
}

/**
 * Preview with a short subtitle and no badge, since btnBadge keeps its empty default.
 */
@Preview
@Composable
fun HeadCardTest3() {
    val subTitle = buildAnnotatedString {
        append("全员免广告")
    }
    Head(subTitle = subTitle, onClick = {})
}
