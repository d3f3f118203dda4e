/*
 * Uses each item's own id as its grid content type.
 */
package com.beltezo.cloud.ui.bookkeeping.shark

import unnamed.SharkItemUiState

object ItemContentType : (SharkItemUiState) -> String {
    override fun invoke(it: SharkItemUiState): String {
        return it.itemId
    }
}
