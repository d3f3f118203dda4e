/*
 * Adapts a per-item key function to index lookup; keys must stay unique within the grid.
 */
package com.beltezo.cloud.ui.bookkeeping.shark
import unnamed.SharkItemUiState

private class GridItemKey(
    private val key: (SharkItemUiState) -> Any,
    private val items: List<SharkItemUiState>,
) : (Int) -> Any {
    override fun invoke(index: Int) = key(items[index])
}
