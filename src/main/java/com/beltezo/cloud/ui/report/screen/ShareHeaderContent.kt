/*
 * Builds the header for a shared report: a text card naming the book, the formatted custom time
 * range and the report title, with a 16 dp separator band below it.
 */
package com.beltezo.cloud.ui.report.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.beltezo.cloud.api.YunReportApi
import com.beltezo.cloud.ui.report.vm.CloudReportFormVM
import com.beltezo.cloud.ui.report.vm.CloudReportFormVM.CulLoadData
import unnamed.SCThemeHolder

/** Header shown on top of a shared report. */
internal class ShareHeaderContent(
    private val culLoadData: CulLoadData,
    private val bookName: String,
    private val vm: CloudReportFormVM,
    private val reportForm: YunReportApi.ReportForm,
) {
    @Composable
    operator fun invoke() {
        // Collecting as state makes the header recompose, rebuilding the text, whenever the custom
        // time range changes.
        val timeRangeState = culLoadData.culViewModel.customTimeRange.collectAsState()
        val infoStr = "《${bookName}》的${vm.formatTimeRange(timeRangeState.value)}${reportForm.culInfo.title}报表"
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The card comes first, so the separator sits beneath it.
            ShareHeaderCard(infoStr)
            // The spacer is full width, so its background paints a band across the whole header in
            // the theme's separator color.
            Spacer(
                modifier = Modifier
                    .height(16.dp)
                    .fillMaxWidth()
                    .background(SCThemeHolder.getColors().background().separator)
            )
        }
    }
}
