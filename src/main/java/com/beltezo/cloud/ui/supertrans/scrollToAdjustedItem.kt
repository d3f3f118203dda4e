/*
 * Jumps back offset items from the first visible item, never below index 0. For example, first
 * visible 5 and offset 8 gives index 0.
 */
package com.beltezo.cloud.ui.supertrans

import androidx.compose.foundation.lazy.LazyListState

internal suspend fun scrollToAdjustedItem(listState: LazyListState, offset: Int) {
    listState.scrollToItem(
        index = (listState.firstVisibleItemIndex - offset).coerceAtLeast(0)
    )
}
