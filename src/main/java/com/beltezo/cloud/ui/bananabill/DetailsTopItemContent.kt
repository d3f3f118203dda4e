/*
 * Unwraps the top item's DefaultItem state and hands it, with the click callback, to
 * DialogTopRechargePart. Reading the delegate here recomposes the item when that state changes.
 */
package com.beltezo.cloud.ui.bananabill

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import unnamed.BananaBillClickEvent
import unnamed.DefaultItem

@Composable
internal fun LazyItemScope.DetailsTopItemContent(
    onItemClick: (BananaBillClickEvent) -> Unit,
    uiStateDelegate: State<DefaultItem>,
) {
    val uiState by uiStateDelegate
    DialogTopRechargePart(
        uiState = uiState,
        onItemClick
    )
}
