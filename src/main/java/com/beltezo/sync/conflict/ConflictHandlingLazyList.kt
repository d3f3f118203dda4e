/*
 * Emits one lazy-list entry per conflict item, a SingleItem followed by a 12 dp gap, and turns
 * each click into a result toggle sent to the view model.
 */
package com.beltezo.sync.conflict

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal fun LazyListScope.conflictItems(
    uiState: State<ConflictHandlingVM.ScreenUiState>,
    vm: ConflictHandlingVM
) {
    items(uiState.value.itemList.size) { index ->
        SingleItem(uiState.value.itemList[index], onItemClick = { item ->
            val result = if (item.result == null) {
                // Toggle: an item with no result becomes Discard, and any existing result is
                // cleared back to null.
                ConflictHandlingVM.ItemResult.Discard
            } else {
                null
            }
            vm.updateItemResult(item, result)
        })
        Spacer(
            modifier = Modifier.fillMaxWidth().height(12.dp)
        )
    }
}
