/*
 * Starts a screenshot capture when a share has been requested, but only for the page the pager is
 * showing.
 */
package com.beltezo.cloud.ui.report.screen

import androidx.compose.foundation.pager.PagerState
import com.beltezo.cloud.ui.report.vm.CloudReportFormVM
import unnamed.ReportFormUiState
import unnamed.StateHolder
import unnamed.ToolbarOffsetState

class StartCaptureEffect(
    private val uiState: ReportFormUiState,
    private val pageIndex: Int,
    private val pageState: PagerState,
    private val vm: CloudReportFormVM,
    private val screenshotState: StateHolder,
    private val collapsingToolbarState: ToolbarOffsetState
) {
    suspend operator fun invoke() {
        // This check stops pages that are not on screen from capturing. For example, with
        // pageIndex 2 and currentPage 1, nothing happens.
        if (uiState.startShare && pageIndex == pageState.currentPage) {
            vm.startCapture(screenshotState)
        }
    }
}
