/*
 * Builds a grid item key by appending the item's id to the group id.
 */
package com.beltezo.cloud.ui.bookkeeping.shark

import unnamed.SharkItemUiState

class GroupItemKey(private val groupId: String) : (SharkItemUiState) -> String {
    override fun invoke(it: SharkItemUiState): String {
        return groupId + it.itemId
    }
}
