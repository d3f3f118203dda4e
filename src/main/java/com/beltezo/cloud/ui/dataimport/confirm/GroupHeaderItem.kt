/*
 * Draws one group's header row in a lazy list: GroupHeader gets the group's icon, name and
 * isExpend flag, and its click handler is a GroupExpandToggle built from that same flag, the
 * group, the shared foldItemIds list and onGroupExpended.
 */
package com.beltezo.cloud.ui.dataimport.confirm

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import unnamed.ItemData

internal class GroupHeaderItem(
    private val group: ItemData,
    private val isExpend: Boolean,
    private val foldItemIds: SnapshotStateList<String>,
    private val onGroupExpended: (id: String, isExpend: Boolean) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        GroupHeader(
            icon = group.iconUrl.orEmpty(),
            name = group.name,
            isExpend = isExpend,
            onClick = GroupExpandToggle(
                isExpend = isExpend,
                foldItemIds = foldItemIds,
                group = group,
                onGroupExpended = onGroupExpended
            )
        )
    }
}
