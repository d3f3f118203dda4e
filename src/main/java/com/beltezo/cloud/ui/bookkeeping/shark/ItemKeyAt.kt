/*
 * Turns a per-item key function into an index-based one by reading items[i]; an index outside the
 * list throws.
 */
package com.beltezo.cloud.ui.bookkeeping.shark

import unnamed.SharkItemUiState

class ItemKeyAt(
    private val key: (SharkItemUiState) -> Any,
    private val items: List<SharkItemUiState>,
) : (Int) -> Any {
    override fun invoke(i: Int): Any {
        return key(items[i])
    }
}
