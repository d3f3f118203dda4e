/*
 * Builds the click handler for a group header. Before calling vm.expandGroup it picks a visible
 * item key and parses its group and item numbers. After the call, if that key belongs to the
 * clicked group, it launches a scroll up by that item number.
 */
package com.beltezo.cloud.ui.supertrans

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import unnamed.TransGroup
import unnamed.TransGroupHeader

// List item keys have the form "Group[n]Item[m]"; they tell which group and item is at the top of the list.
internal fun groupHeaderClick(
    transGroup: TransGroup,
    listState: LazyListState,
    vm: SuperTransVM,
    groupIndex: Int,
    scope: CoroutineScope
): (TransGroupHeader) -> Unit = {
    val regex = Regex("Group\\[(\\d+)]Item\\[(\\d+)]")
    val firstVisibleItemKey = if (transGroup.expand) {
        // For an expanded group, the first two visible keys are compared. If both belong to one
        // group and the second isn't item 1, the second is used; otherwise the first is used. For
        // example, Group[2]Item[0] with Group[2]Item[4] gives Group[2]Item[4]. An unparsable item
        // number counts as 0. A null key becomes "null", fails the regex and yields null.
        listState.layoutInfo.visibleItemsInfo.firstOrNull()?.key.let { key1 ->
            val key2 = listState.layoutInfo.visibleItemsInfo.getOrNull(1)?.key
            val groupIndex1 = regex.find(key1.toString())?.groupValues?.getOrNull(1)?.toIntOrNull()
            val groupIndex2 = regex.find(key2.toString())?.groupValues?.getOrNull(1)?.toIntOrNull()

            if (groupIndex1 == groupIndex2) {
                val itemIndex1 = regex.find(key2.toString())?.groupValues?.getOrNull(2)?.toIntOrNull() ?: 0
                if (itemIndex1 != 1) {
                    key2
                } else {
                    key1
                }
            } else {
                key1
            }
        }
    } else {
        // A collapsed group uses the first visible key as is.
        listState.layoutInfo.visibleItemsInfo.firstOrNull()?.key
    }
    val groupIndex1 =
        regex.find(firstVisibleItemKey.toString())?.groupValues?.getOrNull(1)?.toIntOrNull()
    val itemIndex =
        regex.find(firstVisibleItemKey.toString())?.groupValues?.lastOrNull()?.toIntOrNull()
    vm.expandGroup(
        groupIndex = groupIndex,
        transGroup = transGroup
    )
    if (groupIndex1 == groupIndex && itemIndex != null) {
        scope.launch {
            scrollToAdjustedItem(listState, itemIndex)
        }
    }
}
