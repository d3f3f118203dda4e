/*
 * Renders one lazy-list row: the item at index is shown through InfoItemView, and that row's own
 * item goes to onClick, followed by a thin inset divider that separates it from the next row.
 */
package com.beltezo.cloud.ui.navigation

import androidx.compose.foundation.background
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ixterio.compose.components.InfoItemView
import unnamed.AppTheme
import unnamed.InfoItem

@Composable
private fun LazyItemScope.ItemsIndexedItemContent(
    items: List<InfoItem>,
    itemsInline: List<InfoItem>,
    onClick: (InfoItem) -> Unit,
    index: Int,
) {
    val bookItem = items[index]
    InfoItemView(
        bookItem,
        onClick = BookItemClick(onClick, bookItem)
    )
    // The bound uses itemsInline, not items: with itemsInline.size 3, indices 0 and 1 get a
    // divider and index 2 does not.
    if (index < itemsInline.size - 1) {
        Spacer(
            Modifier
                .padding(start = 55.dp)
                .fillMaxWidth()
                .height(0.5.dp)
                .background(AppTheme.colors.divider.color)
        )
    }
}
