/*
 * Logs the report-selection click, then shows the empty state for an empty report and the
 * load-failed state otherwise.
 */
package com.beltezo.cloud.ui.dataexport.screen

import com.beltezo.cloud.ui.dataexport.vm.ReportDataExportVM
import unnamed.EventTracker

private fun reportExportResult(emptyReport: Boolean, vm: ReportDataExportVM) {
    EventTracker.logClickEvent("统计报表页_选择导出报表")
    if (emptyReport) {
        vm.showEmptyState()
    } else {
        vm.showLoadFailedState()
    }
}
