/*
 * Holds onClick, currentBook and items so that a lazy list item can render ItemLayout from them;
 * Invoke must run inside a LazyItemScope.
 */
package com.ixterio.compose.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import unnamed.InfoItem

class ItemLazyColumnContent(
    private val onClick: (InfoItem) -> Unit,
    private val currentBook: InfoItem,
    private val items: List<InfoItem>
) {
    @Composable
    fun LazyItemScope.Invoke() {
        ItemLayout(onClick = onClick, currentBook = currentBook, items = items)
    }
}
