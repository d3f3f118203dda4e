/*
 * Draws a small badge, either a gradient text bubble or a bordered red dot, pinned to the top-end
 * corner of any content. BadgeBubbles and BadgeRedDot only pick the badge body and its default
 * height, then pass everything to BaseBadge. BaseBadge places the content and the badge in a
 * ConstraintLayout and matches them by layout id. The badge's bottom edge is tied to the content's
 * top and its end edge to the content's end, so the offsets move it away from that corner. When
 * the badge is hidden, a spacer of the same height holds its place. Each preview wraps one variant
 * in SCTheme around a 40 dp box.
 */
package com.ixterio.compose.components

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintSet
import com.pritaro.ui.SCTheme
import unnamed.AppTheme
import com.pritaro.ui.utils.adaptiveColor
import com.pritaro.ui.utils.adaptiveColors

/**
 * The default corner radii are half of the 18 dp default height, which gives a pill shape.
 * badgeContentHeight is not passed to Bubbles, so it only sizes the spacer shown while the badge
 * is hidden, and the bubble keeps its own 18 dp height.
 */
@Composable
fun BadgeBubbles(
    modifier: Modifier = Modifier,
    title: String,
    maxTextWidth: Dp = Dp.Unspecified,
    isShowBadge: Boolean = true,
    topStart: Dp = 18.dp / 2,
    topEnd: Dp = 18.dp / 2,
    bottomStart: Dp = 18.dp / 2,
    bottomEnd: Dp = 18.dp / 2,
    horizontalOffset: Dp = 0.dp,
    verticalOffset: Dp = 0.dp,
    badgeContentHeight: Dp = 18.dp,
    content: @Composable () -> Unit
) {
    BaseBadge(
        modifier = modifier,
        isShowBadge = isShowBadge,
        horizontalOffset = horizontalOffset,
        verticalOffset = verticalOffset,
        badgeContentHeight = badgeContentHeight,
        badgeContent = {
            Bubbles(
                title = title,
                maxTextWidth = maxTextWidth,
                topStart = topStart,
                topEnd = topEnd,
                bottomStart = bottomStart,
                bottomEnd = bottomEnd,
            )
        },
        content = content,
    )
}

@Preview
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun BadgeBubblesTest() {
    SCTheme {
        BadgeBubbles(title = "New") {
            Box(modifier = Modifier.size(40.dp))
        }
    }
}

/**
 * The 9 dp default height equals RedDot's default size, so hiding the dot reserves the same
 * vertical space the dot takes.
 */
@Composable
fun BadgeRedDot(
    modifier: Modifier = Modifier,
    isShowBadge: Boolean = true,
    horizontalOffset: Dp = 0.dp,
    verticalOffset: Dp = 0.dp,
    badgeContentHeight: Dp = 9.dp,
    content: @Composable () -> Unit
) {
    BaseBadge(
        modifier = modifier,
        isShowBadge = isShowBadge,
        horizontalOffset = horizontalOffset,
        verticalOffset = verticalOffset,
        badgeContentHeight = badgeContentHeight,
        badgeContent = { RedDot() },
        content = content,
    )
}

@Preview
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun BadgeRedDotTest() {
    SCTheme {
        BadgeRedDot {
            Box(modifier = Modifier.size(40.dp))
        }
    }
}


@Composable
fun BaseBadge(
    modifier: Modifier = Modifier,
    isShowBadge: Boolean,
    badgeContentHeight: Dp,
    horizontalOffset: Dp = 0.dp,
    verticalOffset: Dp = 0.dp,
    badgeContent: @Composable () -> Unit,
    content: @Composable () -> Unit,
) {
    // The set is rebuilt only when an offset changes. The strings "content" and "badge" must match
    // the layoutId values given to the two boxes below, or these constraints do not reach them.
    val constraintSet = remember(verticalOffset, horizontalOffset) {
        ConstraintSet {
            val contentRef = createRefFor("content")
            val badgeRef = createRefFor("badge")
            constrain(badgeRef) {
                // A positive margin puts the badge's bottom that far above the content's top. For
                // example, verticalOffset 4 dp leaves a 4 dp gap. The end margin likewise pulls
                // the badge's end inward from the content's end by horizontalOffset.
                bottom.linkTo(contentRef.top, margin = verticalOffset)
                end.linkTo(contentRef.end, margin = horizontalOffset)
            }
            constrain(contentRef) {
                start.linkTo(parent.start)
                bottom.linkTo(parent.bottom)
            }
        }
    }

    // The wrap-content sizing comes first and the caller's modifier is chained after it.
    ConstraintLayout(
        modifier = Modifier
            .wrapContentWidth()
            .wrapContentHeight()
            .then(modifier),
        constraintSet = constraintSet,
    ) {
        Box(modifier = Modifier.layoutId("content"), contentAlignment = Alignment.Center) {
            content()
        }
        Box(modifier = Modifier.layoutId("badge"), contentAlignment = Alignment.Center) {
            if (isShowBadge) {
                badgeContent()
            } else {
                // The 1 dp wide spacer at badgeContentHeight keeps the badge slot's height, so
                // toggling isShowBadge does not change the layout's vertical extent.
                Spacer(modifier = Modifier
                    .height(badgeContentHeight)
                    .width(1.dp))
            }
        }
    }
}

@Composable
fun Bubbles(
    // 修饰符
    modifier: Modifier = Modifier,
    // 文本字符串
    title: String,
    // 文本样式
    textStyle: TextStyle = TextStyle(color = Color.White, fontSize = 10.sp),
    maxTextWidth: Dp = Dp.Unspecified,
    height: Dp = 18.dp,
    backgroundColors: List<Color> = adaptiveColors(listOf(Color(0xFFFF7B57), Color(0xFFFF4542))),
    topStart: Dp,
    topEnd: Dp,
    bottomStart: Dp,
    bottomEnd: Dp,
) {
    Box(
        modifier = modifier
            .height(height)
            .background(
                brush = Brush.horizontalGradient(colors = backgroundColors),
                shape = RoundedCornerShape(topStart, topEnd, bottomEnd, bottomStart),
            )
            .padding(
                horizontal = 4.dp,
            ),
        contentAlignment = Alignment.Center,
    ) {
        // With the default Dp.Unspecified the text width has no upper bound. maxLines keeps the
        // title on one row inside the fixed-height bubble.
        Text(
            modifier = Modifier.widthIn(max = maxTextWidth),
            text = title,
            maxLines = 1,
            style = textStyle,
        )
    }
}

@Composable
fun RedDot(
    modifier: Modifier = Modifier,
    size: Dp = 9.dp,
    borderStroke: Dp = 1.dp,
) {
    // The outer circle is filled with the theme's badge border colour. The inner circle is padded
    // by borderStroke on every side, so the default 9 dp size with a 1 dp stroke leaves a 7 dp
    // fill inside a 1 dp ring.
    Box(
        modifier = modifier
            .size(size)
            .background(
                color = AppTheme.colors.badge.border,
                shape = CircleShape,
            ),
        contentAlignment = Alignment.Center,
    ) {
        // 中间颜色
        Box(
            modifier = Modifier
                // 预留出边框
                .fillMaxSize()
                .padding(borderStroke)
                .background(
                    color = adaptiveColor(Color(0xFFF2635C)),
                    shape = CircleShape,
                )
        )
    }
}
