/*
 * Keeps the sticky tab bar in step with scrolling: each emitted value triggers a fresh read of the
 * list state and layout. From that read it always sets the line-tab flag, and it sets the selected
 * tab only while no tab click has set the user-click flag.
 */
package com.beltezo.cloud.ui.premiumfeature.details

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

/**
 * 滚动 ScrollOffsetProvider 时根据位置更新 showLineTab 和 tabSelectedIdx
 */
internal class ScrollTabSyncCollector(private val lazyListState: LazyListState,
                         private val userClickButtonState: MutableState<Boolean>,
                         private val tabSelectedIdxState: MutableState<Int>,
                         private val offsetThresholdPx: Int,
                         private val showLineTabState: MutableState<Boolean>) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        //说明索引 1 来到了顶部，并且本身已被卷上去(offset负数)
        //比如 上滑一段距离后，索引0的头部刚好在屏幕外，那么就是-头部高度
        val isNearTop = lazyListState.layoutInfo.visibleItemsInfo.firstOrNull { it.index == 1 }
            ?.let { firstItemInfo ->
                firstItemInfo.size - kotlin.math.abs(firstItemInfo.offset) < offsetThresholdPx
            } ?: false

        // Shown once item 1 is first and almost scrolled out, or once any later item is first.
        val showLineTab = (lazyListState.firstVisibleItemIndex == 1 && isNearTop) ||
            (lazyListState.firstVisibleItemIndex > 1)
        updateFlag(showLineTabState, showLineTab)

        if (!userClickButtonState.value) {
            //根据滚动更新tabSelectedIdx
            val firstIdx = if (isNearTop) {
                lazyListState.firstVisibleItemIndex
            } else {
                lazyListState.firstVisibleItemIndex - 1
            }
            // Example: first visible item 4 is not near the top, so firstIdx is 3 and the tab is
            // 2. When item 1 is first but not near the top, the tab is -1.
            val tabSelectedIdx = firstIdx - 1
            tabSelectedIdxState.value = tabSelectedIdx
        }
    }
}

/** Writes the flag into the screen's state (the accessor the lifted collector calls). */
private fun updateFlag(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}
