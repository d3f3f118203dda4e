/*
 * Animates the pager to a page, suspending until the animation ends or its coroutine is cancelled.
 */
package com.beltezo.cloud.ui.bookkeeping.shark

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.pager.PagerState

@OptIn(ExperimentalFoundationApi::class)
internal suspend fun scrollToPage(
    pageState: PagerState,
    index: Int,
) {
    pageState.animateScrollToPage(index)
}
