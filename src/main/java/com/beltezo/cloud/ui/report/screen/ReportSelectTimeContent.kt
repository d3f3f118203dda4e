/*
 * Draws the time selection card from the shared custom time range and the current report form, and
 * sends picks back through timeRangeChangeHandler.
 */
package com.beltezo.cloud.ui.report.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import com.beltezo.cloud.ui.report.vm.CloudReportPreviewVM
import com.ixterio.cometengine.ui.viewmodel.CulViewModel
import com.ixterio.compose.components.SelectTimeCard
import com.ixterio.compose.model.FormPeriod
import kotlinx.coroutines.CoroutineScope
import unnamed.ReportPreviewUiState

@Composable
internal fun reportSelectTimeContent(
    culVm: CulViewModel,
    uiState: State<ReportPreviewUiState>,
    scope: CoroutineScope,
    vm: CloudReportPreviewVM,
) {
    // Collecting this as state makes the card recompose whenever the range changes.
    val state = culVm.customTimeRange.collectAsState()
    val form = uiState.value.reportForm
    // With no report form, the period falls back to FormPeriod.All.
    val period = form?.parsePeriod() ?: FormPeriod.All
    val time = state.value
    // With no range set yet, the card defaults to month selection starting at the current time.
    val isMonthSelect = time?.isMonthSelect ?: true
    val time2 = time?.startTime ?: System.currentTimeMillis()
    SelectTimeCard(
        period = period,
        isMonthSelect = isMonthSelect,
        startTime = time2,
        onTimeSelected = timeRangeChangeHandler(scope, vm, culVm)
    )
}
