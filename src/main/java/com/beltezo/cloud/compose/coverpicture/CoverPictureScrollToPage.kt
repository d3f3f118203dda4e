/*
 * Scrolls the given pager to a page index with animation, suspending until the scroll ends; it is
 * private, so only this file can call it.
 */
package com.beltezo.cloud.compose.coverpicture

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.pager.PagerState

@OptIn(ExperimentalFoundationApi::class)
private suspend fun scrollToPage(pagerState: PagerState, index: Int) {
    pagerState.animateScrollToPage(index)
}
