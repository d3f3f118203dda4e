package com.beltezo.cloud.compose.widget.tabindicator

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.debugInspectorInfo
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.lerp
import kotlin.math.abs
import kotlin.math.max

/**
 * Default values and indicator helpers used by [SuiTabRow].
 */
object SuiTabRowDefaults {

    val dividerThickness = 1.dp

    val indicatorHeight = 2.dp

    val tabMinWidth = 52.dp

    val scrollableTabPadding = 32.dp

    /**
     * A default tab divider.
     *
     * @param modifier the [Modifier] that will be applied to the divider
     * @param thickness the thickness of the divider
     * @param color [Color] of the divider line
     */
    @Composable
    fun Divider(
        modifier: Modifier = Modifier,
        thickness: Dp = dividerThickness,
        color: Color = LocalContentColor.current.copy(alpha = 0.12f)
    ) {
        androidx.compose.material.Divider(
            modifier = modifier,
            color = color,
            thickness = thickness
        )
    }

    /**
     * A default tab indicator.
     *
     * @param modifier the [Modifier] that will be applied to this indicator
     * @param height the height of the indicator
     * @param color color of the indicator
     */
    @Composable
    fun Indicator(
        modifier: Modifier = Modifier,
        height: Dp = indicatorHeight,
        color: Color = LocalContentColor.current
    ) {
        Box(
            modifier
                .fillMaxWidth()
                .height(height)
                .background(color)
        )
    }

    /**
     * Positions the indicator under the current page's tab, interpolating its offset and width
     * toward the target page's tab while the pager scrolls.
     */
    @ExperimentalFoundationApi
    fun Modifier.suiPagerTabIndicatorOffset(
        pagerState: PagerState,
        tabPositions: List<TabPosition>
    ): Modifier = composed {
        // With no pages, currentPage has no tab to index, so the modifier is returned unchanged.
        if (pagerState.pageCount == 0) return@composed this
        // Requires tabPositions to hold an entry for currentPage, or this throws.
        val currentTabPosition = tabPositions[pagerState.currentPage]
        val targetPage = pagerState.targetPage
        // A target page without a tab position falls back to the current tab, with no
        // interpolation.
        val targetTabPosition = tabPositions.getOrNull(targetPage)
        val indicatorOffset: Dp
        val indicatorWidth: Dp
        if (targetTabPosition != null) {
            val diff = abs(targetPage - pagerState.currentPage)
            // Dividing by the page distance spreads the swipe over every tab crossed. For example,
            // current page 1, target 3 and offset fraction 0.5 give 0.5 / 2 = 0.25 of the way
            // between the two tabs. max(diff, 1) avoids dividing by zero when target equals
            // current, and abs covers negative fractions from backward swipes.
            val fraction = abs(pagerState.currentPageOffsetFraction / max(diff, 1))
            indicatorOffset = lerp(currentTabPosition.left, targetTabPosition.left, fraction)
            indicatorWidth = Dp(abs(lerp(currentTabPosition.width, targetTabPosition.width, fraction).value))
        } else {
            indicatorOffset = currentTabPosition.left
            indicatorWidth = currentTabPosition.width
        }

        // Filling the width and then aligning to BottomStart makes the x offset count from the
        // row's left edge, with the indicator sitting at the bottom.
        fillMaxWidth()
            .wrapContentSize(Alignment.BottomStart, unbounded = false)
            .offset(x = indicatorOffset)
            .width(indicatorWidth)
    }

    /**
     * Animates the indicator's offset and width to the given tab position.
     */
    fun Modifier.suiTabIndicatorOffset(
        currentTabPosition: TabPosition
    ): Modifier = composed(
        inspectorInfo = debugInspectorInfo {
            name = "tabIndicatorOffset"
            value = currentTabPosition
        }
    ) {
        // Width and offset use the same 250 ms tween so the indicator's edges move in step.
        val currentTabWidth by animateDpAsState(
            targetValue = currentTabPosition.width,
            animationSpec = tween(durationMillis = 250, easing = FastOutSlowInEasing)
        )

        val indicatorOffset by animateDpAsState(
            targetValue = currentTabPosition.left,
            animationSpec = tween(durationMillis = 250, easing = FastOutSlowInEasing)
        )

        fillMaxWidth()
            .wrapContentSize(Alignment.BottomStart, unbounded = false)
            .offset(x = indicatorOffset)
            .width(currentTabWidth)
    }
}
