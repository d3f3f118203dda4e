/*
 * Builds Compose UI for project screens: a row with a spinning loading icon, a no-permission
 * placeholder, and title text that shrinks or is elided in the middle to fit its width.
 * GlareProjectTitleText measures its text inside BoxWithConstraints and, from a LaunchedEffect,
 * settles on 16sp, then 12sp, then a middle-ellipsized string at the smaller allowed size. It
 * stores the result in state that picks title2 or caption1. GlareProjectTransTitle places two such
 * titles around an arrow with a custom MeasurePolicy. fitTextWidth decides which title is measured
 * first at half the free width, and the other title takes what is left.
 */
package com.beltezo.cloud.ui.widget.galre

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.beltezo.cloud.R
import com.pritaro.ui.controls.caption1
import com.pritaro.ui.controls.title2

import kotlin.math.max
import kotlin.math.min

import unnamed.SCThemeHolder

@Composable
fun GlareProjectLoading() {
    val infiniteTransition = rememberInfiniteTransition()
    // Angle runs linearly from 0 to 360 every 800 ms and restarts; since 360 and 0 look the same,
    // the rotation shows no jump between cycles.
    val angle by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 800, easing = LinearEasing)
        )
    )
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 40.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(id = R.drawable.ic_loading),
            contentDescription = null,
            modifier = Modifier
                .size(20.dp)
                .rotate(angle)
        )
        caption1(
            text = "加载中...",
            modifier = Modifier.padding(start = 8.dp),
            style = TextStyle(
                color = SCThemeHolder.colors.textColors.secondary
            )
        )
    }
}

@Composable
fun GlareProjectNoPermission() {
    Column(
        Modifier
            .fillMaxSize()
            .padding(top = 40.dp),
        Arrangement.Top,
        Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(id = R.drawable.default_limit_img),
            contentDescription = null,
            modifier = Modifier
                .padding(horizontal = 20.dp)
                .fillMaxWidth()
                .aspectRatio(120 / 65f),
            contentScale = ContentScale.Crop,
        )

        title2(
            text = "无权限",
            style = TextStyle(
                color = SCThemeHolder.colors.textColors.primary,
                fontWeight = FontWeight.Medium
            )
        )
    }
}

/**
 * 当标题过长时，进行缩放和中间省略，以适应外部宽度
 * @param isScale 是否进行缩放，true-字号从16sp缩放到12sp，false-不进行缩放仅进行中间省略
 */
@Composable
fun GlareProjectTitleText(
    text: String,
    modifier: Modifier = Modifier,
    style: TextStyle = TextStyle.Default,
    isScale: Boolean = true
) {
    // BoxWithConstraints exposes the incoming maxWidth, which the fitting logic below compares
    // against measured text widths in dp.
    BoxWithConstraints(modifier = modifier) {
        val maxWidth = maxWidth
        val density = LocalDensity.current
        val textMeasurer = rememberTextMeasurer()
        // Both states start at the full text and 16sp, so until the effect finishes measuring, the
        // text is shown unshrunk; they are not keyed, so the effect is what updates them when the
        // text changes.
        var displayText by remember { mutableStateOf(text) }
        var displayTextSize by remember { mutableStateOf(16.sp) }


        // The fit is recomputed only when width, text or isScale change; a change in style or
        // density alone does not rerun it.
        LaunchedEffect(key1 = maxWidth, key2 = text, key3 = isScale) {
            // Measures in pixels with the caller's style plus the given size, then converts to a
            // dp value so it can be compared with maxWidth.value.
            fun measureTextWidthDp(textToMeasure: String, fontSize: TextUnit): Float {
                return with(density) {
                    textMeasurer.measure(
                        text = textToMeasure,
                        style = style.merge(TextStyle(fontSize = fontSize))
                    ).size.width.toDp().value
                }
            }

            // stage1: 原始字号、无缩放、无省略的情况下
            val textWidth = measureTextWidthDp(text, 16.sp)
            if (textWidth <= maxWidth.value) {
                displayText = text
                displayTextSize = 16.sp
                return@LaunchedEffect
            }

            // stage2：文本缩放的情况下
            if (isScale) {
                val scaleWidth = measureTextWidthDp(text, 12.sp)
                if (scaleWidth <= maxWidth.value) {
                    displayText = text
                    displayTextSize = 12.sp
                    return@LaunchedEffect
                }
            }

            // stage3：文本省略的情况下
            val contentBuilder = StringBuilder()
            // For "abcdef" this gives "abc...def": the first half (length / 2 characters), the
            // dots, then the rest.
            contentBuilder.append(text.substring(0, text.length / 2))
            contentBuilder.append("...")
            contentBuilder.append(text.substring(text.length / 2))
            // begin indexes the last character before the dots and end the first character after
            // them; for "abc...def" these are 2 ('c') and 6 ('d').
            var begin = text.length / 2 - 1
            var end = text.length / 2 + 3
            // Even-length text starts trimming on the right and odd-length text on the left; the
            // sides then alternate.
            var stage = text.length % 2 == 0
            // Elided text keeps the smallest size allowed, 12sp when scaling is on, otherwise
            // 16sp.
            val fontSize = if (isScale) 12.sp else 16.sp

            while (true) {
                val ellipsisWidth = measureTextWidthDp(contentBuilder.toString(), fontSize)
                if (ellipsisWidth > maxWidth.value) {
                    if (stage) {
                        // Removing at end shifts the following characters left, so end already
                        // points at the next one and needs no change.
                        contentBuilder.deleteCharAt(end)
                    } else {
                        // Removing before the dots shifts them and everything after one place
                        // left, so both indexes are moved down together.
                        contentBuilder.deleteCharAt(begin)
                        begin--
                        end--
                    }
                    stage = !stage
                    // Trimming stops once either index leaves the string, even if the text still
                    // does not fit. For "abcdef" the sequence is "abc...ef", "ab...ef", "ab...f",
                    // "a...f", then "a...", where end equals the length and the loop ends.
                    if (begin < 0 || begin >= contentBuilder.length
                        || end < 0 || end >= contentBuilder.length
                    ) {
                        break
                    }
                } else {
                    break
                }
            }

            displayText = contentBuilder.toString()
            displayTextSize = fontSize
        }

        // The chosen size selects which text control renders the string; any other size renders
        // nothing.
        if (displayTextSize == 16.sp) {
            title2(text = displayText, style = style)
        } else if (displayTextSize == 12.sp) {
            caption1(text = displayText, style = style)
        }
    }
}


@Composable
fun RowScope.GlareProjectTransTitle(transOut: String, transIn: String) {
    val measurer = rememberTextMeasurer()
    val density = LocalDensity.current
    // The policy is rebuilt only when the measurer, either text or the density changes.
    val measurePolicy = remember(measurer, transOut, density, transIn) {
        MeasurePolicy { measurables, constraints ->
            // measurables的长度固定为3，下标为0的是transOut，1是箭头，2是transIn
            val arrow = measurables[1].measure(constraints.copy(minWidth = 0))
            val contentWidth = constraints.maxWidth - arrow.width
            // Each side is judged against half the free width, using a plain style at 16sp or 12sp
            // rather than the titles' own style.
            val leftWidth = measurer.fitTextWidth(
                transOut,
                density,
                contentWidth.toDp() / 2
            )
            val rightWidth = measurer.fitTextWidth(
                transIn,
                density,
                contentWidth.toDp() / 2
            )

            val left: Placeable
            val right: Placeable
            // With 240px free, if the left title needs only 80px, it is measured first with a
            // 120px cap and the right title gets 240 minus the width the left takes. Otherwise the
            // roles are reversed.
            if (leftWidth < rightWidth) {
                // 优先满足右边的宽度
                val halfContent = contentWidth / 2
                left = measurables[0].measure(constraints.copy(minWidth = 0, maxWidth = halfContent))
                right = measurables[2].measure(constraints.copy(minWidth = 0, maxWidth = contentWidth - left.width))
            } else {
                // 优先满足左边的宽度
                val halfContent = contentWidth / 2
                right = measurables[2].measure(constraints.copy(minWidth = 0, maxWidth = halfContent))
                left = measurables[0].measure(constraints.copy(minWidth = 0, maxWidth = contentWidth - right.width))
            }
            // The row is as wide as its three children but never wider than the allowed maximum;
            // its height is that of the tallest child.
            val layoutWidth = min(constraints.maxWidth, left.width + arrow.width + right.width)
            val layoutHeight = max(left.height, max(arrow.height, right.height))

            layout(width = layoutWidth, height = layoutHeight) {
                var width = 0
                // Children are placed left to right, each centered vertically; placeRelative
                // mirrors them in right-to-left layouts.
                left.placeRelative(x = width, y = (layoutHeight - left.height) / 2)
                width += left.width

                arrow.placeRelative(x = width, y = (layoutHeight - arrow.height) / 2)
                width += arrow.width

                right.placeRelative(x = width, y = (layoutHeight - right.height) / 2)
            }
        }
    }
    // weight with fill = false lets the row shrink to its content instead of always taking its
    // full share of the parent Row.
    Layout(
        content = {
            GlareProjectTitleText(
                text = transOut,
                style = TextStyle(color = SCThemeHolder.colors.textColors.primary),
                isScale = false
            )
            Image(
                painter = painterResource(id = com.ixterio.compose.R.drawable.icon_trans_transfer), // 箭头
                contentDescription = "",
                modifier = Modifier
                    .padding(horizontal = 8.dp)
                    .size(width = 15.dp, height = 7.dp)
            )
            GlareProjectTitleText(
                text = transIn,
                style = TextStyle(color = SCThemeHolder.colors.textColors.primary),
                isScale = false
            )
        },
        modifier = Modifier.weight(1f, fill = false),
        measurePolicy = measurePolicy
    )
}

// 16sp 能放下时返回其宽度，否则返回 12sp 宽度与 maxWidth 中较小者
private fun TextMeasurer.fitTextWidth(
    text: String,
    density: Density,
    maxWidth: Dp
): Dp {
    val contentWidth = with(density) {
        measure(
            text = text,
            style = TextStyle(fontSize = 16.sp)
        ).size.width.toDp()
    }
    // The strict comparison means text exactly as wide as maxWidth at 16sp falls through to the
    // 12sp measurement.
    if (contentWidth < maxWidth) {
        return contentWidth
    }
    val scaleContentWidth = with(density) {
        measure(
            text = text,
            style = TextStyle(fontSize = 12.sp)
        ).size.width.toDp()
    }
    // With maxWidth 100dp and a 16sp width of 120dp, a 12sp width of 90dp returns 90dp, while a
    // 12sp width of 110dp returns 100dp.
    return minOf(maxWidth, scaleContentWidth)
}
