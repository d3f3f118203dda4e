/*
 * Renders one row of a sort list inside a lazy list. Under each row except the last it draws a
 * thin divider inset from the start. The last-row check uses the size of the list in uiState, not
 * the items passed in, so both lists must have the same length.
 */
package com.beltezo.cloud.ui.dataexport.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import unnamed.ExportSort
import unnamed.ExportSortUiState
import unnamed.SCThemeHolder

class ExportSortItemContent(
    private val items: List<ExportSort>,
    private val onClick: (Int) -> Unit,
    private val uiState: State<ExportSortUiState>
) {

    @Composable
    fun LazyItemScope.Content(index: Int){
        // Indexing throws if index is outside items.
        val item = items[index]
        ExportSortItem(item, { onClick(it) })
        // For example, with three sorts, rows 0 and 1 get a divider and row 2 does not.
        if (index != uiState.value.exportSort.size - 1){
            Spacer(Modifier.padding(start = 48.dp).height(0.5.dp).fillMaxWidth().background(SCThemeHolder.colors.divider.line))
        }
    }
}
