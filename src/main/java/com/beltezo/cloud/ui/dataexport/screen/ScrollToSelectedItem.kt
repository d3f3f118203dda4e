/*
 * Scrolls the list to the selected report inside a launched coroutine, so the caller does not wait
 * for the scroll.
 */
package com.beltezo.cloud.ui.dataexport.screen

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State
import com.beltezo.cloud.ui.dataexport.vm.ReportDataExportUiState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private fun scrollToSelectedItem(
    coroutineScope: CoroutineScope,
    selectIndex: Int,
    listState: LazyListState,
    uiState: State<ReportDataExportUiState>
) {
    coroutineScope.launch {
        // 保证当前选中报表在首页可见
        if (selectIndex >= 0 && selectIndex < uiState.value.formList.size) {
            listState.scrollToItem(selectIndex)
        }
    }
}
