/*
 * Animates the pager to the given page and suspends until that scroll ends.
 */
package com.beltezo.cloud.ui.report.screen

import androidx.compose.foundation.pager.PagerState

private suspend fun scrollToPage(
    pagerState: PagerState,
    index: Int
) {
    pagerState.animateScrollToPage(index)
}
