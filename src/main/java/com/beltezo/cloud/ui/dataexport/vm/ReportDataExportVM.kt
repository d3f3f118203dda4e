/*
 * A view model for a report-export screen that keeps all screen data in one StateFlow of
 * ReportDataExportUiState, which the loading, dialog, selection and export methods each change
 * through update. loadReportList fetches the favorite report forms and keeps only the permitted
 * ones. startExport checks permission and selection, builds a CulViewModel from the chosen form
 * through loadCulConfig, writes an .xlsx file, shares it and reports the outcome through
 * uploadExportResult. One-shot requests such as permission prompts go out through eventLiveData,
 * while the separate loading LiveData is only ever set to false here.
 */
package com.beltezo.cloud.ui.dataexport.vm

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.cloud.api.YunReportApi
import com.beltezo.cloud.manager.PermissionManager
import com.beltezo.cloud.manager.StoreManager
import com.beltezo.cloud.ui.dataexport.vm.ReportDataExportUiState.ExportDialogState
import com.beltezo.helper.ActivityNavHelper
import com.ixterio.cometengine.ui.viewmodel.CulRepo
import com.ixterio.cometengine.ui.viewmodel.CulViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.CancellationException
import unnamed.AppContextHolder
import unnamed.CloudStoreApi
import unnamed.CulDownloadDefaults
import unnamed.CulDataSourceConfig
import unnamed.DateUtil
import unnamed.ErrorMessage
import unnamed.EventTracker
import unnamed.JsonUtils
import unnamed.LogHelper
import unnamed.NetworkUtils
import unnamed.ShareIntentHelper
import unnamed.ToastUtils

class ReportDataExportVM : BaseViewModel() {

    /**
     * One-shot events for the UI: Reset carries nothing, and RequestPermission carries the
     * resource code and a source label.
     */
    sealed class ViewEvent {
        object Reset : ViewEvent()
        data class RequestPermission(val resourceCode: String, val dFrom: String) : ViewEvent()
    }

    /**
     * Every change goes through update, which applies copy as an atomic compare-and-set, so one
     * update cannot overwrite fields written by another.
     */
    private val _uiState = MutableStateFlow(ReportDataExportUiState())
    val state: StateFlow<ReportDataExportUiState> = _uiState
    val eventLiveData = MutableLiveData<ViewEvent>()
    val loading = MutableLiveData<Boolean>()

    private val reportApi by lazy { YunReportApi.getApi() }
    private val culApi by lazy { CloudStoreApi.createService() }

    fun reset() {
        dispatchEvent(ViewEvent.Reset)
    }

    /**
     * The close click is logged only when the form-select or time dialog is open; the loading flag
     * is cleared and all dialogs are hidden in every case.
     */
    fun closeDialog() {
        if (state.value.selectDialog == ExportDialogState.FormSelectDialog ||
            state.value.selectDialog == ExportDialogState.ExportTimeDialog) {
            EventTracker.logClickEvent(String.format("统计报表页_选择导出报表浮层_%s", "关闭"))
        }
        loading.value = false
        setSection(ExportDialogState.NoDialog)
    }

    /**
     * Every event, Reset and RequestPermission included, is assigned to eventLiveData inside
     * vmScopeLaunch rather than set directly by the caller.
     */
    fun dispatchEvent(newEventNotify: ViewEvent) {
        vmScopeLaunch {
            eventLiveData.value = newEventNotify
        }
    }

    /**
     * Returns null when the download fails or its body is empty; otherwise it returns a new
     * CulViewModel whose time range is set from effectiveExportTime before the downloaded
     * configuration is applied.
     */
    private suspend fun loadCulConfig(reportForm: YunReportApi.ReportForm): CulViewModel? {
        return withContext(kotlinx.coroutines.Dispatchers.IO) {
            val culUrl = reportForm.culInfo.path
            val body = CulDownloadDefaults.downloadStoreWithDefaults(culApi, storeId = culUrl)
            if (body.isSuccessful()) {
                // The body string is read only once and reused.
                val content = body.body()?.string()
                if (!content.isNullOrEmpty()) {
                    val newViewModel = CulViewModel(CulRepo(CulDataSourceConfig()))
                    val exportTime = _uiState.value.effectiveExportTime
                    newViewModel.setCustomTimeRange(exportTime.startTime, exportTime.isMonthSelect)
                    newViewModel.setConfig(content)
                    newViewModel
                } else null
            } else null
        }
    }

    fun loadReportList() {
        vmLaunchOnError(
            block = {
                loading.value = false
                if (!NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
                    _uiState.update { it.copy(loading = false, noNetwork = true) }
                    return@vmLaunchOnError
                }
                _uiState.update {
                    it.copy(
                        loading = true,
                        noNetwork = false,
                        selectDialog = ExportDialogState.NoDialog
                    )
                }
                val body = YunReportApi.ReportPathBody(listOf("/cul/screen/report/myFavorite"))
                val response = reportApi.reportList(body)
                val data = response.body()?.string().orEmpty()
                    .let { JSONObject(it).optJSONArray("/cul/screen/report/myFavorite")?.toString().orEmpty() }
                val formList = if (data.isNotEmpty()) {
                    // Forms whose resourceCode is not allowed by PermissionManager are dropped.
                    JsonUtils.fromJsonList<YunReportApi.ReportForm>(data, YunReportApi.ReportForm::class.java)
                        .filter { PermissionManager.isAllowed(it.resourceCode) }
                } else emptyList()
                _uiState.update {
                    it.copy(
                        loading = false,
                        noNetwork = false,
                        formList = formList
                    )
                }
            },
            onError = { t ->
                if (t !is CancellationException) {
                    LogHelper.logCaught("神象云账本", "suicloud", "ReportDataExportVM", t)
                    val msg = ErrorMessage.getMessage(t)
                    ToastUtils.show(msg ?: "加载失败，请重试")
                    reset()
                }
            }
        )
    }

    fun navigateToExportPage(context: Context, btnText: String) {
        // The button text becomes part of the logged event name.
        EventTracker.logClickEvent(String.format("统计报表页_选择导出报表浮层_%s", btnText))
        ActivityNavHelper.openReportHome(context)
    }

    fun requestPermission(resourceCode: String, dFrom: String) {
        dispatchEvent(ViewEvent.RequestPermission(resourceCode, dFrom))
    }

    /**
     * This method and the two below it only switch which dialog is shown.
     */
    fun showEmptyState() {
        setSection(ExportDialogState.ExportTimeDialog)
    }

    fun showLoadFailedState() {
        setSection(ExportDialogState.FormSelectDialog)
    }

    fun showExportingState() {
        setSection(ExportDialogState.ExportProgressDialog)
    }

    fun startExport(context: Context) {
        EventTracker.logClickEvent("统计报表页_导出")
        // The shared failure path clears exporting, shows a toast and logs a failed result. It is
        // used for a missing configuration, an unsuccessful export and any thrown error.
        val exportFailAction = {
            _uiState.update { it.copy(exporting = false) }
            ToastUtils.show("导出失败，请稍后重试")
            uploadExportResult(false)
        }
        vmLaunchOnError(
            block = {
                // Resource code of the report export permission
                if (!PermissionManager.isAllowed("10000201")) {
                    // Without permission, the UI is asked to request it and nothing else changes.
                    requestPermission("10000201", "统计报表页_底部按钮_导出")
                    return@vmLaunchOnError
                }
                val form = if (state.value.formList.isEmpty()) null else state.value.selectedForm
                if (form == null) {
                    ToastUtils.show("请选择要导出的报表")
                    return@vmLaunchOnError
                }
                _uiState.update { it.copy(exporting = true) }
                val viewModel = loadCulConfig(form)
                if (viewModel == null) {
                    exportFailAction()
                    return@vmLaunchOnError
                }
                val dName = form.name
                val bookName = StoreManager.getCurrentBook()?.bookName.orEmpty()
                    val fileName = String.format("《%s》%s%s报表-%s.xlsx",
                        bookName,
                    state.value.exportTitle,
                    dName,
                    DateUtil.formatDate(System.currentTimeMillis(), "yyyyMMdd"))

                val result = viewModel.exportToExcel(context, dName, fileName)

                if (result.isSuccess) {
                    // Success is logged even when the result data is not a File; only a File gets
                    // shared.
                    _uiState.update { it.copy(exporting = false) }
                    (result.data as? File)?.let { ShareIntentHelper.instance.shareFile(context, it) }
                    uploadExportResult(true)
                } else exportFailAction()
            },
            onError = { t ->
                LogHelper.logCaught("神象云账本", "suicloud", "ReportDataExportVM", t)
                exportFailAction()
            }
        )
    }

    fun setSection(section: ExportDialogState) {
        _uiState.update { it.copy(selectDialog = section) }
    }

    fun selectReport(selectForm: YunReportApi.ReportForm) {
        EventTracker.logClickEvent(String.format("统计报表页_选择导出报表浮层_%s", "确定"))
        // indexOf compares by equality. A form not in the list gives -1, which is coerced to 0, so
        // the first form is selected.
        val index = _uiState.value.formList.indexOf(selectForm)
        _uiState.update {
            // Choosing a form clears any custom time selection and closes the dialog.
            it.copy(
                selectExportTime = null,
                selectFormIndex = index.coerceAtLeast(0),
                selectDialog = ExportDialogState.NoDialog
            )
        }
    }

    fun setTimeRange(isMonth: Boolean, time: Long) {
        _uiState.update {
            // Stores whether a month or a year was picked, along with its start time.
            it.copy(
                selectExportTime = CulViewModel.CustomTimeSelect(isMonth, time),
                selectDialog = ExportDialogState.NoDialog
            )
        }
    }

    fun uploadExportResult(isSuccess: Boolean) {
        val exportTime = state.value.effectiveExportTime
        val selectForm = state.value.selectedForm
        val formName = selectForm?.name.orEmpty()
        // A month selection is formatted yyyy-MM and a year selection yyyy; the label becomes the
        // form name, an underscore and that text.
        val timeStr = if (exportTime.isMonthSelect)
            SimpleDateFormat("yyyy-MM", Locale.getDefault()).format(exportTime.startTime)
        else
            SimpleDateFormat("yyyy", Locale.getDefault()).format(exportTime.startTime)
        EventTracker.logViewWithExtra(String.format("导出统计报表_导出%s", if (isSuccess) "成功" else "失败"), "${formName}_$timeStr")
        // The title is read before the launch. The server log gets 1 or 0 and the file name
        // without .xlsx.
        val title = state.value.exportTitle
        vmScopeLaunch {
            reportApi.uploadExportLog(YunReportApi.LogUploadBody(
                title,
                if (isSuccess) 1 else 0,
                String.format("《%s》%s%s报表-%s",
                    StoreManager.getCurrentBook()?.bookName.orEmpty(),
                    title,
                    formName,
                    DateUtil.formatDate(System.currentTimeMillis(), "yyyyMMdd"))
            ))
        }
    }
}
