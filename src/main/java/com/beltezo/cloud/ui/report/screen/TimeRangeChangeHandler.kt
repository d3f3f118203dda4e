/*
 * Turns the selector's (isMonthSelect, time) callback into a coroutine launch of applyTimeRange,
 * swapping the argument order to match its signature.
 */
package com.beltezo.cloud.ui.report.screen

import com.beltezo.cloud.ui.report.vm.CloudReportPreviewVM
import com.ixterio.cometengine.ui.viewmodel.CulViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun timeRangeChangeHandler(
    scope: CoroutineScope,
    vm: CloudReportPreviewVM,
    model: CulViewModel,
): (Boolean, Long) -> Unit = { isMonthSelect, time ->
    scope.launch { applyTimeRange(vm, model, time, isMonthSelect) }
}
