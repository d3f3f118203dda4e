/*
 * Logs the period-selection click, then switches the view model to its exporting state.
 */
package com.beltezo.cloud.ui.dataexport.screen

import com.beltezo.cloud.ui.dataexport.vm.ReportDataExportVM
import unnamed.EventTracker

private fun trackExportPeriod(vm: ReportDataExportVM) {
    EventTracker.logClickEvent("统计报表页_选择导出周期")
    vm.showExportingState()
}
