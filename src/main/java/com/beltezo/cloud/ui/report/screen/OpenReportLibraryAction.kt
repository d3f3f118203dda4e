/*
 * A no-argument callback that passes its held context to the view model's create-report-bar click
 * handler.
 */
package com.beltezo.cloud.ui.report.screen

import android.content.Context
import com.beltezo.cloud.ui.report.vm.CloudReportFormVM

class OpenReportLibraryAction(
    private val vm: CloudReportFormVM,
    private val context: Context,
) : () -> Unit {
    override operator fun invoke() {
        vm.clickCreateReportBar(context)
    }
}
