/*
 * Holds the immutable state of the report export screen: loading, network and export flags, the
 * available report forms, the chosen form index and export time, and which dialog is open. Derived
 * properties pick the selected form and fall back to that form's own time when no export time has
 * been chosen. The title is then built from that effective time.
 */
package com.beltezo.cloud.ui.dataexport.vm

import com.beltezo.cloud.api.toViewModelArgs
import com.beltezo.cloud.api.YunReportApi
import com.ixterio.cometengine.ui.viewmodel.CulViewModel
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * 导出报表界面状态
 */
data class ReportDataExportUiState(
    val loading: Boolean = true,
    val noNetwork: Boolean = false,
    val exporting: Boolean = false,
    val formList: List<YunReportApi.ReportForm> = emptyList(),
    val selectExportTime: CulViewModel.CustomTimeSelect? = null,
    val selectFormIndex: Int = 0,
    val selectDialog: ExportDialogState = ExportDialogState.NoDialog
) {
    /** 当前选择要显示的Dialog */
    sealed class ExportDialogState {
        /**
         * Only NoDialog makes isDialogShowing false, and each of the other three objects marks one
         * open dialog.
         */
        object NoDialog : ExportDialogState()
        object ExportTimeDialog : ExportDialogState()
        object FormSelectDialog : ExportDialogState()
        object ExportProgressDialog : ExportDialogState()
    }

    /** 判断是否显示Dialog */
    val isDialogShowing: Boolean
        get() = selectDialog != ExportDialogState.NoDialog

    /** 导出时间，未选择时取当前报表对应的时间 */
    val effectiveExportTime: CulViewModel.CustomTimeSelect
        get() = selectExportTime ?: selectedForm.toViewModelArgs()

    /** 当前选中的导出报表 */
    val selectedForm: YunReportApi.ReportForm
        get() = formList.elementAt(selectFormIndex.coerceAtMost(formList.size - 1))

    /**
     * Formats the start time of effectiveExportTime with the device locale, as year and month for
     * a month selection and as year only otherwise.
     */
    val exportTitle: String
        get() = effectiveExportTime.let {
            if (it.isMonthSelect) {
                //月份格式
                SimpleDateFormat("yyyy年MM月", Locale.getDefault()).format(it.startTime)
            } else {
                SimpleDateFormat("yyyy年", Locale.getDefault()).format(it.startTime)
            }
        }
}
