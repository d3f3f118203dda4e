/*
 * Click callback bound to one group and one item; it passes both ids to onItemClick.
 */
package com.beltezo.cloud.ui.bookkeeping.shark

import unnamed.SharkItemUiState

class ItemClickAction(
    private val onItemClick: (String, String) -> Unit,
    private val groupId: String,
    private val data: SharkItemUiState,
) : () -> Unit {
    override fun invoke() {
        onItemClick(groupId, data.itemId)
    }
}
