/*
 * Renders one ungrouped grid cell by index as a panel item, marked selected from the two ids.
 */
package com.beltezo.cloud.ui.bookkeeping.shark
import unnamed.SharkItemUiState

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

internal class PageContentGridItem(
    private val items: List<SharkItemUiState>,
    private val firstSelectedId: String,
    private val secondSelectedId: String,
    private val onItemClick: (String, String) -> Unit,
) : @Composable (LazyGridItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyGridItemScope, index: Int) {
        val item = items[index]
        // Both ids are joined and matched to the item id, so "a" and "12" select "a12", the same
        // key form scrollToSelectedItem looks for.
        PanelItem(
            data = item.iconUrl,
            isSelected = firstSelectedId + secondSelectedId == item.itemId,
            description = item.desc,
            onClick = UngroupedItemClick(onItemClick, item)
        )
    }
}
