/*
 * Builds a no-argument callback that passes the given report form to the view model's
 * onApplyReportForm when run.
 */
package com.beltezo.cloud.ui.report.screen

import com.beltezo.cloud.api.YunReportApi
import com.beltezo.cloud.ui.report.vm.CloudReportPreviewVM

internal fun applyReportForm(
    vm: CloudReportPreviewVM,
    form: YunReportApi.ReportForm,
): () -> Unit = {
    vm.onApplyReportForm(form)
}
