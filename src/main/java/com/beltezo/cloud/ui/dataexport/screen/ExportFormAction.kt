/*
 * Callback for confirming a report choice: each call launches a coroutine in the given scope that
 * passes the selected form, if one is set, to the view model, then clears loading.
 */
package com.beltezo.cloud.ui.dataexport.screen

import androidx.compose.runtime.MutableState
import com.beltezo.cloud.api.YunReportApi
import com.beltezo.cloud.ui.dataexport.vm.ReportDataExportVM
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class ExportFormAction(
    private val coroutineScope: CoroutineScope,
    private val vm: ReportDataExportVM,
    private val currentSelectedForm: MutableState<YunReportApi.ReportForm?>,
) : () -> Unit {
    override fun invoke() {
        coroutineScope.launch {
            currentSelectedForm.value?.let {
                vm.selectReport(it)
            }
            // Outside the let block, so loading is cleared even when no form is selected.
            vm.loading.value = false
        }
    }
}
