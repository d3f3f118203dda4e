/*
 * Closes the report dialog by delegating straight to the view model.
 */
package com.beltezo.cloud.ui.dataexport.screen

import com.beltezo.cloud.ui.dataexport.vm.ReportDataExportVM

private fun closeReportDialog(vm: ReportDataExportVM) {
    vm.closeDialog()
}
