/*
 * Click handler for one child row: it stores the group/child pair in the shared checkItem state,
 * then passes the child's name to onItemChecked.
 */
package com.beltezo.cloud.ui.dataimport.confirm

import androidx.compose.runtime.MutableState
import unnamed.ItemData

internal class ItemCheckClick(
    private val group: ItemData,
    private val child: ItemData,
    private val onItemChecked: (checkedId: String) -> Unit,
    private val checkItem: MutableState<Pair<ItemData, ItemData>>,
) : () -> Unit {
    override fun invoke() {
        // The state is written before the callback, so it already holds the new pair when
        // onItemChecked runs.
        checkItem.writeCheckItem(group to child)
        onItemChecked(child.name)
    }
}

/** Writes the checked group/child pair into the screen's state. */
private fun MutableState<Pair<ItemData, ItemData>>.writeCheckItem(value: Pair<ItemData, ItemData>) {
    this.value = value
}
