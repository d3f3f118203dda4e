/*
 * A no-argument callback that closes the view model's time-select dialog when invoked.
 */
package com.beltezo.cloud.ui.report.screen

import com.beltezo.cloud.ui.report.vm.CloudReportFormVM

class ClearPermissionFlagAction(
    private val vm: CloudReportFormVM,
) : () -> Unit {
    override fun invoke() {
        vm.switchTimeSelectDialog(false)
    }
}
