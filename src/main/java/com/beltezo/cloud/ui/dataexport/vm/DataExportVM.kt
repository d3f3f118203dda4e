/*
 * Runs the data-export screen: it holds the filter menu and date range, asks the server to build
 * an export, polls until the export is ready, then downloads the result as an .xlsx file. The date
 * range and the selected id lists live in the shared UploadStateHolder, which the date methods
 * write and exportData reads. Control runs exportData, then loopQueryExportResult, then
 * handleDownloadResult, then downloadExportData, then writeBodyToFile and writeStreamToFile.
 * isPictureExport decides how progress and failure are reported: processingState and
 * exportEventLiveData in picture mode, toasts otherwise.
 */
package com.beltezo.cloud.ui.dataexport.vm

import android.view.Gravity
import com.beltezo.cloud.ui.dataexport.vm.loadOperateItemData as loadOperateItemDataBlock
import android.annotation.SuppressLint
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.cloud.R
import com.beltezo.cloud.api.YunRoleApi
import com.beltezo.data.kv.UserKv
import com.beltezo.http.ApiError
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import okhttp3.ResponseBody
import unnamed.AccountBookManager
import unnamed.AccountManager
import unnamed.BaseApplication
import unnamed.CheckDataResult
import unnamed.CompositeDisposable2
import unnamed.DownloadApi
import unnamed.EventBus as EventNotifier
import unnamed.EventTracker2
import unnamed.ExportSort
import unnamed.ExportSortUiState
import unnamed.ExportTipState
import unnamed.FileDownloadListener
import unnamed.FileUtils3
import unnamed.FoldId
import unnamed.LogHelper
import unnamed.Period
import unnamed.SchedulerProvider as RxSchedulers
import unnamed.SchedulerProvider
import unnamed.SelectId
import unnamed.TimeUtil
import unnamed.ToastUtil
import unnamed.UploadStateHolder

class DataExportVM : BaseViewModel() {
    /**
     * Tag used by Log.d in both permission-loading error handlers.
     */
    internal val logTag = "DataExportVM"

    /**
     * These four keys are the only values selectDateRange recognises; any other string leaves
     * start and end unchanged, though the subtitle is still rebuilt and posted.
     */
    private val currentMonthKey = "current_month"
    private val lastMonthKey = "last_month"
    private val currentYearKey = "current_year"
    private val lastYearKey = "last_year"

    private val api by lazy { DataExportApi.getApi() }
    private val loadApi by lazy { DownloadApi.createApi() }
    private val roleApi by lazy { YunRoleApi.getApi() }
    /**
     * Receives the "start-end" subtitle posted by selectDateRange.
     */
    val dateRange = MutableLiveData<String>()
    /**
     * Holds the downloaded file after a download finishes, or null after any failure handled by
     * handleExportFailure.
     */
    val downloadFileLiveData = MutableLiveData<File?>()
    /**
     * Set by loopQueryExportResult only when the status is EXPORT_SUCCESS and the fileUrl is
     * non-empty; downloadExportData reads its fileUrl, falling back to an empty string when this
     * is null.
     */
    var lastExportResult: DataExportApi.MobileExportBean? = null
    val statusText = MutableLiveData<String>()
    val permissionLiveData = MutableLiveData<CheckDataResult>()

    var startText: String = ""
    var endText: String = ""

    /**
     * Always replaced as a whole list, never changed in place, and every replacement is copied
     * into filterState.exportSort.
     */
    var menuItems = emptyList<ExportSort>()

    /**
     * This is the value downloadExportData's subscriber publishes, whatever Boolean the download
     * chain produced.
     */
    var downloadedFile: File? = null


    /**
     * Number of bytes read per call in writeStreamToFile, and the size of its copy buffer.
     */
    private val bufferSize = 8192


    var filterState = MutableStateFlow(ExportSortUiState())
    var pageState = MutableStateFlow(SelectId())
    var reportState = MutableStateFlow(FoldId())
    var permissionFlow = MutableStateFlow(CheckDataResult())

    var selectedAccounts = ArrayList<String>()
    var selectedMembers = ArrayList<String>()
    var selectedMerchants = ArrayList<String>()
    var selectedCategories = ArrayList<String>()
    var selectedProjects = ArrayList<String>()
    var selectedIncomeTypes = ArrayList<String>()
    var selectedPayoutTypes = ArrayList<String>()
    val exportEventLiveData = MutableLiveData<String>()
    /**
     * tipState moves between "export_processing" and "export_fail"; clearProcessing also raises
     * immediatelyFinish.
     */
    var processingState = MutableStateFlow(ExportTipState())
    /**
     * Set true when the server answers with code 2849, and 500 ms after a picture export succeeds.
     */
    val alertVisible = MutableLiveData<Boolean>()

    /**
     * Starts true but is overwritten by exportData and loopQueryExportResult; handleExportFailure
     * and the polling loop use it to choose between state updates and toasts.
     */
    var isPictureExport = true

    fun markProcessing() {
        processingState.update { state ->
            state.copy(tipState = "export_processing")
        }
    }

    /**
     * Holds the download subscription so that clearDisposables can cancel it.
     */
    private val disposables2 = CompositeDisposable2()

    fun clearDisposables() {
        disposables2.clear()
    }

    /**
     * Swaps in newItem for every entry whose id matches. If no id matches, the list stays the same
     * but is still re-emitted to filterState.
     */
    fun updateMenuItem(newItem: ExportSort) {
        val updatedList = menuItems.map {
            if (it.id == newItem.id) newItem else it
        }
        menuItems = updatedList
        filterState.update { state ->
            state.copy(exportSort = menuItems)
        }
    }

    /**
     * Uses .value rather than postValue, so it must be called on the main thread.
     */
    fun publishDateRange() {
        UploadStateHolder.resultLiveData.value = Period(
            UploadStateHolder.title,
            UploadStateHolder.subtitle
        )
    }

    /**
     * 上报导出文件的下载状态
     * @param exportId   导出数据时生成的id
     * @param downloadStatus  下载状态
     */
    fun downloadCallback(bookId: String, exportId: String, downloadStatus: Int) {
        // Fire-and-forget report: the response is thrown away and the error handler is empty, so a
        // failed report changes nothing in the UI.
        vmLaunchOnError(
            { api.downloadCallback(DataExportApi.DownloadCallbackBody(bookId, exportId, downloadStatus)) },
            {

            }
        )
    }

    /**
     * Listener calls come in this order: onStart, then onProgress any number of times, then
     * exactly one of onSuccess or onFail. The whole copy runs on the calling thread, so when this
     * method returns the outcome has already been reported.
     */
    private fun writeStreamToFile(
        file: File,
        inputStream: InputStream,
        length: Long,
        downloadListener: FileDownloadListener
    ) {
        downloadListener.onStart()
        //判断父路径是否存在
        if (!file.parentFile.exists()) {
            file.parentFile.mkdirs()
        }

        try {
            // createNewFile returns false without throwing when the file already exists, so only a
            // real IOException stops the write. The input stream is closed here because the
            // finally block below is never reached on this path.
            file.createNewFile()
        } catch (e: IOException) {
            e.printStackTrace()
            inputStream.close()
            downloadListener.onFail("createNewFile IOException")
            return
        }
        var bos: OutputStream? = null
        try {
            bos = BufferedOutputStream(FileOutputStream(file))
            val bufferSize = bufferSize
            val data = ByteArray(bufferSize)
            var len: Int
            var total: Long = 0
            // read returns -1 at the end of the stream. Each chunk holds at most bufferSize bytes,
            // and only the len bytes actually read are written.
            while (inputStream.read(data, 0, bufferSize).also { len = it } != -1) {
                bos.write(data, 0, len)
                total += len.toLong()
                // OkHttp reports -1 for an unknown content length, so in that case no progress
                // events are sent. Example: with length 20000, the first 8192-byte chunk gives
                // 8192*100/20000 = 40, because the division is integer. Multiplying the Long total
                // keeps the product from overflowing.
                if (length > 0) {
                    val progress = (total * 100 / length).toInt()
                    downloadListener.onProgress(progress)
                }
            }
            downloadListener.onSuccess(file)
        } catch (e: IOException) {
            // A write failure in the middle of the copy is reported to the user as a
            // storage-permission problem before onFail is called.
            ToastUtil.setGravity(Gravity.CENTER, 0f, 0f)
            ToastUtil.show("请检查应用存储权限")
            e.printStackTrace()
            downloadListener.onFail("IOException")
        } finally {
            // Both streams are closed here on success or failure; the input is closed first, then
            // the buffered output, which flushes the file.
            try {
                inputStream.close()
                bos?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }


    /**
     * 将响应体写入文件，通过 FileDownloadListener 回调开始、进度、成功和失败
     * @param file
     * @param body
     */
    private fun writeBodyToFile(
        file: File,
        body: ResponseBody,
        jx: FileDownloadListener
    ) {
        // Passes the body's length through so that progress can be computed; an unknown length
        // turns progress reporting off.
        writeStreamToFile(file, body.byteStream(), body.contentLength(), jx)
    }

    /**
     * Puts start and end back to the -1 sentinel, which initDefaultDateRange checks before filling
     * in a default range, and empties every shared id list.
     */
    fun resetFilters() {
        UploadStateHolder.apply {
            endTime = -1L
            startTime = -1L
            title = ""
            subtitle = ""
            selectedIds.clear()
            pendingIds.clear()
            failedIds.clear()
            uploadedIds.clear()
            skippedIds.clear()
            ignoredIds.clear()
            cachedIds.clear()
        }
    }

    /**
     * 第二次调用接口，下载数据文件
     */
    @SuppressLint("CheckResult")
    fun downloadExportData() {
        // Runs after the export status says the file is ready. The map block runs on the io
        // scheduler and blocks there while the whole body is written to disk. The subscriber then
        // runs on the main scheduler.
        disposables2.insert(
            loadApi.downloadExportData(lastExportResult?.fileUrl.orEmpty())
                .map {
                    val success = Ref.BooleanRef()
                    //统一放在app目录下  export文件夹下面
                    val targetDir = File(
                        BaseApplication.application.getExternalCacheDir(),
                        "export"
                    )
                    // The export folder is deleted and recreated on every download, so only the
                    // most recent file is kept in it.
                    if (targetDir.exists()) {
                        FileUtils3.forceDelete(targetDir)
                    }
                    targetDir.mkdir()
                    val bookVo = AccountBookManager.getInstance().getCurrentAccountBook()
                    // The pattern uses the default locale and zone. Example: a book named "A/B"
                    // gives "账本数据AB", then the eight-digit date, then ".xlsx", once
                    // sanitizeFileName drops the slash.
                    val sdf = SimpleDateFormat("yyyyMMdd")
                    //因为项目名称可能存在非法字符，这里做统一处理；
                    val fileName = "账本数据${bookVo.getAccountBookName()+sdf.format((Date(System.currentTimeMillis())))}.xlsx"
                    val finalFileName = sanitizeFileName(fileName)
                    val file = File(targetDir, finalFileName)
                    writeBodyToFile(
                        file,
                        it,
                        DataExportDownloadCallback(
                            this@DataExportVM,
                            success
                        )
                    )
                    // The write above is synchronous, so by this point the callback given this ref
                    // has already run. The Boolean becomes the map result, but the subscriber
                    // ignores it.
                    success.element
                }
                .subscribeOn(RxSchedulers.io())
                .observeOn(SchedulerProvider.mainScheduler())
                .subscribe({ success ->
                    downloadFileLiveData.setValue(downloadedFile)
                }, { throwable ->
                    handleExportFailure()
                })
        )
    }

    /**
     * First step of an export: it sends the filter, saves the polling settings the server returns,
     * and then starts polling. Category ids are pendingIds and failedIds joined together. The
     * other lists map as follows: uploadedIds to accounts, skippedIds to projects, ignoredIds to
     * merchants, cachedIds to members. The times are sent as millisecond strings, so an unset
     * range is sent as "-1".
     */
    fun exportData(needPicture: Boolean = false) {
        vmLaunchOnError(
            block = {
                isPictureExport = needPicture
                val newExportIds = kotlin.collections.ArrayList<String>().apply {
                    addAll(UploadStateHolder.pendingIds)
                    addAll(UploadStateHolder.failedIds)
                }
                filterState.update { state ->
                    state.copy(exporting = true)
                }
                val response = api.getDataExport(
                    DataExportApi.ExportBody(
                        startTime = UploadStateHolder.startTime.toString(),
                        endTime = UploadStateHolder.endTime.toString(),
                        categoryIds = newExportIds,
                        accountIds = UploadStateHolder.uploadedIds,
                        projectIds = UploadStateHolder.skippedIds,
                        merchantIds = UploadStateHolder.ignoredIds,
                        memberIds = UploadStateHolder.cachedIds,
                        needExportPicture = isPictureExport
                    )
                )
                if (isPictureExport) {
                    // Only picture mode shows the processing tip; the plain export reports through
                    // toasts.
                    markProcessing()
                }
                UserKv.getOrCreate(AccountManager.getCurrentAccount())
                    .apply {
                        timeInterval = response.timeInterval
                        maxTimeLimit = response.maxTimeLimit
                    }
                loopQueryExportResult(isPictureExport)
            },
            onError = { e ->
                if (e is ApiError && e.responseCode == 2849) {
                    val bundle = Bundle()
                    bundle.putString("msg", e.responseMessage)
                    EventNotifier.post("cloud_data_export_alert", bundle)
                    exportEventLiveData.value = "alert_dialog"
                    alertVisible.value = true
                } else {
                    if (e is ApiError && e.responseCode == 2848) {
                        ToastUtil.show("该账本当日导出次数已达上限")
                    }
                    handleExportFailure()
                    LogHelper.error("", "ledgercloud", "TAG", e)
                }
            }
        )
    }

    /**
     * Common failure path. Picture mode turns the tip to "export_fail"; otherwise a centred toast
     * is shown. In both cases the download LiveData is cleared to null.
     */
    fun handleExportFailure() {
        if (isPictureExport) {
            processingState.update { state ->
                state.copy(tipState = "export_fail")
            }
        } else {
            ToastUtil.setGravity(Gravity.CENTER, 0f, 0f)
            ToastUtil.show("导出失败,请重试")
        }
        downloadFileLiveData.value = null
    }

    /**
     * Keeps the processing tip but sets immediatelyFinish, which lets the observer end the
     * processing display at once.
     */
    fun clearProcessing() {
        processingState.update { state ->
            state.copy(tipState = "export_processing", immediatelyFinish = true)
        }
    }

    /**
     * Writes the chosen preset range into UploadStateHolder. Each end time is 23:59:59 with the
     * milliseconds set to 0, so the final 999 ms of the range fall outside it.
     */
    fun selectDateRange(time: String) {
        if (time == currentMonthKey) {
            val calendar: Calendar = Calendar.getInstance()
            calendar.setTime(Date())
            calendar.setTimeZone(TimeZone.getDefault())
            // add(MONTH, 0) leaves the date unchanged. The start is the
            // 1st of this month at 00:00:00.000.
            calendar.set(Calendar.DAY_OF_MONTH, 1)
            calendar.add(Calendar.MONTH, 0)
            calendar.set(Calendar.HOUR_OF_DAY, 0)
            calendar.set(Calendar.MINUTE, 0)
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MILLISECOND, 0)
            UploadStateHolder.startTime = calendar.getTimeInMillis()
            val calendar2 = Calendar.getInstance()
            calendar2.setTime(Date())
            calendar2.setTimeZone(TimeZone.getDefault())
            // getActualMaximum gives this month's length, such as 28 or 29 in February, so the end
            // is always the month's last day.
            calendar2.set(Calendar.DAY_OF_MONTH, calendar2.getActualMaximum(Calendar.DAY_OF_MONTH))
            calendar2.add(Calendar.MONTH, 0)
            calendar2.set(Calendar.HOUR_OF_DAY, 23)
            calendar2.set(Calendar.MINUTE, 59)
            calendar2.set(Calendar.SECOND, 59)
            calendar2.set(Calendar.MILLISECOND, 0)
            UploadStateHolder.endTime = calendar2.getTimeInMillis()
            UploadStateHolder.title = "本月"
        } else if (time == lastMonthKey) {
            val calendar = Calendar.getInstance()
            calendar.setTime(Date())
            calendar.setTimeZone(TimeZone.getDefault())
            // Going back from day 1 means a short previous month cannot spill over. Example: if
            // the current month is March, the range runs from February 1 00:00 to February 28 or
            // 29 23:59:59.
            calendar.add(Calendar.MONTH, -1)
            calendar.set(Calendar.DAY_OF_MONTH, 1)
            calendar.set(Calendar.HOUR_OF_DAY, 0)
            calendar.set(Calendar.MINUTE, 0)
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MILLISECOND, 0)
            UploadStateHolder.startTime = calendar.getTimeInMillis()
            val calendar2 = Calendar.getInstance()
            val month = calendar2.get(Calendar.MONTH)
            calendar2.setTime(Date())
            calendar2.setTimeZone(TimeZone.getDefault())
            // 先回到月初，避免切换到较短的上月时日期溢出到本月
            calendar2.set(Calendar.DAY_OF_MONTH, 1)
            // In January, month is 0 and this sets -1. The lenient Calendar resolves that to
            // December of the previous year.
            calendar2.set(Calendar.MONTH, month - 1)
            calendar2.set(Calendar.DAY_OF_MONTH, calendar2.getActualMaximum(Calendar.DAY_OF_MONTH))
            calendar2.set(Calendar.HOUR_OF_DAY, 23)
            calendar2.set(Calendar.MINUTE, 59)
            calendar2.set(Calendar.SECOND, 59)
            calendar2.set(Calendar.MILLISECOND, 0)
            UploadStateHolder.endTime = calendar2.getTimeInMillis()
            UploadStateHolder.title = "上月"
        } else if (time == currentYearKey) {
            val calendar = Calendar.getInstance()
            calendar.setTime(Date())
            calendar.setTimeZone(TimeZone.getDefault())
            // Day 1 at midnight is the first day of the current
            // year.
            calendar.set(Calendar.DAY_OF_YEAR, 1)
            calendar.add(Calendar.YEAR, 0)
            calendar.set(Calendar.HOUR_OF_DAY, 0)
            calendar.set(Calendar.MINUTE, 0)
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MILLISECOND, 0)
            UploadStateHolder.startTime = calendar.getTimeInMillis()
            val calendar2 = Calendar.getInstance()
            calendar2.setTime(Date())
            calendar2.setTimeZone(TimeZone.getDefault())
            // 第0天即上一年最后一天，再加一年得到本年最后一天
            calendar2.set(Calendar.DAY_OF_YEAR,0)
            calendar2.add(Calendar.YEAR, 1)
            calendar2.set(Calendar.HOUR_OF_DAY, 23)
            calendar2.set(Calendar.MINUTE, 59)
            calendar2.set(Calendar.SECOND, 59)
            calendar2.set(Calendar.MILLISECOND, 0)
            UploadStateHolder.endTime = calendar2.getTimeInMillis()
            UploadStateHolder.title = "本年"
        } else if (time == lastYearKey) {
            val calendar = Calendar.getInstance()
            // getInstance already holds the current time, so this year still matches the year
            // after setTime(Date()).
            val year = calendar.get(Calendar.YEAR)
            calendar.setTime(Date())
            calendar.setTimeZone(TimeZone.getDefault())
            calendar.set(Calendar.YEAR, year - 1)
            calendar.set(Calendar.DAY_OF_YEAR, 1)
            calendar.set(Calendar.HOUR_OF_DAY, 0)
            calendar.set(Calendar.MINUTE, 0)
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MILLISECOND, 0)
            UploadStateHolder.startTime = calendar.getTimeInMillis()
            val calendar2 = Calendar.getInstance()
            val year2 = calendar2.get(Calendar.YEAR)
            calendar2.setTime(Date())
            calendar2.setTimeZone(TimeZone.getDefault())
            calendar2.set(Calendar.YEAR, year2 - 1)
            // Read after the year is changed, so a leap year gives 366 and other years give 365.
            calendar2.set(Calendar.DAY_OF_YEAR, calendar2.getActualMaximum(Calendar.DAY_OF_YEAR))
            calendar2.set(Calendar.HOUR_OF_DAY, 23)
            calendar2.set(Calendar.MINUTE, 59)
            calendar2.set(Calendar.SECOND, 59)
            calendar2.set(Calendar.MILLISECOND, 0)
            UploadStateHolder.endTime = calendar2.getTimeInMillis()
            UploadStateHolder.title = "去年"
        }
        // Built after every branch. Because it uses postValue, the method may be called off the
        // main thread.
        UploadStateHolder.subtitle =
            TimeUtil.formatDotDate(UploadStateHolder.startTime) + "-" + TimeUtil.formatDotDate(
                UploadStateHolder.endTime
            )
        dateRange.postValue(UploadStateHolder.subtitle)

    }

    /**
     * Fills in the current calendar year only while both bounds are still -1. Unlike
     * selectDateRange, it publishes through resultLiveData and does not post dateRange.
     */
    fun initDefaultDateRange() {
        if (UploadStateHolder.startTime == -1L && UploadStateHolder.endTime == -1L) {
            val calendar: Calendar = Calendar.getInstance()
            calendar.setTime(Date())
            calendar.setTimeZone(TimeZone.getDefault())
            calendar.set(Calendar.DAY_OF_YEAR, 1)
            calendar.add(Calendar.YEAR, 0)
            calendar.set(Calendar.HOUR_OF_DAY, 0)
            calendar.set(Calendar.MINUTE, 0)
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MILLISECOND, 0)
            UploadStateHolder.startTime = calendar.getTimeInMillis()
            val calendar2 = Calendar.getInstance()
            calendar2.setTime(Date())
            calendar2.setTimeZone(TimeZone.getDefault())
            calendar2.set(Calendar.DAY_OF_YEAR, 0)
            calendar2.add(Calendar.YEAR, 1)
            calendar2.set(Calendar.HOUR_OF_DAY, 23)
            calendar2.set(Calendar.MINUTE, 59)
            calendar2.set(Calendar.SECOND, 59)
            calendar2.set(Calendar.MILLISECOND, 0)
            UploadStateHolder.endTime = calendar2.getTimeInMillis()
            UploadStateHolder.title = "本年"
            UploadStateHolder.subtitle =
                TimeUtil.formatDotDate(UploadStateHolder.startTime) + "-" + TimeUtil.formatDotDate(
                    UploadStateHolder.endTime
                )
            UploadStateHolder.resultLiveData.value =
                Period(UploadStateHolder.title, UploadStateHolder.subtitle)
        }
    }

    /**
     * Ids 1 to 7 are the keys updateMenuItem matches on; each entry is built with its icon, label
     * and default value.
     */
    fun initMenuItems() {
        menuItems = listOf(
            ExportSort(1, R.drawable.icon_data, "周期", "本月"),
            ExportSort(2, R.drawable.icon_payout, "支出分类", "全部"),
            ExportSort(3, R.drawable.icon_income, "收入分类", "全部"),
            ExportSort(4, R.drawable.icon_account, "账户", "全部"),
            ExportSort(5, R.drawable.icon_user, "成员", "全部"),
            ExportSort(6, R.drawable.icon_merchant, "商家", "全部"),
            ExportSort(7, R.drawable.icon_project, "项目", "全部")
        )
        filterState.update { state ->
            state.copy(exportSort = menuItems)
        }
    }

    /**
     * Any error other than code 1537, or a message containing "数据权限不足", is only logged. Those two
     * cases post a permission-denied result to permissionLiveData.
     */
    fun loadForCheckPermission(
        tradeTypeStr: String, operationCodes: List<String>
    ) {
        vmLaunchOnError(
            { loadPermissionCheck(tradeTypeStr, operationCodes) },
            { e ->
                Log.d(logTag, "loadForCheckPermission: $e")
                (e as? ApiError)?.let { ex ->
                    if (ex.responseCode == 1537 || ex.responseMessage?.contains(
                            "数据权限不足"
                        ) == true
                    ) {//判断是否是权限不足的错误码
                        permissionLiveData.postValue(
                            CheckDataResult(
                                tradeTypeStr = "",
                                showType = 1,
                                content = "权限不足",
                                des = "暂无权限选择指定分类导出"
                            )
                        )
                    }
                }

            }
        )
    }


    fun loadOperateItemData(
        tradeTypeStr: String, operationCodes: List<String>
    ) {
        // Calls the top-level function through its import alias. A plain loadOperateItemData(...)
        // here would resolve to this member and call itself forever. Errors are handled the same
        // way as in loadForCheckPermission.
        vmLaunchOnError(
            { loadOperateItemDataBlock(tradeTypeStr, operationCodes) },
            { e ->
                Log.d(logTag, "loadForCheckPermission: $e")
                (e as? ApiError)?.let { ex ->
                    if (ex.responseCode == 1537 || ex.responseMessage?.contains(
                            "数据权限不足"
                        ) == true
                    ) {//判断是否是权限不足的错误码
                        permissionLiveData.postValue(
                            CheckDataResult(
                                tradeTypeStr = "",
                                showType = 1,
                                content = "权限不足",
                                des = "暂无权限选择指定分类导出"
                            )
                        )
                    }
                }
            }
        )
    }

    /**
     * 循环调用轮询接口,查询导出状态
     */
    fun loopQueryExportResult(isExportPicture: Boolean) {
        // Polls getOneDataExport until the status leaves EXPORT_PROCESSING or the time limit
        // passes. By default it waits 2000 ms between polls within 8000 ms, which allows at most
        // four polls. In picture mode the server's values replace these. Example: timeInterval 3
        // and maxTimeLimit 60 give a poll every 3000 ms for up to 60000 ms.
        vmLaunchOnError(
            block = {
                isPictureExport = isExportPicture
                var startTime = System.currentTimeMillis()
                var currentTime = System.currentTimeMillis()
                var timeInterval = 2 * 1000
                var maxTimeLimit = 4 * 2 * 1000
                val userKv = UserKv.getOrCreate(AccountManager.getCurrentAccount())
                if (isPictureExport) {
                    if (userKv.timeInterval > 0) timeInterval = userKv.timeInterval * 1000
                    if (userKv.maxTimeLimit > 0) maxTimeLimit = userKv.maxTimeLimit * 1000
                }
                var shouldContinue = true
                while ((currentTime - startTime) < maxTimeLimit && shouldContinue) {
                    val response = api.getOneDataExport()
                    when (response.status) {
                        "EXPORT_PROCESSING" -> {
                            if (isExportPicture) {
                                exportEventLiveData.value = "export_processing"
                                filterState.update { state -> state.copy(exporting = true) }
                            }
                            delay(timeInterval.toLong())
                        }

                        "EXPORT_SUCCESS" -> {
                            // A success status with no file URL is treated as a failure. The loop
                            // still stops and clears exporting.
                            if (response.fileUrl.isEmpty()) {
                                if (isPictureExport) {
                                    exportEventLiveData.value = "export_fail"
                                } else {
                                    ToastUtil.setGravity(Gravity.CENTER, 0f, 0f)
                                    ToastUtil.show("导出失败,请重试")
                                }
                            } else {
                                lastExportResult = response
                                handleDownloadResult(response, isExportPicture)
                                if (isExportPicture) {
                                    clearProcessing()
                                    // The pause puts a gap between the immediate-finish tip update
                                    // and the alert.
                                    delay(500)
                                    alertVisible.value = true
                                }
                            }
                            shouldContinue = false
                            filterState.update { state -> state.copy(exporting = false) }
                        }

                        "EXPORT_INIT" -> {
                            // EXPORT_INIT ends the loop without reporting anything and without
                            // changing exporting.
                            shouldContinue = false
                        }

                        else -> {
                            if (isPictureExport) {
                                exportEventLiveData.value = "export_fail"
                            } else {
                                ToastUtil.setGravity(Gravity.CENTER, 0f, 0f)
                                ToastUtil.show("导出失败,请重试")
                            }
                            filterState.update { state -> state.copy(exporting = false) }
                            shouldContinue = false
                        }
                    }
                    currentTime = System.currentTimeMillis()
                }
                if (shouldContinue) {
                    handleExportFailure()
                    filterState.update { state -> state.copy(exporting = false) }
                }
            },
            onError = { e->
                handleExportFailure()
                filterState.update { state -> state.copy(exporting = false) }
            }
        )
    }

    /**
     * Removes *, :, ?, \, /, | and ", and turns < and > into ( and ). Example: "a<b>:c?" becomes "a(b)c".
     */
    fun sanitizeFileName(input: String): String {
        // Characters other than the nine listed, such as spaces, are left as they are.
        var result = input
        result = result.replace("*", "")
        result = result.replace(":", "")
        result = result.replace("<", "(")
        result = result.replace(">", ")")
        result = result.replace("?", "")
        result = result.replace("\\", "")
        result = result.replace("/", "")
        result = result.replace("|", "")
        result = result.replace("\"", "")

        return result
    }

    /**
     * Takes the millisecond bounds exactly as given, without moving them to the start or end of a
     * day. Unlike selectDateRange, it does not post dateRange.
     */
    fun selectCustomDateRange(startMillis: Long, endMillis: Long) {
        UploadStateHolder.startTime = startMillis
        UploadStateHolder.endTime = endMillis
        EventTracker2.track("数据导出页_流水导出周期_选择自定义日期")
        UploadStateHolder.subtitle = TimeUtil.formatDotDate(UploadStateHolder.startTime) + "-" + TimeUtil.formatDotDate(
            UploadStateHolder.endTime
        )
        UploadStateHolder.title = "自定义"
    }

    fun handleDownloadResult(
        mobileExport: DataExportApi.MobileExportBean,
        isExportPicture: Boolean
    ) {
        // Only DOWNLOAD_FAIL and NOT_DOWNLOAD carry on to the retry check below. DOWNLOAD_SUCCESS
        // and DOWNLOAD_OVER_LIMIT clear the event and return, and an unknown status returns
        // without touching the event.
        when (mobileExport.getDownloadStatus()) {
            "DOWNLOAD_FAIL" -> {
            }

            "DOWNLOAD_SUCCESS" -> {
                exportEventLiveData.value = ""
                return
            }

            "NOT_DOWNLOAD" -> {
            }

            "DOWNLOAD_OVER_LIMIT" -> {
                exportEventLiveData.value = ""
                return
            }

            else -> return
        }
        // A downloadTimes value of 3 still allows another download; at 4 or more the user is told
        // to export again.
        if (mobileExport.downloadTimes > 3) {
            ToastUtil.setGravity(Gravity.CENTER, 0f, 0f)
            ToastUtil.show("下载失败次数超过3次，请重新导出")
            exportEventLiveData.value = ""
            return
        }
        // A plain export downloads right away. Picture mode only signals "export_success" and
        // leaves the next step to the observer.
        if (!isExportPicture) {
            downloadExportData()
        } else {
            exportEventLiveData.value = "export_success"
        }
    }
}
