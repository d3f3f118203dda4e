/*
 * Renders one lazy-list row by index, reading the selected ids and the select-all state from
 * Compose State holders and passing them to commonSelectItemUi for drawing.
 */
package com.beltezo.cloud.ui.dataexport.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import unnamed.ActionEvent
import unnamed.ItemData

internal class SelectDialogItemContent(
    private val items: List<ItemData>,
    private val onClick: (ActionEvent) -> Unit,
    private val selectItemIds: State<List<String>>,
    private val uiState: State<ExportDataUiState>
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        // The index must lie within items, or List.get throws.
        val item = items[index]
        val selectItemIds = readSelectItemIds(selectItemIds)
        val selectAll = readUiState(uiState).selectAllInfo
        // Keyed on onClick so the wrapper lambda stays the same instance across recompositions
        // until onClick changes.
        val onItemClick = remember(onClick) {
            { event: ActionEvent -> onClick(event) }
        }
        item.commonSelectItemUi(
            selectItemIds = selectItemIds.selectedIds,
            selectAll = selectAll.isSelectAll,
            onClick = onItemClick
        )
    }
}
