/*
 * Scrolls the grid by a pixel delta toward the selected item, but only when no visible item
 * carries the key made by joining the two selected ids.
 */
package com.beltezo.cloud.ui.bookkeeping.shark

import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.lazy.grid.LazyGridState

internal suspend fun scrollToSelectedItem(
    lazyGridState: LazyGridState,
    targetOffsetY: Int,
    currentVisibleOffsetY: Int,
    firstSelectedId: String,
    secondSelectedId: String,
) {
    // 获取当前可见的项目信息
    val visibleItemsInfo = lazyGridState.layoutInfo.visibleItemsInfo

    // 检查是否需要滚动：如果key对应的条目不在可见区域应该滚动
    val selectedIsVisible = visibleItemsInfo.any { item ->
        item.key == "$firstSelectedId$secondSelectedId"
    }
    if (selectedIsVisible) {
        return
    }

    // Target 600 and current 200 scroll forward by 400; a negative delta scrolls back.
    val dy = (targetOffsetY - currentVisibleOffsetY).toFloat()

    // 使用动画滚动到目标位置
    lazyGridState.animateScrollBy(dy, spring(dampingRatio = Spring.DampingRatioNoBouncy, stiffness = Spring.StiffnessVeryLow))
}
