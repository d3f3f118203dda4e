/*
 * Draws a speech-bubble shape whose triangular tip points up from the top centre, and lays one
 * line of text over it. BananaBubbleText estimates the bubble width from the character count and
 * stacks the text on the background. BananaBubbleBackground paints each shape twice: first the tip
 * and body at full size in the stroke colour, then smaller copies inset by strokeWidth in the
 * content colour. Only the uncovered rim of the first pass shows, and that rim forms the border,
 * so the stroke pass must come first.
 */
package com.beltezo.cloud.ui.bananabill.widget

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import unnamed.ColorTheme
import unnamed.dipToPx
import unnamed.pxToDip
import unnamed.spToPx

@Composable
fun BananaBubbleBackground(
    strokeWidth: Dp,
    strokeColor: Color,
    bubblePeekHeight: Dp,
    contentColor: Color,
    cornerRadius: Dp,
    heightDp: Dp,
    widthDp: Dp,
) {
    // The x position of the tip's apex, at half the width.
    val horizontalCenterDpOffset = widthDp / 2
    val modifier = Modifier
        .height(heightDp)
        .width(widthDp)
    Canvas(modifier = modifier) {
        // 先画边框(left top right bottom 都比内层大，留出边框部分)
        drawPath(
            path = Path().apply {
                // The tip is a triangle with a base of 2 × bubblePeekHeight and a height of
                // bubblePeekHeight. For widthDp 100 and peek 6, the apex is at (50,0) and the base
                // runs from (44,6) to (56,6), in dp.
                moveTo(horizontalCenterDpOffset.toPx(), 0f)
                lineTo(
                    horizontalCenterDpOffset.toPx() - bubblePeekHeight.toPx(),
                    bubblePeekHeight.toPx()
                )
                lineTo(
                    horizontalCenterDpOffset.toPx() + bubblePeekHeight.toPx(),
                    bubblePeekHeight.toPx()
                )
            },
            color = strokeColor
        )
        // The body starts just below the tip, so its height is heightDp − peek, for example 35 − 6
        // = 29dp.
        drawRoundRect(
            color = strokeColor,
            topLeft = Offset(0f, bubblePeekHeight.toPx()),
            size = Size(widthDp.toPx(), (heightDp - bubblePeekHeight).toPx()),
            cornerRadius = CornerRadius(cornerRadius.toPx(), cornerRadius.toPx()),
        )

        // 再画内层(留出左上右下边框部分)
        drawPath(
            path = Path().apply {
                // The inner tip moves down by strokeWidth and narrows by half a stroke on each
                // side. With stroke 1 it runs from (50,1) to (44.5,7) and (55.5,7), which leaves a
                // thin border along the tip.
                moveTo(horizontalCenterDpOffset.toPx(), strokeWidth.toPx())
                lineTo(
                    horizontalCenterDpOffset.toPx() - bubblePeekHeight.toPx() + strokeWidth.toPx() / 2,
                    bubblePeekHeight.toPx() + strokeWidth.toPx()
                )
                lineTo(
                    horizontalCenterDpOffset.toPx() + bubblePeekHeight.toPx() - strokeWidth.toPx() / 2,
                    bubblePeekHeight.toPx() + strokeWidth.toPx()
                )
            },
            color = contentColor
        )
        // The inner body is inset by strokeWidth on every side: 98 × 27dp for a 100 × 29dp outer
        // body. It uses the same corner radius.
        drawRoundRect(
            color = contentColor,
            topLeft = Offset(strokeWidth.toPx(), bubblePeekHeight.toPx() + strokeWidth.toPx()),
            size = Size(
                (widthDp - strokeWidth * 2).toPx(),
                ((heightDp - bubblePeekHeight) - strokeWidth * 2).toPx(),
            ),
            cornerRadius = CornerRadius(cornerRadius.toPx(), cornerRadius.toPx()),
        )
    }
}

@Composable
fun BananaBubbleText(
    text: AnnotatedString,
    textStyle: TextStyle,
) {
    val context = LocalContext.current
    // The Box takes its size from the 35dp bubble, and BottomCenter places the text in the body
    // rather than in the tip.
    Box(
        contentAlignment = Alignment.BottomCenter
    ) {
        // The width allows 12sp per character plus 32dp of margin. The sum is taken in px,
        // truncated to Int, and converted back to dp. Five characters give 60sp + 32dp.
        BananaBubbleBackground(
            strokeWidth = 1.dp,
            strokeColor = ColorTheme.colorSlot56,
            bubblePeekHeight = 6.dp,
            contentColor = ColorTheme.colorSlot54,
            cornerRadius = 14.dp,
            heightDp = 35.dp,
            widthDp = pxToDip(
                context,
                (spToPx(context, 12f * text.text.length) + dipToPx(context, 32f)).toInt()
            ).dp,
        )
        // maxLines is 1 because the width was estimated for a single line.
        Text(
            text = text,
            modifier = Modifier.padding(bottom = 6.dp),
            maxLines = 1,
            style = textStyle,
        )
    }
}
