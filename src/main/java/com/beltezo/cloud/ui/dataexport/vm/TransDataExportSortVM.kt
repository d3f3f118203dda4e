/*
 * ViewModel that holds the export sort screen's filter state, fold state and search text as
 * MutableStateFlows, each starting from a default or empty value.
 */
package com.beltezo.cloud.ui.dataexport.vm

import com.beltezo.base.mvvm.BaseViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import unnamed.ExportSortUiState
import unnamed.FoldId

class TransDataExportSortVM : BaseViewModel() {
    var filterState: MutableStateFlow<ExportSortUiState> = MutableStateFlow(ExportSortUiState())

    var sortState: MutableStateFlow<FoldId> = MutableStateFlow(FoldId())

    val searchText: MutableStateFlow<String> = MutableStateFlow("")
}
