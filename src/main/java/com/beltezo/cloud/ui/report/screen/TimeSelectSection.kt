/*
 * Shows a time-selection card for the current report page and applies the chosen time. The page's
 * load data is fetched again in an effect keyed on the page index and form list, and the card
 * stays hidden until that data is set. A pick reloads with the new time when the network is
 * available, otherwise it shows a no-network tip, and then it closes the dialog.
 */
package com.beltezo.cloud.ui.report.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.beltezo.cloud.ui.report.vm.CloudReportFormVM
import com.ixterio.compose.components.SelectTimeCard
import com.ixterio.compose.model.FormPeriod
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import unnamed.AppContextHolder
import unnamed.NetworkTips
import unnamed.NetworkUtils
import unnamed.ReportFormUiState

class TimeSelectSection(
    private val uiState: State<ReportFormUiState>,
    private val vm: CloudReportFormVM,
    private val coroutineScope: CoroutineScope,
) {
    @Composable
    operator fun invoke() {
        val culLoadData = remember { mutableStateOf<CloudReportFormVM.CulLoadData?>(null) }
        LaunchedEffect(uiState.value.currentPage, uiState.value.formList) {
            culLoadData.value = vm.getCurrentCulLoadData()
        }

        culLoadData.value?.let { culLoadData ->
            val timeRange = culLoadData.culViewModel.customTimeRange.collectAsState()
            // With no report form, or a null parse, the card shows FormPeriod.All.
            val period = vm.reportForm?.parsePeriod() ?: FormPeriod.All
            // Without a custom range, the card defaults to month selection at the current time.
            val mIsMonthSelect = timeRange.value?.isMonthSelect ?: true
            val mTime = timeRange.value?.startTime ?: System.currentTimeMillis()

            SelectTimeCard(
                period,
                mIsMonthSelect,
                mTime,
            ) { isMonthSelect, time ->
                coroutineScope.launch {
                    if (NetworkUtils.isNetworkAvailable(AppContextHolder.context)) {
                        culLoadData.loadWithTime(time, isMonthSelect)
                    } else {
                        NetworkTips.showNoNetworkTip()
                    }
                    // This runs after either branch, so the dialog closes whether or not a load
                    // started.
                    vm.switchTimeSelectDialog(false)
                }
            }
        }
    }
}
