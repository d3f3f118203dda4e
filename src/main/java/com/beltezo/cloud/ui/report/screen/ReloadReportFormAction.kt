/*
 * A no-argument callback that asks the view model to refresh the report form.
 */
package com.beltezo.cloud.ui.report.screen

import com.beltezo.cloud.ui.report.vm.CloudReportFormVM

class ReloadReportFormAction(
    private val vm: CloudReportFormVM,
) : () -> Unit {
    override fun invoke() {
        vm.refreshReportForm()
    }
}
