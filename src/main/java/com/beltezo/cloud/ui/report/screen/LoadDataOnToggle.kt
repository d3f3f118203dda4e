package com.beltezo.cloud.ui.report.screen

import com.beltezo.cloud.ui.report.vm.CloudReportFormVM
import com.beltezo.cloud.ui.report.vm.CloudReportFormVM.CulLoadData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Reloads the report data in the given scope when the flag changes. */
internal class LoadDataOnToggle(
    private val coroutineScope: CoroutineScope,
    private val vm: CloudReportFormVM,
    private val culLoadData: CulLoadData,
) : (Boolean) -> Unit {
    /**
     * The flag is passed as isConfigChange, so every toggle reloads; invoke returns without
     * waiting for the load.
     */
    override fun invoke(fold: Boolean) {
        coroutineScope.launch {
            vm.loadCulData(culLoadData, isConfigChange = fold)
        }
    }
}
