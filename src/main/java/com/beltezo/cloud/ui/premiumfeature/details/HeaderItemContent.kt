/*
 * Renders the page header list item from the current page info state and passes clicks on header
 * entries to the supplied callback, which receives an Int and String pair.
 */
package com.beltezo.cloud.ui.premiumfeature.details

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import unnamed.PremiumFeatureDetailsPageInfo

internal class HeaderItemContent(private val onItemClick: (Pair<Int, String>) -> Unit,
                        private val pageInfoState: State<PremiumFeatureDetailsPageInfo>) {
    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope) {
        // A new page info value recomposes the header.
        Header(pageInfoState.value, onItemClick)
    }
}
