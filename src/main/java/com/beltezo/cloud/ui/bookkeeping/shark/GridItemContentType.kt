/*
 * Adapts a per-item content type function to the grid's index-based form; an out-of-range index
 * throws.
 */
package com.beltezo.cloud.ui.bookkeeping.shark
import unnamed.SharkItemUiState

private class GridItemContentType(
    private val contentType: (SharkItemUiState) -> Any?,
    private val items: List<SharkItemUiState>,
) : (Int) -> Any? {
    override fun invoke(index: Int) = contentType(items[index])
}
