/*
 * Wraps an export-button click as a no-argument callback that passes the captured context and
 * button text to the view model's export-page navigation.
 */
package com.beltezo.cloud.ui.dataexport.screen

import android.content.Context
import com.beltezo.cloud.ui.dataexport.vm.ReportDataExportVM

private class ExportButtonAction(
    private val vm: ReportDataExportVM,
    private val context: Context,
    private val btnText: String,
) : () -> Unit {
    override fun invoke() {
        vm.navigateToExportPage(context, btnText)
    }
}
