/*
 * Each call launches a coroutine in the given scope that animates the pager to page 0. The call
 * returns without waiting for the scroll to finish.
 */
package com.beltezo.cloud.ui.report.screen

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class ScrollToFirstPageAction(
    private val coroutineScope: CoroutineScope,
    private val pagerState: PagerState
) : Function0<Unit> {
    override fun invoke() {
        coroutineScope.launch {
            pagerState.animateScrollToPage(0)
        }
    }
}
