/*
 * Click callback that passes an empty string as the group id, along with the item's id, to
 * onItemClick.
 */
package com.beltezo.cloud.ui.bookkeeping.shark

import unnamed.SharkItemUiState

class UngroupedItemClick(
    private val onItemClick: (String, String) -> Unit,
    private val data: SharkItemUiState,
) : () -> Unit {
    override fun invoke() {
        onItemClick("", data.itemId)
    }
}
