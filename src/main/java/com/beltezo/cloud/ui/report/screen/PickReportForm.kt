/*
 * Returns a no-argument callback that passes the given report form to the view model's
 * onPickReportForm.
 */
package com.beltezo.cloud.ui.report.screen

import com.beltezo.cloud.api.YunReportApi
import com.beltezo.cloud.ui.report.vm.CloudReportPreviewVM

internal fun pickReportForm(
    vm: CloudReportPreviewVM,
    form: YunReportApi.ReportForm,
): () -> Unit = {
    vm.onPickReportForm(form)
}
