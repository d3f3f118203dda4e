/*
 * Compose helpers for sizing against the navigation bar inset and for deciding whether a pager
 * page counts as selected mid-swipe. The spacer modifier reads the inset height through the
 * navigationBarsHeight getter, so both must run inside composition.
 */
package com.pritaro.ui.utils

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

// 底部导航条高度为 0 时高度取 16.dp,否则为 0.dp
fun Modifier.fillNavigationBarsHeight() = composed { then(Modifier.height(if (navigationBarsHeight == 0.dp) 16.dp else 0.dp)) }

/**
 * 获取底部导航条安全区域高
 */
val navigationBarsHeight: Dp
    /**
     * Takes the bottom padding of the navigation-bar insets, so it only works inside composition.
     */
    @Composable get() = WindowInsets.navigationBars
        .asPaddingValues().calculateBottomPadding()

// 按偏移比例 deviationFraction 判断指定页是否处于选中状态
fun PagerState.isPageSelected(index: Int, deviationFraction: Float = 0.5F)
        = with(currentPageOffsetFraction / (targetPage - currentPage)) {
    // The ratio sign cancels when swiping either way: current 2, target 3, offset 0.6 gives 0.6,
    // so page 3 is selected and page 2 is not; current 2, target 1, offset -0.6 also gives 0.6.
    targetPage == index && (currentPage == index || this >= deviationFraction)
            || currentPage == index && this < deviationFraction
}
