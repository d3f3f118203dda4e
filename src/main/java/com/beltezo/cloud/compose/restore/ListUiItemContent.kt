/*
 * Adapts a row renderer to the lazy-list item slot by looking up the row at the given index,
 * ignoring the scope.
 */
package com.beltezo.cloud.compose.restore

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

class ListUiItemContent(
    val items: List<BookRestoreItemModel>,
    val content: @Composable (BookRestoreItemModel) -> Unit
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items, or the lookup throws.
        val item = items[index]
        content(item)
    }
}
