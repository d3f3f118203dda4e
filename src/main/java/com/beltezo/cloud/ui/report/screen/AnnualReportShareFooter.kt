package com.beltezo.cloud.ui.report.screen

import androidx.compose.runtime.Composable

/**
 * Private, so callable only within this file; renders ShareFooterCard alone.
 */
@Composable
private fun AnnualReportShareFooter() {
    ShareFooterCard()
}
