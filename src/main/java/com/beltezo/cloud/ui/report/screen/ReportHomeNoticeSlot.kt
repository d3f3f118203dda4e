/*
 * Lays out the bottom of the report: an export card, an optional ad card, and spacing that depends
 * on which of the two are shown.
 */
package com.beltezo.cloud.ui.report.screen

import android.content.Context
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.beltezo.cloud.ui.report.vm.CloudReportFormVM
import unnamed.ReportFormUiState

@Composable
fun ReportHomeNoticeSlot(
    uiState: ReportFormUiState,
    noViewPermission: MutableState<Boolean>,
    vm: CloudReportFormVM,
    context: Context
) {
        // Export is hidden without view permission and while a screenshot is being taken.
        val showExport = !noViewPermission.value && !uiState.screenshoting
        if (showExport) {
            BottomExportCard(
                32.dp,
                onAction = {
                    vm.exportReport(context)
                }
            )
        }
        (uiState.bottomOperationAdConfigBean)?.let {
            // The 12 dp gap goes between the two cards only when both are shown.
            if (showExport) {
                Spacer(modifier = Modifier.height(12.dp))
            }
            AdFloatTextCard(it)
        }
        // The trailing 40 dp space is added when at least one card is shown. If neither is shown,
        // nothing is drawn.
        if (showExport || (uiState.bottomOperationAdConfigBean != null)) {
            Spacer(modifier = Modifier.height(40.dp))
        }
}
