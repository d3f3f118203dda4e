/*
 * Callback wrapping a view model; each invocation calls its loadReportList.
 */
package com.beltezo.cloud.ui.dataexport.screen

import com.beltezo.cloud.ui.dataexport.vm.ReportDataExportVM

private class ReportDataExportRefreshAction(private val vm: ReportDataExportVM) : () -> Unit {
    override fun invoke() {
        vm.loadReportList()
    }
}
