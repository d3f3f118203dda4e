/*
 * Drawing and layout modifiers. The first draws a colored soft shadow through the framework
 * paint's shadow layer. The second animates a tab indicator sized to the tab's content and
 * centered in the tab. The third draws a card shadow as a blurred outer mask under a rounded
 * rectangle filled with the theme's card color.
 */
package com.ixterio.compose.ext

import android.graphics.BlurMaskFilter
import android.graphics.RectF
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.TabPosition
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.debugInspectorInfo
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import unnamed.ColorDarkenUtils
import unnamed.ColorPalette
import unnamed.SCThemeHolder

fun Modifier.coloredShadow(
    color: Color,
    alpha: Float = 0.2f,
    borderRadius: Dp = 0.dp,
    shadowRadius: Dp = 20.dp,
    offsetY: Dp = 0.dp,
    offsetX: Dp = 0.dp,
    drawOffsetTop: Dp = 0.dp,
    drawOffsetLeft: Dp = 0.dp,
) = this.drawBehind {
    // Both colors keep the RGB of color and differ only in alpha, so the fill is invisible while
    // the shadow uses the given alpha.
    val shadowColor = color.copy(alpha = alpha).toArgb()
    val transparentColor = color.copy(alpha = 0f).toArgb()
    drawIntoCanvas {
        val paint = Paint()
        // Transparent fill, so only the shadow layer is visible
        paint.asFrameworkPaint().apply {
            this.color = transparentColor
            setShadowLayer(
                shadowRadius.toPx(),
                offsetX.toPx(),
                offsetY.toPx(),
                shadowColor
            )
        }
        // The rectangle runs from the draw offsets to the full width and height, so a nonzero
        // drawOffsetLeft or drawOffsetTop shrinks it rather than moving it.
        it.drawRoundRect(
            left = drawOffsetLeft.toPx(),
            top = (drawOffsetTop).toPx(),
            right = size.width,
            bottom = size.height,
            radiusX = borderRadius.toPx(),
            radiusY = borderRadius.toPx(),
            paint
        )
    }
}

fun Modifier.customTabIndicatorOffset(
    currentTabPosition: TabPosition,
    tabContentWidth: Dp
): Modifier = composed(
    inspectorInfo = debugInspectorInfo {
        name = "tabIndicatorOffset"
        value = currentTabPosition
    }
) {
    // Both animations share the same 250 ms easing, so width and position move together when the
    // selected tab changes.
    val currentTabWidth: Dp by animateDpAsState(
        targetValue = tabContentWidth,
        animationSpec = tween(
            durationMillis = 250,
            easing = FastOutSlowInEasing
        ), label = ""
    )
    val indicatorOffset: Dp by animateDpAsState(
        targetValue = currentTabPosition.left,
        animationSpec = tween(
            durationMillis = 250,
            easing = FastOutSlowInEasing
        ), label = ""
    )
    // The indicator is pinned to the bottom-left, then moved by the animated tab left plus half
    // the spare width. Example: a tab at 100 dp, 120 dp wide, with 40 dp of content gives x = 100
    // + 40 = 140 dp. The centering uses the target content width, not the animated one.
    fillMaxWidth()
        .wrapContentSize(Alignment.BottomStart)
        .offset(x = indicatorOffset + (currentTabPosition.width - tabContentWidth) / 2)
        .width(currentTabWidth)
}

@Composable
fun Modifier.drawCardShadow(
    radius: Dp
) = composed {
    // Resolved during composition and captured by the draw lambda below.
    val shadowColor = ColorDarkenUtils.withDarkenBasedSurface(ColorPalette.paletteColor7.copy(alpha = 0.8f))
    val colors = SCThemeHolder.getColors()
    val surfaceColor = colors.card().background()
    this.drawBehind {
        drawIntoCanvas {
            val maskPaint = android.graphics.Paint().apply {
                // OUTER blur draws only outside the shape's edge, with a 24 dp radius, so the
                // surface fill drawn next covers none of the shadow.
                maskFilter = BlurMaskFilter(24.dp.toPx(), BlurMaskFilter.Blur.OUTER)
                color = shadowColor.toArgb()
            }
            val p1 = android.graphics.Paint().apply {
                color = surfaceColor.toArgb()
            }
            val shadowRectF = RectF(
                0.dp.toPx(),
                0.dp.toPx(),
                size.width - 0.dp.toPx() / 2,
                size.height - 0.dp.toPx() / 2
            )
            val rectF = RectF(
                0f,
                0f,
                size.width,
                size.height
            )
            // Shadow first, then the surface fill on top, both with the same corner radius.
            it.nativeCanvas.drawRoundRect(shadowRectF, radius.toPx(), radius.toPx(), maskPaint)
            it.nativeCanvas.drawRoundRect(rectF, radius.toPx(), radius.toPx(), p1)
        }
    }
}
