package com.beltezo.cloud.ui.report.screen

import androidx.compose.foundation.pager.PagerState

/** Animates the pager to the given page. */
internal class ScrollToPageSuspend(
    private val pageState: PagerState,
    private val index: Int,
) {

    suspend operator fun invoke() {
        // Suspends until the scroll animation finishes or the coroutine is cancelled.
        pageState.animateScrollToPage(index)
    }
}
