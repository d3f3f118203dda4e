/*
 * Turns a per-item content type function into an index-based one by looking up items[i]; an index
 * outside the list throws.
 */
package com.beltezo.cloud.ui.bookkeeping.shark

import unnamed.SharkItemUiState

class ItemContentTypeAt(
    private val contentType: (SharkItemUiState) -> Any,
    private val items: List<SharkItemUiState>,
) : (Int) -> Any {
    override fun invoke(i: Int): Any {
        return contentType(items[i])
    }
}
