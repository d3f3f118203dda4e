/*
 * Returns a callback that asks the view model to reload the report.
 */
package com.beltezo.cloud.ui.report.screen

import com.beltezo.cloud.ui.report.vm.CloudReportPreviewVM

internal fun reloadReportAction(vm: CloudReportPreviewVM): () -> Unit = {
    vm.reloadReport()
}
