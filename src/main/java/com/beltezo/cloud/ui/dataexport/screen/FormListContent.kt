/*
 * Supplies the report list body as a LazyListScope callback, emitting one row per form in the
 * current UI state; formItemContent builds each row from the same list, card height, selection
 * holder and state.
 */
package com.beltezo.cloud.ui.dataexport.screen

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.beltezo.cloud.api.YunReportApi
import com.beltezo.cloud.ui.dataexport.vm.ReportDataExportUiState

private class FormListContent(
    private val uiState: State<ReportDataExportUiState>,
    private val selectCardHeight: Float,
    private val currentSelectedForm: MutableState<YunReportApi.ReportForm?>,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyListScope: LazyListScope) {
        // 更新列表
        val formList = readUiStateDelegate(uiState).formList
        // A null key makes rows identified by position, and a contentType of null puts every row
        // in one shared type.
        lazyListScope.items(
            count = formList.size,
            key = null,
            contentType = { null },
            itemContent = formItemContent(
                formList,
                selectCardHeight,
                currentSelectedForm,
                uiState,
            ),
        )
    }
}
