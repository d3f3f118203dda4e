/*
 * Function object returning the list's current first-visible-item scroll offset in pixels, read
 * fresh on each call.
 */
package com.beltezo.cloud.ui.premiumfeature.details

import androidx.compose.foundation.lazy.LazyListState

internal class ScrollOffsetProvider(private val lazyListState: LazyListState) : () -> Int {
    override fun invoke(): Int {
        return lazyListState.firstVisibleItemScrollOffset
    }
}
