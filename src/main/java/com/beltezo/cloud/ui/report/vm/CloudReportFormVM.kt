/*
 * Runs the report pager screen: it loads the favourite report list (cache, then server) into a
 * StateFlow of UI state, keeps one engine page per report path, made lazily, and loads each page's
 * cul config with an etag-backed cache. onPageSelected sets reportForm, and getCurrentCulLoadData,
 * exportReport, formatActionName and onGetShareBitmap read it, so those act on nothing until a
 * page has been selected. Sharing runs in order: startShare raises the startShare flag,
 * startCapture clears it and sets screenshoting, then shareReport consumes the capture result and
 * clears screenshoting. One-shot requests to the screen, such as closing or asking for a
 * permission, travel through the eventNotify LiveData.
 */
package com.beltezo.cloud.ui.report.vm

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import androidx.compose.foundation.lazy.LazyListState
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.beltezo.cloud.api.YunReportApi
import com.beltezo.cloud.domain.CacheRepositoryHelper
import com.beltezo.cloud.domain.RxNetworkBoundResource
import com.beltezo.cloud.manager.PermissionManager
import com.beltezo.cloud.manager.StoreManager
import com.beltezo.data.kv.AccountBookKv
import com.beltezo.vendor.router.MRouter
import com.ixterio.cometengine.core.CulEngine
import com.ixterio.cometengine.core.cache.CulCacheRepository
import com.ixterio.cometengine.core.cache.CulNetworkBoundResource
import com.ixterio.cometengine.ui.screen.CulLocalDataAction
import com.ixterio.cometengine.ui.viewmodel.CulRepo
import com.ixterio.cometengine.ui.viewmodel.CulViewModel
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.utils.saveBitmapToCacheWithMaxSize
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import unnamed.AppContextHolder
import unnamed.BaseApplication
import unnamed.BitmapMerger
import unnamed.CloudStoreApi
import unnamed.CulDataSourceConfig
import unnamed.DateUtil
import unnamed.ErrorMessage
import unnamed.EventTracker2
import unnamed.EtagContent
import unnamed.ImageResult
import unnamed.JsonUtils
import unnamed.LogHelper
import unnamed.NetworkTips
import unnamed.NetworkUtils
import unnamed.ReportFormUiState
import unnamed.ShareIntentHelper
import unnamed.StateHolder
import unnamed.ToastUtils

/**
 * 报表列表的ViewModel类
 */
class CloudReportFormVM : BaseViewModel() {

    /**
     * Every write in this class goes through update with copy, so each change starts from the
     * latest state and keeps the other fields.
     */
    private val _uiStateFlow = MutableStateFlow(ReportFormUiState())

    private val reportApi: YunReportApi by lazy { YunReportApi.getApi() }

    val uiStateFlow: StateFlow<ReportFormUiState> get() = _uiStateFlow

    val culApi: CloudStoreApi by lazy { CloudStoreApi.createService() }

    /**
     * Written with value rather than postValue, so clickLibBar and dispatchRequestPermission must
     * run on the main thread.
     */
    private val eventNotify = MutableLiveData<UiEvent>()

    fun getEventNotify(): LiveData<UiEvent> = eventNotify

    /** The report the page should open on after the next load (by name); empty: none. */
    var selectedReportName: String = ""

    /** The report of the page shown now. */
    var reportForm: YunReportApi.ReportForm? = null

    /** One engine page per report, by the report's cul path. */
    val culLoadDataMap = mutableMapOf<String, CulLoadData>()

    /** Set once the operation ad was asked for, so pages made later load it too. */
    private var operationAdRequested = false

    /**
     * Loads the favourite report list. [forceRefresh] drops the pages already made, so every report
     * loads its config anew; [showLoadTip] shows the loading state (else a silent refresh);
     * [needAutoJump] names the report to open on (empty: none).
     */
    fun loadReportForm(forceRefresh: Boolean = false, showLoadTip: Boolean, needAutoJump: String) {
        // Dropping the holders makes getPageHolder build fresh ones, and each reloads its config
        // on first use; nothing is reloaded until a page is asked for.
        if (forceRefresh) {
            culLoadDataMap.clear()
        }
        selectedReportName = needAutoJump
        // A hidden loading tip means a silent load: the loading flag is never raised, and a
        // failure shows a toast without calling onLoadFailed.
        loadReportForm(CacheRepositoryHelper.buildKey(FAVORITE_PATH), silentLoading = !showLoadTip)
    }

    /** Reloads the list and the shown report's config. */
    fun refreshReportForm() {
        // The spinner shows only when no list is on screen yet, so an empty formList gives a
        // visible load and a filled one a silent refresh; the empty jump name also clears
        // selectedReportName.
        loadReportForm(showLoadTip = _uiStateFlow.value.formList.isEmpty(), needAutoJump = "")
        // With isConfigChange false the cached config is applied first, then the server's copy.
        getCurrentCulLoadData()?.let { loadCulData(it, isConfigChange = false) }
    }

    /** Reloads the data of every report page already loaded (their configs stay). */
    fun reloadData() {
        // Pages whose config never arrived are skipped; they get their data once loadCulData marks
        // them hasLoad.
        culLoadDataMap.values.filter { it.hasLoad }.forEach { it.culViewModel.reloadData() }
    }

    /** Bumps the permission version, so every page checks its view permission again. */
    fun incrementCount() {
        _uiStateFlow.update { it.copy(checkPermissionVersion = it.checkPermissionVersion + 1) }
    }

    /** The engine's operation ad, for every report page (made now or later). */
    fun loadOperationAd() {
        // The flag is set before the loop, so getPageHolder also asks for the ad on holders it
        // creates later.
        operationAdRequested = true
        culLoadDataMap.values.forEach { it.culViewModel.loadOperationAd() }
    }

    fun getCurrentCulLoadData(): CulLoadData? {
        // Null until onPageSelected has picked a report.
        val form = reportForm ?: return null
        return culLoadDataMap[form.culInfo.path]
    }

    /** The engine page of [form]; made (and its config loaded) on first use. */
    fun getPageHolder(form: YunReportApi.ReportForm): CulLoadData {
        val path = form.culInfo.path
        // A hit returns without reloading, so each path loads its config once until forceRefresh
        // clears the map.
        culLoadDataMap[path]?.let { return it }
        val loadData = CulLoadData(path, CulViewModel(CulRepo(CulDataSourceConfig())))
        // The holder goes into the map before the load starts, so a second call for the same path
        // reuses it instead of starting another load.
        culLoadDataMap[path] = loadData
        if (operationAdRequested) {
            loadData.culViewModel.loadOperationAd()
        }
        loadCulData(loadData, isConfigChange = false)
        return loadData
    }

    /**
     * Loads the cul config of [loadData]'s report into its engine page: the cached copy first, then
     * the server's (sent with the cached etag). [isConfigChange] skips the cached copy.
     */
    fun loadCulData(loadData: CulLoadData, isConfigChange: Boolean) {
        // The first lambda runs the load; errors that escape it reach the second lambda.
        vmLaunchOnError({
            val path = loadData.path
            val bookId = StoreManager.getCurrentBook()?.bookId ?: ""
            // The book id is part of the key, so each account book keeps its own cached config per
            // path; with no current book the id is "".
            val cacheKey = CulCacheRepository.buildCacheKey(bookId = bookId, prefix = path)
            // Both flags are written by the resource callbacks and the collector, then read by
            // catch and collect to decide what to apply and what to rethrow.
            var refreshed = false
            var loadSuccess = false
            object : CulNetworkBoundResource<String>(Dispatchers.IO) {
                override fun shouldSkipUnchanged(): Boolean = false

                override suspend fun fetchFromNetwork(): String {
                    val response = culApi.downloadStore(
                        targetCulVersion = CulEngine.getConfigVersion(),
                        path = path,
                        etag = loadData.localCulContent?.etag ?: ""
                    )
                    // Starts from the content already held, so a response that is not successful
                    // returns that content, or "" when there is none.
                    var content = loadData.localCulContent?.content.orEmpty()
                    if (response.isSuccessful) {
                        val etag = response.headers()["etag"] ?: ""
                        content = response.body()?.string().orEmpty()
                        // An empty body returns "" but keeps the older localCulContent; collect
                        // then falls back to it because refreshed is true.
                        if (content.isNotEmpty()) {
                            loadData.localCulContent = EtagContent(etag, content)
                        }
                    }
                    // Set on every answered request, successful or not, so collect applies
                    // whatever content is held.
                    refreshed = true
                    return content
                }

                override suspend fun loadFromCache(): String {
                    // On a config change the cached copy is skipped. The "" it returns is ignored
                    // by collect, since refreshed is still false.
                    if (isConfigChange) return ""
                    val cached = CulCacheRepository.readValue(cacheKey)
                    if (cached.isNullOrEmpty()) return ""
                    val etagContent = EtagContent.fromJson(cached)
                    // The cached entry becomes the held content, so its etag is sent with the
                    // following fetch.
                    loadData.localCulContent = etagContent
                    return etagContent.content
                }

                override suspend fun saveFetchResult(result: String) {
                    // Stores the whole held EtagContent as JSON, which loadFromCache reads back
                    // with fromJson; nothing is written while no content is held.
                    if (!loadData.localCulContent?.content.isNullOrEmpty()) {
                        CulCacheRepository.put(cacheKey, loadData.localCulContent?.toJson().orEmpty())
                    }
                }

                /**
                 * The server is asked only when the engine's cloud setting is on; otherwise only
                 * the cached copy can load.
                 */
                override fun shouldFetch(data: String?): Boolean = CulEngine.configSetting.isCloudEnabled()

                override fun hasLocalCache(): Boolean = true
            }.resultFlow
                .catch { e ->
                    if (!loadSuccess) throw e
                    LogHelper.error("神象云账本", "suicloud", "CloudReportFormVM", e)
                }
                .collect { value ->
                    if (value.isNotEmpty() || refreshed) {
                        loadData.culViewModel.setConfig(
                            value.ifEmpty { loadData.localCulContent?.content.orEmpty() },
                            !refreshed
                        )
                        // hasLoad lets reloadData include this page; loadSuccess makes later
                        // errors log-only.
                        loadData.hasLoad = true
                        loadSuccess = true
                    } else if (!NetworkUtils.isNetworkAvailable(AppContextHolder.get())) {
                        ToastUtils.show("网络连接已断开")
                    }
                }
        }, {
            // A cancelled load, for example when the scope ends, is not logged or shown.
            if (it !is CancellationException) {
                LogHelper.error("神象云账本", "suicloud", "CloudReportFormVM", it)
                ToastUtils.show(ErrorMessage.from(it) ?: "加载失败，请重试")
            }
        })
    }

    fun switchTimeSelectDialog(show: Boolean) {
        _uiStateFlow.update { it.copy(showTimeSelectDialog = show) }
    }

    fun setPagerScrolling(scrolling: Boolean) {
        _uiStateFlow.update { it.copy(isScrollInProgress = scrolling) }
    }

    /** The shown page changed: it becomes the current report and the page opened next time. */
    fun onPageSelected(page: Int) {
        // An index outside the list gives a null reportForm and leaves the stored last-opened path
        // unchanged.
        val form = _uiStateFlow.value.formList.getOrNull(page)
        reportForm = form
        if (form != null) {
            // Stored in the current account book's key-value store as the report the page opens on
            // next time.
            AccountBookKv.getDefault().lastOpenReportFormPath = form.culInfo.path
        }
        _uiStateFlow.update { it.copy(currentPage = page) }
    }

    /** The toolbar's back: the page closes. */
    fun clickLibBar() {
        eventNotify.value = UiEvent.Reset
    }

    /** Opens the report library, where reports are added. */
    fun clickCreateReportBar(context: Context) {
        MRouter.get().build("/cloudbook/report_library").navigation(context)
    }

    fun onPermissionMaskClick(form: YunReportApi.ReportForm) {
        // %s in the pattern takes the report's name, which labels where the permission request
        // came from.
        dispatchRequestPermission(form.resourceCode, String.format("报表辅助页_%s_中部按钮_查看完整报表", form.name))
    }

    /** Asks the page to request [resourceCode]'s permission ([dFrom]: where from, for the request record). */
    fun dispatchRequestPermission(resourceCode: String, dFrom: String) {
        eventNotify.value = UiEvent.RequestPermission(resourceCode, dFrom)
    }

    /** [name] is a pattern whose %s takes the shown report's name. */
    fun formatActionName(name: String): String = String.format(name, reportForm?.name ?: "")

    /** Logs the click [name] (a pattern for the shown report's name). */
    fun trackEvent(name: String) {
        EventTracker2.logClickEvent(formatActionName(name))
    }

    fun onPermissionMaskChanged(pageHolder: CulLoadData, isShowPermissionMask: Boolean) {
        // A shown mask means the page has no view permission, so the flag is its inverse.
        pageHolder.hasViewPermission = !isShowPermissionMask
    }

    /** The time card of a page: open the time selector, or step its range back / forward. */
    fun handleLocalDataAction(pageHolder: CulLoadData, action: CulLocalDataAction) {
        when (action) {
            is CulLocalDataAction.SelectTime -> switchTimeSelectDialog(true)
            is CulLocalDataAction.SwitchTime -> {
                // Stepping the time range needs the network; offline, only a tip shows and the
                // range stays.
                if (NetworkUtils.isNetworkAvailable(AppContextHolder.get())) {
                    pageHolder.updateLoading(action.previous)
                } else {
                    NetworkTips.showNoNetworkTip()
                }
            }
        }
    }

    /** Starts the shown page's long capture (the result lands in [captureState]). */
    fun startCapture(captureState: StateHolder) {
        // Clearing startShare consumes the request raised by startShare. screenshoting stays true
        // until shareReport or onShareBitmapFailed clears it.
        _uiStateFlow.update { it.copy(startShare = false, screenshoting = true) }
        captureState.invokeCallback()
    }

    /** Takes a finished capture of [captureState]: header + page + footer are shared as one image. */
    suspend fun shareReport(
        context: Context,
        captureState: StateHolder,
        listState: LazyListState,
        shareHeader: () -> Bitmap?,
        shareFooter: () -> Bitmap?
    ) {
        // Any other state, such as Empty, does nothing, so this can be called again until the
        // capture finishes.
        when (val result = captureState.state.value) {
            is ImageResult.Success -> {
                // Reset first, so a later call does not share the same capture twice.
                captureState.state.value = ImageResult.Empty
                // listOfNotNull drops a missing header or footer, so a null header merges only the
                // page and the footer.
                val shareBitmap = BitmapMerger.mergeBitmapsVertically(
                    listOfNotNull(shareHeader(), result.data, shareFooter()).toMutableList()
                )
                _uiStateFlow.update { it.copy(screenshoting = false) }
                if (shareBitmap != null) {
                    onGetShareBitmap(context, shareBitmap)
                }
                // The list returns to the top even when merging gave no bitmap and nothing was
                // shared.
                listState.scrollToItem(0)
            }
            is ImageResult.Error -> {
                captureState.state.value = ImageResult.Empty
                onShareBitmapFailed(result.exception)
            }
            else -> {}
        }
    }

    fun onShareBitmapFailed(e: Exception) {
        // Clears the capture state set by startCapture, so the screen leaves capture mode.
        _uiStateFlow.update { it.copy(screenshoting = false) }
        LogHelper.error("神象云账本", "suicloud", "CloudReportFormVM", e)
        ToastUtils.show("分享失败")
    }

    /** Exports the shown report to an Excel file and shares it (needs the export permission). */
    fun exportReport(context: Context) {
        val form = reportForm ?: return
        // Without the export permission, a request event goes to the screen and nothing is
        // exported.
        if (!PermissionManager.isAllowed(EXPORT_PERMISSION)) {
            dispatchRequestPermission(EXPORT_PERMISSION, String.format("报表辅助页_%s_底部按钮_报表导出", form.name))
            return
        }
        // No export when the shown report's page has not been made yet.
        val loadData = culLoadDataMap[form.culInfo.path] ?: return
        vmLaunchOnError({
            messageLiveData.value = "导出中..."
            val bookName = StoreManager.getCurrentBook()?.bookName ?: ""
            // The name is 《book》, then the formatted time range, the report name, "报表-" and
            // today's date as yyyyMMdd; ".xlsx" is appended below.
            val fileName = "《%s》%s%s报表-%s".format(
                bookName,
                formatTimeRange(loadData.culViewModel.customTimeRange.value),
                form.name,
                DateUtil.formatDate(System.currentTimeMillis(), "yyyyMMdd")
            )
            val result = loadData.culViewModel.exportToExcel(context, form.name, "$fileName.xlsx")
            // Clears the progress text on success and on a failed result; a thrown error clears it
            // in the handler with postValue.
            messageLiveData.value = ""
            if (result.isSuccess) {
                result.data?.let { ShareIntentHelper.instance.shareFile(context, it) }
            } else {
                ToastUtils.show(result.errorMessage)
            }
        }, {
            messageLiveData.postValue("")
            LogHelper.error("神象云账本", "suicloud", "CloudReportFormVM", it)
            ToastUtils.show(ErrorMessage.from(it) ?: "导出失败")
        })
    }

    /** A month range as year and month, a year range as the year; none: "". */
    fun formatTimeRange(timeRange: CulViewModel.CustomTimeSelect?): String {
        // A month range keeps the month without zero padding (March gives "…年3月"); any range not
        // marked as a month shows only the year.
        return when {
            timeRange == null -> ""
            timeRange.isMonthSelect -> DateUtil.formatDate(timeRange.startTime, "yyyy年M月")
            else -> DateUtil.formatDate(timeRange.startTime, "yyyy年")
        }
    }

    /** A report page: its engine view model and what its config load keeps. */
    data class CulLoadData(
        val path: String,
        val culViewModel: CulViewModel,
        var hasLoad: Boolean = false,
        var localCulContent: EtagContent? = null,
        var hasViewPermission: Boolean = true,
    ) {
        /** Steps the page's time range one period back ([previous]) or forward; the page reloads. */
        fun updateLoading(previous: Boolean) {
            if (previous) culViewModel.shiftTimeRangeBackward() else culViewModel.shiftTimeRangeForward()
        }

        /** Shows the period of [time] (month or year); the page reloads. */
        fun loadWithTime(time: Long, isMonthSelect: Boolean) {
            culViewModel.setCustomTimeRange(time, isMonthSelect)
        }
    }

    /**
     * Events the screen reacts to once, read through getEventNotify.
     */
    sealed class UiEvent {
        /** The page closes. */
        object Reset : UiEvent()

        data class RequestPermission(val resourceCode: String, val dFrom: String) : UiEvent()
    }

    companion object {
        /**
         * The same path is also the JSON key read in loadReportForm and the path sent in
         * ReportFavoriteResource's request.
         */
        private const val FAVORITE_PATH = "/cul/screen/report/myFavorite"
        /**
         * The permission code exportReport checks and requests before exporting.
         */
        private const val EXPORT_PERMISSION = "10000201"
    }

    /**
     * Collects the favourite list from ReportFavoriteResource into formList. silentLoading hides
     * the loading flag and turns the failure toast into "更新数据失败".
     */
    fun loadReportForm(key: String, silentLoading: Boolean = false) {
        vmLaunchOnError({
            if (!silentLoading) {
                _uiStateFlow.update { it.copy(loading = true) }
            }
            // Launched as a separate coroutine, so the list load does not wait for permissions.
            refreshPermission(this)
            var loadSuccess = false
            ReportFavoriteResource(
                cacheLoader = { helper -> helper.getCache().get(key, String::class.java) },
                key = key,
                dispatcher = Dispatchers.IO,
            ).result
                .catch { e ->
                    // 已有数据展示时只记录错误，否则交给外层处理
                    if (!loadSuccess) {
                        throw e
                    }
                    LogHelper.error("神象云账本", "suicloud", "CloudReportFormVM", e)
                }
                .collect { value ->
                    if (value.isNotEmpty()) {
                        // Malformed JSON throws inside collect, which catch does not cover, so the
                        // error reaches the outer handler.
                        val json = JSONObject(value)
                        val formList = arrayListOf<YunReportApi.ReportForm>()
                        // The response is an object whose favourite-path key holds the report
                        // array; a missing key gives an empty list.
                        val tmp = json.optJSONArray("/cul/screen/report/myFavorite")?.toString().orEmpty()
                        if (tmp.isNotEmpty()) {
                            formList.addAll(JsonUtils.fromJsonList(tmp, YunReportApi.ReportForm::class.java))
                        }
                        // An empty list still counts as a success and replaces the shown one.
                        _uiStateFlow.update { it.copy(loading = false, noNetwork = false, formList = formList) }
                        loadSuccess = true
                    } else if (!NetworkUtils.isNetworkAvailable(AppContextHolder.get())) {
                        // No data and no network: the page shows the no-network state instead of
                        // the list.
                        _uiStateFlow.update { it.copy(loading = false, noNetwork = true) }
                    }
                }
            // A visible load that produced nothing only clears the loading flag; no toast shows.
            if (!silentLoading && !loadSuccess) {
                onLoadFailed()
            }
        }, {
            if (it !is CancellationException) {
                LogHelper.error("神象云账本", "suicloud", "CloudReportFormVM", it)
                CacheRepositoryHelper.exists(key)
                // A visible load also clears the loading flag; a silent one only shows the toast.
                if (!silentLoading) {
                    ToastUtils.show(ErrorMessage.from(it) ?: "加载失败，请重试")
                    onLoadFailed()
                } else {
                    ToastUtils.show(ErrorMessage.from(it) ?: "更新数据失败")
                }
            }
        })
    }

    fun onLoadFailed() {
        _uiStateFlow.update { it.copy(loading = false) }
    }

    fun startShare() {
        // Raises the startShare flag that startCapture consumes, and clears any progress message.
        viewModelScope.launch {
            _uiStateFlow.update { it.copy(startShare = true) }
            messageLiveData.postValue("")
        }
    }

    fun onGetShareBitmap(context: Context, bitmap: Bitmap) {
        vmLaunchOnError({
            // The bitmap is written to the cache as JPEG on the IO dispatcher, off the main
            // thread.
            val result = withContext(Dispatchers.IO) {
                context.saveBitmapToCacheWithMaxSize(
                    bitmap,
                    format = Bitmap.CompressFormat.JPEG,
                    maxSize = 2048,
                )
            }
            // A failed save throws here and ends in the handler's "分享失败" toast.
            val file = result.getOrThrow()
            MRouter.get().build("/cloudbook/report_share")
                .withString("filePath", file.absolutePath)
                .withString("reportName", reportForm?.name.orEmpty())
                .navigation(context)
        }, {
            LogHelper.error("神象云账本", "suicloud", "CloudReportFormVM", it)
            ToastUtils.show("分享失败")
        })
    }

    fun uploadExportResult() {
        vmLaunchOnError({
        }, {
            LogHelper.error("神象云账本", "suicloud", "CloudReportFormVM", it)
        })
    }

    private fun refreshPermission(scope: CoroutineScope) {
        // Runs in the caller's scope, so it is cancelled with the list load.
        scope.launch {
            PermissionManager.loadPermissions()
        }
    }

    /**
     * Inner, so fetchFromNetwork can use the view model's reportApi.
     */
    private inner class ReportFavoriteResource(
        private val cacheLoader: (CacheRepositoryHelper) -> String?,
        private val key: String,
        dispatcher: CoroutineDispatcher,
    ) : RxNetworkBoundResource<String>(dispatcher) {
        /**
         * "" is the empty value, which the collector in loadReportForm treats as no data.
         */
        override fun emptyValue(): String = ""

        override suspend fun loadFromDb(): String? = cacheLoader(CacheRepositoryHelper)

        override suspend fun saveCallResult(result: String) {
            CacheRepositoryHelper.put(key, result)
        }

        override suspend fun fetchFromNetwork(): String {
            val response = reportApi
                .reportList(YunReportApi.ReportPathBody(listOf("/cul/screen/report/myFavorite")))
            // A failed response gives "", so loadReportForm treats it as no data and checks the
            // network.
            return if (response.isSuccessful) response.body()?.string().orEmpty() else ""
        }

        override fun isNetworkAvailable(data: String?): Boolean {
            val context: Application = BaseApplication.context
            return NetworkUtils.isNetworkAvailable(context)
        }

        /**
         * The cached list is always read, so a stored copy can show before the network answers.
         */
        override fun shouldLoadFromDb(): Boolean = true
    }
}
