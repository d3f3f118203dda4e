/*
 * Suspends while the pager animates to the page after its current one.
 */
package com.ixterio.compose.components

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.pager.PagerState

@ExperimentalFoundationApi
suspend fun scrollToNextPage(pageState: PagerState) {
    pageState.animateScrollToPage(pageState.currentPage + 1)
}
