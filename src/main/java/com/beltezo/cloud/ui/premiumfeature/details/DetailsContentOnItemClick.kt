/*
 * Handles a tap on a feature tab in a fixed order: it collapses the toolbar, flags the user click,
 * selects the tab, waits 100 ms, scrolls the list, and only then records a click event.
 */
package com.beltezo.cloud.ui.premiumfeature.details

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay
import unnamed.ToolbarOffsetState

internal suspend fun detailsContentOnItemClick(
    toolbarState: ToolbarOffsetState,
    userClickButtonState: MutableState<Boolean>,
    tabSelectedIdxState: MutableState<Int>,
    itemInfo: Pair<Int, String>,
    lazyListState: LazyListState,
    clickOffsetDp: Int,
    vm: PremiumFeatureDetailsVM,
) {
    toolbarState.toolbarState.collapse()
    userClickButtonState.value = true
    tabSelectedIdxState.value = itemInfo.first
    delay(100)
    lazyListState.animateScrollToItem(
        index = itemInfo.first + 2,
        scrollOffset = -(clickOffsetDp)
    )
    vm.pageTitleState.trackClick("功能范围_${itemInfo.second}")
}
