package com.beltezo.cloud.ui.report.screen

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Private to this file; emits a fixed 16 dp vertical gap.
 */
@Composable
private fun AnnualReportSectionGap() {
    Spacer(Modifier.height(16.dp))
}
