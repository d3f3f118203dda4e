/*
 * Draws the child row at a given index of a group's items as a CheckableItem, with an
 * ItemCheckClick for that group and item as its click handler.
 */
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
        // index must lie in 0 until items.size, or the list access throws
        // IndexOutOfBoundsException.
        val item = items[index]
        CheckableItem(
            icon = item.iconUrl.orEmpty(),
            name = item.name,
            isChecked = (group to item) == checkItem.value,
            onClick = ItemCheckClick(
                group = group,
                child = item,
                onItemChecked = onItemChecked,
                checkItem = checkItem
            )
        )
    }
}
