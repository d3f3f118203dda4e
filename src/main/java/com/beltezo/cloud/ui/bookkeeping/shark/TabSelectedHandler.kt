/*
 * Handles a tab tap by reporting the index at once, then launching the pager animation so the
 * caller is not blocked while it runs.
 */
package com.beltezo.cloud.ui.bookkeeping.shark

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class TabSelectedHandler(
    private val onTabSelected: (Int) -> Unit,
    private val coroutineScope: CoroutineScope,
    private val pageState: PagerState,
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        onTabSelected(index)
        coroutineScope.launch {
            scrollToPage(pageState, index)
        }
    }
}
