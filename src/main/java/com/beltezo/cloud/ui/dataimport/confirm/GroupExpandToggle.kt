/*
 * Toggles one group's fold state when invoked with no arguments: an expanded group's id joins the
 * shared fold list, a folded group's id leaves it, then the callback gets the new state.
 */
package com.beltezo.cloud.ui.dataimport.confirm
import unnamed.ItemData

import androidx.compose.runtime.snapshots.SnapshotStateList

internal class GroupExpandToggle(
    private val isExpend: Boolean,
    private val foldItemIds: SnapshotStateList<String>,
    private val group: ItemData,
    private val onGroupExpended: (String, Boolean) -> Unit,
) : () -> Unit {
    override fun invoke() {
        if (isExpend) {
            foldItemIds.add(group.id)
        } else {
            foldItemIds.remove(group.id)
        }
        // Passes the inverted flag, so true means the group is now expanded.
        onGroupExpended(group.name, !isExpend)
    }
}
