/*
 * Acts as a function object for report-form clicks: each form passed in is forwarded, with the
 * stored context and isLibraryPage flag, to vm.openReportPreview.
 */
package com.beltezo.cloud.ui.report.screen

import android.content.Context
import com.beltezo.cloud.api.YunReportApi
import com.beltezo.cloud.ui.report.vm.CloudReportLibraryVM

class LibraryPageFormClick(
    private val vm: CloudReportLibraryVM,
    private val context: Context,
    private val isLibraryPage: Boolean,
) : (YunReportApi.ReportForm) -> Unit {
    override fun invoke(it: YunReportApi.ReportForm) {
        vm.openReportPreview(context, it, isLibraryPage)
    }
}
