/*
 * Sets the toolbar's visibility target: false when the form list is empty, otherwise true only
 * when the current data reports view permission, and false when that data is null.
 */
package com.beltezo.cloud.ui.report.screen

import androidx.compose.animation.core.MutableTransitionState
import com.beltezo.cloud.ui.report.vm.CloudReportFormVM
import unnamed.ReportFormUiState

class ReportToolbarStateSyncLambda(
    private val uiState: ReportFormUiState,
    private val state: MutableTransitionState<Boolean>,
    private val vm: CloudReportFormVM
    ) {
    suspend operator fun invoke() {
        if (uiState.formList.isEmpty()) {
            state.targetState = false
        } else {
            state.targetState = vm.getCurrentCulLoadData()?.hasViewPermission == true
        }
    }
}
