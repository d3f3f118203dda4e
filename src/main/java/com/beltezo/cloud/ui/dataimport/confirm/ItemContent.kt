package com.beltezo.cloud.ui.dataimport.confirm

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import unnamed.ItemData

class ItemContent(
    private val items: List<ItemData>,
    private val group: ItemData,
    private val checkItem: MutableState<Pair<ItemData, ItemData>>,
    private val onItemChecked: (id: String) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items.
        val item = items[index]
        CheckableItem(
            title = item.iconUrl.orEmpty(),
            uniqueName = item.name,
            selected = (group to item) == checkItem.readCheckItem(),
            onClick = ItemCheckClick(
                group = group,
                child = item,
                onItemChecked = onItemChecked,
                checkItem = checkItem
            )
        )
    }
}
