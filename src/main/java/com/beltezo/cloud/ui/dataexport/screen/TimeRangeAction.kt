/*
 * Time-range callback: each call launches a coroutine that passes the month flag and timestamp to
 * the view model unchanged.
 */
package com.beltezo.cloud.ui.dataexport.screen

import com.beltezo.cloud.ui.dataexport.vm.ReportDataExportVM
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class TimeRangeAction(
    private val coroutineScope: CoroutineScope,
    private val vm: ReportDataExportVM,
) : (Boolean, Long) -> Unit {
    override fun invoke(isMonthSelect: Boolean, time: Long) {
        coroutineScope.launch {
            vm.setTimeRange(isMonthSelect, time)
            // Runs after setTimeRange returns in the same coroutine, so loading clears only once
            // the range is applied.
            vm.loading.value = false
        }
    }
}
