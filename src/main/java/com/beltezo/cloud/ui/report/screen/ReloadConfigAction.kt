package com.beltezo.cloud.ui.report.screen

import com.beltezo.cloud.ui.report.vm.AnnualReportVM

/**
 * 重新加载回调
 */
private class ReloadConfigAction(
    private val vm: AnnualReportVM
) : () -> Unit {
    /**
     * Each invocation forwards straight to vm.openAnnualReport (the report loads again).
     */
    override fun invoke() {
        vm.openAnnualReport()
    }
}
