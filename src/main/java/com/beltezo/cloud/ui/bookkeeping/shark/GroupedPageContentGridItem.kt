package com.beltezo.cloud.ui.bookkeeping.shark
import unnamed.SharkItemUiState

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

internal class GroupedPageContentGridItem(
    private val items: List<SharkItemUiState>,
    private val firstSelectedId: String,
    private val secondSelectedId: String,
    private val groupId: String,
    private val onItemClick: (String, String) -> Unit,
) : @Composable (LazyGridItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyGridItemScope, index: Int) {
        val item = items[index]
        // The first selected id is compared with the group id and the second with the item id; e.g. first "g"
        // and second "1" match item "1" under group "g".
        PanelItem(
            data = item.iconUrl,
            isSelected = firstSelectedId == groupId && secondSelectedId == item.itemId,
            description = item.desc,
            onClick = ItemClickAction(onItemClick, groupId, item)
        )
    }
}
