/*
 * Holds the state and one-off UI events for a cloud report preview screen, and loads the report's
 * config text from a local cache and the network. A report form arrives either directly through
 * applyReportForm or, via loadReportDetail, from a detail query and a use-config query run in
 * parallel, which then feed into applyReportForm. applyReportForm resets the shared etag/content
 * pair in config and collects a cache-then-network flow, turning each usable value into a
 * SetCulConfig event. Screen state (loading, no network, form, dialog flag, permission counter)
 * lives in uiState, while events go out through the events LiveData. reloadReport repeats
 * whichever load path was used last.
 */
package com.beltezo.cloud.ui.report.vm

import androidx.lifecycle.MutableLiveData
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.cloud.api.YunReportApi
import com.beltezo.cloud.api.YunReportApi.ReportForm
import com.beltezo.cloud.api.YunReportApi.ReportStatusKey
import com.beltezo.cloud.manager.StoreManager
import com.ixterio.cometengine.core.CulEngine
import com.ixterio.cometengine.core.cache.CulCacheRepository
import com.ixterio.cometengine.core.cache.CulNetworkBoundResource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import unnamed.AppContextHolder
import unnamed.CloudStoreApi
import unnamed.EtagContent
import unnamed.LogHelper
import unnamed.NetworkUtils
import unnamed.ReportPreviewUiState
import unnamed.EventTracker6
import unnamed.ToastUtil
import unnamed.toMessage
import java.util.UUID
import java.util.concurrent.CancellationException

/**
 * CloudReportPreviewVM
 * - 使用 StateFlow 保存 UI 状态
 * - 使用 LiveData 分发 UI 事件
 */
class CloudReportPreviewVM : BaseViewModel() {
    /**
     * Only this class writes the state; observers read it through the read-only uiStateFlow
     * returned by getUiStateFlow.
     */
    internal val uiState = MutableStateFlow(ReportPreviewUiState())
    val reportApi: YunReportApi by lazy { YunReportApi.getApi() }
    val culApi: CloudStoreApi by lazy { CloudStoreApi.createService() }
    private val uiStateFlow: StateFlow<ReportPreviewUiState> = uiState

    fun getUiStateFlow(): StateFlow<ReportPreviewUiState> = uiStateFlow

    /**
     * Carries one-off events; LiveData keeps only the latest value, so an inactive observer sees
     * only the most recent event.
     */
    internal val events = MutableLiveData<ViewEvent>()

    private var reportForm: ReportForm? = null

    internal var isLibraryPage: Boolean = false

    /**
     * Last known etag and content for the current form's path, filled from the cache or from a
     * successful non-empty download and read back when a download brings nothing.
     */
    private var config: EtagContent? = null

    private var reportStatusKey: ReportStatusKey? = null

    /**
     * Invoked synchronously each time applyReportForm starts, before any loading begins.
     */
    private var onReportFormLoad: (() -> Unit)? = null

    // 是否通过报表详情加载
    private var fromReportDetail: Boolean = false


    fun emitEmptyEvent() {
        dispatchEvent(ViewEvent.NoDataEvent)
    }

    /**
     * Fills the form name into a format pattern, e.g. "Open %s" with form "Sales" gives "Open
     * Sales"; with no form loaded it gives "Open ".
     */
    fun formatWithForm(name: String): String {
        return String.format(name, reportForm?.name ?: "")
    }

    fun showConfirmDialog(dialogMsg: String, action: () -> Unit) {
        dispatchEvent(ViewEvent.ConfirmDialogEvent(dialogMsg = dialogMsg, action = action))
    }

    /**
     * Every event passes through here; the assignment uses LiveData.setValue and is made inside
     * vmScopeLaunch rather than directly by the caller.
     */
    fun dispatchEvent(event: ViewEvent) {
        vmScopeLaunch {
            events.value = event
        }
    }

    fun getEvents() = events

    fun isFromReportDetail(): Boolean = fromReportDetail

    /**
     * Links the form's store path to a new favorites path; on failure the message, or a fallback
     * text when toMessage gives null, goes to errorLiveData.
     */
    fun appendDataSource(reportForm: ReportForm) {
        vmLaunchOnError(
            {
                // The suffix is the first 17 characters of a standard UUID string: 8 hex digits, a
                // hyphen, 4 hex digits, a hyphen and 3 hex digits.
                val newPath = "/cul/screen/report/myFavorite/" + UUID.randomUUID().toString().substring(0, 17)
                reportApi.link(reportForm.culInfo.path, newPath)
                dispatchEvent(ViewEvent.AddFormSuccess(newPath))
            },
            onError = {
                errorLiveData.value = it.toMessage() ?: "添加失败，请稍后重试"
                LogHelper.logCaught("DemoApp", "suicloud", TAG, it)
            }
        )
    }

    /**
     * Remembers the key and the detail mode so reloadReport repeats this path instead of calling
     * applyReportForm directly.
     */
    fun loadReportDetail(reportStatusKey: ReportStatusKey) {
        this.reportStatusKey = reportStatusKey
        this.fromReportDetail = true
        vmLaunchOnError(
            {
                uiState.update { currentState ->
                    currentState.copy(loading = true, noNetwork = false)
                }
                // 并行请求报表详情和使用配置
                val reportDetailJob = async(SupervisorJob() + Dispatchers.IO) { reportApi.queryReportInfo(reportStatusKey) }
                val reportUseConfigsJob = async(SupervisorJob() + Dispatchers.IO) { reportApi.reportUseConfigs(reportStatusKey) }

                // A failure in either async block is rethrown by its await and reaches onError
                // below.
                val resultReportForm = reportDetailJob.await()
                val reportUseConfigs = reportUseConfigsJob.await()

                // Uses the first use-config under the favorites path. If there is none, linkFavoritePath
                // becomes "".
                val resource = reportUseConfigs.useConfigs.firstOrNull { it ->
                    it.path.contains("/cul/screen/report/myFavorite") }?.path ?: ""

                val reportFormWithResource = resultReportForm.copy(linkFavoritePath = resource)
                // Forms loaded through the detail path are always applied as library-page forms.
                applyReportForm(reportFormWithResource, true)
            },
            onError = { throwable ->
                if (throwable is CancellationException) return@vmLaunchOnError
                if (NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())
                        .not()
                ) {
                    // With no connection the screen shows the no-network state without a toast;
                    // any other error shows a toast and the empty-data event.
                    uiState.update { currentState ->
                        currentState.copy(loading = false, noNetwork = true)
                    }
                } else {
                    LogHelper.logCaught("DemoApp", "suicloud", TAG, throwable)
                    ToastUtil.show(
                        throwable.toMessage() ?: "加载失败，请重试"
                    )
                    emitEmptyEvent()
                }
            }
        )
    }

    /**
     * Stores the form and mode first, so reloadReport can reuse them even when the load fails.
     */
    fun applyReportForm(reportForm: ReportForm, fromLibraryPage: Boolean) {
        this.reportForm = reportForm
        this.isLibraryPage = fromLibraryPage
        // Cleared so an etag or content kept for a previously applied form is not sent or reused
        // for this path.
        this.config = null
        onReportFormLoad?.invoke()
        vmLaunchOnError(
            {
                uiState.update { currentState ->
                    currentState.copy(
                        loading = true,
                        noNetwork = false,
                        isLibraryPage = fromLibraryPage,
                        reportForm = reportForm
                    )
                }
                val path = reportForm.culInfo.path
                // With no current book the cache key is built with an empty book id.
                val book = StoreManager.getCurrentBook()?.bookId ?: ""
                val cacheKey = CulCacheRepository.buildCacheKey(
                    bookId = book,
                    prefix = path
                )
                // 是否已从网络拉取过
                var refreshed = false
                var loadSuccess = false
                val flow = object : CulNetworkBoundResource<String>(Dispatchers.IO) {
                    override fun shouldSkipUnchanged(): Boolean = false

                    override suspend fun fetchFromNetwork(): String {
                        // Sends the etag of the copy last read from the cache or downloaded, or ""
                        // when none is held.
                        val etag = config?.etag ?: ""
                        val response = culApi.downloadStore(
                            targetCulVersion = CulEngine.getConfigVersion(),
                            path = path,
                            etag = etag
                        )
                        // If the response is unsuccessful, or its body is empty, the previously
                        // held content is returned instead.
                        var content = config?.content.orEmpty()
                        if (response.isSuccessful) {
                            // OkHttp header lookup ignores case; a missing etag header is stored
                            // as "".
                            val newEtag = response.headers()["etag"] ?: ""
                            content = response.body()?.string().orEmpty()
                            if (content.isEmpty()) {
                                LogHelper.logDetailed(
                                    "COMET",
                                    "suicloud",
                                    TAG,
                                    "Fetch empty data, BookId: ${StoreManager.getCurrentBookLiveData().value?.bookId}, etag: $newEtag, "
                                )
                            } else {
                                config = EtagContent(newEtag, content)
                            }
                        }
                        // Set even when the download failed, so an empty result after a fetch
                        // still counts as a refresh in onEach.
                        refreshed = true
                        return content
                    }

                    override suspend fun loadFromCache(): String {
                        val cached = CulCacheRepository.readValue(cacheKey)
                        return if (!cached.isNullOrEmpty()) {
                            // Reading the cache also loads its etag into config, so a later fetch
                            // sends it.
                            val etagContent = EtagContent.fromJson(cached)
                            val content = etagContent.content
                            config = etagContent
                            content
                        } else {
                            ""
                        }
                    }

                    // The fetched string is not used; the whole etag/content pair is cached as
                    // JSON, and only when its content is non-empty.
                    override suspend fun saveFetchResult(result: String) {
                        if (!config?.content.isNullOrEmpty()) {
                            CulCacheRepository.put(cacheKey, config?.toJson().orEmpty())
                        }
                    }

                    // The network is used only while the cloud setting is on, whatever the cached
                    // value.
                    override fun shouldFetch(data: String?): Boolean {
                        return CulEngine.configSetting.isCloudEnabled()
                    }

                    override fun hasLocalCache(): Boolean {
                        return true
                    }
                }.resultFlow
                    .catch { it: Throwable ->
                        if (loadSuccess.not()) {
                            throw it
                        } else {
                            LogHelper.logCaught("DemoApp", "suicloud", TAG, it)
                        }
                    }
                    .onEach {
                        // An empty value counts only after a network fetch; an empty cache read is
                        // skipped. For example, a cache hit emits with isCache true, and a later
                        // fetch emits with isCache false.
                        if (it.isNotEmpty()
                            || refreshed
                        ) {
                            // An empty fetched value falls back to whatever content config holds.
                            val value = it.ifEmpty {
                                config?.content.orEmpty()
                            }
                            dispatchEvent(ViewEvent.SetCulConfig(config = value, isCache = refreshed.not()))
                            uiState.update { currentState ->
                                currentState.copy(loading = false, noNetwork = false)
                            }
                            loadSuccess = true
                        } else {
                            // An empty cache read while offline shows the no-network state; when
                            // online the screen keeps loading, waiting for the fetch.
                            if (NetworkUtils.isNetworkAvailable(AppContextHolder.getContext()).not()) {
                                uiState.update { currentState ->
                                    currentState.copy(loading = false, noNetwork = true)
                                }
                            }
                        }
                    }
                // Suspends until the resource flow completes, collecting only for the onEach side
                // effects.
                flow.collect()
            },
            onError = { throwable ->
                if (throwable is CancellationException) return@vmLaunchOnError
                LogHelper.logCaught("DemoApp", "suicloud", TAG, throwable)
                ToastUtil.show(
                    throwable.toMessage() ?: "加载失败，请重试"
                )
                emitEmptyEvent()
            }
        )
    }

    /**
     * Despite the name, it only logs a click event with the formatted text.
     */
    fun showFormattedToast(name: String) {
        EventTracker6.logClickEvent(formatWithForm(name))
    }

    /**
     * If neither load path has run yet, nothing happens.
     */
    fun reloadReport() {
        if (fromReportDetail) {
            reportStatusKey?.let { loadReportDetail(it) }
        } else {
            reportForm?.let { applyReportForm(it, isLibraryPage) }
        }
    }


    fun removeReportForm(reportForm: ReportForm) {
        vmLaunchOnError(
            {
                // While the time-select flag is set, the favorites link kept in linkFavoritePath is
                // removed; a null linkFavoritePath is passed as "". Otherwise the form's own path is
                // removed.
                if (getUiStateFlow().value.showTimeSelectDialog) {
                    reportApi.removeLink(reportForm.linkFavoritePath ?: "")
                } else {
                    reportApi.removeLink(reportForm.culInfo.path)
                }
                // Sent only after removeLink returns; a failure posts a message to errorLiveData
                // instead.
                dispatchEvent(ViewEvent.ClearEvent)
            },
            onError = {
                errorLiveData.value = it.toMessage() ?: "移除失败，请稍后重试"
                LogHelper.logCaught("DemoApp", "suicloud", TAG, it)
            }
        )
    }

    fun requestPermission(resourceCode: String) {
        dispatchEvent(ViewEvent.RequestPermission(resourceCode))
    }

    fun setOnReportFormLoad(onReportFormLoad: (() -> Unit)) {
        this.onReportFormLoad = onReportFormLoad
    }

    /**
     * Each call yields a state with the counter one higher, e.g. 3 becomes 4, so the collected
     * state always differs from the previous one.
     */
    fun incrementCounter() {
        uiState.update { sp ->
            sp.copy(checkPermissionVersion = sp.checkPermissionVersion + 1)
        }
    }

    /**
     * Changes only the form held in uiState, not the reportForm field used by reloadReport; if
     * uiState holds no form, it stays null.
     */
    fun updateFormPath(newPath: String) {
        uiState.update { current ->
            current.copy(
                reportForm = current.reportForm?.copy(linkFavoritePath = newPath)
            )
        }
    }

    /**
     * removeReportForm reads this flag to choose which link to remove.
     */
    fun setFlag(flag: Boolean) {
        uiState.update { sp ->
            sp.copy(showTimeSelectDialog = flag)
        }
    }

    /**
     * One-off UI events sent through dispatchEvent; SetCulConfig's isCache is true when the config
     * came from the cache before any network fetch.
     */
    sealed class ViewEvent {
        data class AddFormSuccess(val newPath: String) : ViewEvent()

        data class ConfirmDialogEvent(val dialogMsg: String, val action: () -> Unit) : ViewEvent()
        data class RequestPermission(val resourceCode: String) : ViewEvent()
        data class SetCulConfig(val config: String, val isCache: Boolean) : ViewEvent()
        object ClearEvent : ViewEvent()
        object NoDataEvent : ViewEvent()
    }

    companion object {
        private const val TAG = "CloudReportPreviewVM"
    }
}
