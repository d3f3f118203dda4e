/*
 * Exports the current report to an Excel file and shares it. It logs the click, and if the
 * permission check fails it requests that permission and stops. Otherwise it builds a file name
 * from the book, time range, report and date, exports through the path's CUL view model, and posts
 * progress, then clears it or posts an error.
 */
package com.beltezo.cloud.ui.report.vm

import android.content.Context
import com.beltezo.cloud.manager.PermissionManager
import com.beltezo.cloud.manager.StoreManager
import unnamed.DateUtil
import unnamed.EventTracker
import unnamed.ShareIntentHelper

internal suspend fun CloudReportFormVM.exportToExcel(
    isTopBarClick: Boolean,
    context: Context
) {
    EventTracker.logClickEvent(if (isTopBarClick) "报表辅助页_顶部按钮_导出" else "报表辅助页_底部按钮_导出报表")
    if (!PermissionManager.isAllowed("10000201")) {
        val actionName = if (isTopBarClick) formatActionName("报表辅助页_%s_顶部按钮_导出") else formatActionName(
            "报表辅助页_%s_底部按钮_报表导出"
        )
        dispatchRequestPermission("10000201", actionName)
        return
    }
    messageLiveData.postValue("导出中...")
    // A missing report, load entry or view model returns without exporting.
    val reportForm = reportForm ?: return
    val loadData = culLoadDataMap[reportForm.culInfo.path] ?: return
    val viewModel = loadData.culViewModel ?: return
    val reportName = reportForm.name
    val bookName = StoreManager.getCurrentBook()?.bookName ?: ""
    val timeRangeText =
        formatTimeRange(viewModel.customTimeRange.value)
    // The name reads 《book》, then the range text, the report name, 报表, a dash and today's yyyyMMdd
    // date; .xlsx is added below.
    val fileName = "《%s》%s%s报表-%s".format(
        bookName,
        timeRangeText,
        reportName,
        DateUtil.formatDate(System.currentTimeMillis(), "yyyyMMdd")
    )
    val exportResult = viewModel.exportToExcel(context, reportName, "$fileName.xlsx")
    if (exportResult.isSuccess) {
        messageLiveData.postValue("")
        exportResult.data?.let { file -> ShareIntentHelper.instance.shareFile(context, file) }
    } else {
        errorLiveData.postValue(exportResult.errorMessage)
    }
    // Runs after both success and failure.
    uploadExportResult()
}
