package com.beltezo.cloud.ui.report.vm

import android.content.Context
import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.helper.ActivityNavHelper
import com.beltezo.utils.saveBitmapToCacheWithMaxSize
import com.beltezo.vendor.router.MRouter
import com.ixterio.cometengine.core.CulEngine
import com.ixterio.cometengine.core.cache.CulCacheRepository
import com.ixterio.cometengine.core.cache.CulNetworkBoundResource
import com.ixterio.cometengine.ui.viewmodel.CulViewModel
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import unnamed.AnnualReportUiState
import unnamed.AppContextHolder
import unnamed.CloudStoreApi
import unnamed.ErrorMessage
import unnamed.EtagContent
import unnamed.EventTracker3
import unnamed.LogHelper
import unnamed.NetworkUtils
import unnamed.StateHolder
import unnamed.ToastUtils

/**
 * 账本年报页的ViewModel: loads the annual report's cul config (the annual store of the book, cached with its
 * etag) and hands it to the page's engine view model through [Event.SetCulConfig].
 */
class AnnualReportVM : BaseViewModel() {

    private val _uiState = MutableStateFlow(AnnualReportUiState())
    val uiState: StateFlow<AnnualReportUiState> get() = _uiState

    private val _eventLiveData = MutableLiveData<Event>()
    val eventLiveData: LiveData<Event> get() = _eventLiveData

    /** The parameters of the shown report (empty until [loadReport]). */
    var annualReportVo = AnnualReportVo()
        private set

    private var culViewModel: CulViewModel? = null
    private var localCulContent: EtagContent? = null

    private val culApi: CloudStoreApi by lazy { CloudStoreApi.createService() }

    /**
     * Loads the annual store of [param]'s book into [culViewModel]: the cached copy first, then the server's
     * (sent with the cached etag). Without network and without a cached copy the page shows the no-network state.
     */
    fun loadReport(culViewModel: CulViewModel, param: AnnualReportVo) {
        this.culViewModel = culViewModel
        annualReportVo = param
        val cacheKey = CulCacheRepository.buildCacheKey(
            bookId = param.bookId,
            prefix = "/cab-query-ws/v1/annual/store",
            extra = "${param.templateId}_${param.year}"
        )
        _uiState.update { it.copy(loading = true, noNetwork = false) }
        vmLaunchOnError({
            var refreshed = false
            var loadSuccess = false
            object : CulNetworkBoundResource<String>(Dispatchers.IO) {
                override fun shouldSkipUnchanged(): Boolean = false

                override suspend fun fetchFromNetwork(): String {
                    val response = culApi.downloadAnnualStore(
                        bookId = param.bookId,
                        etag = localCulContent?.etag ?: "",
                        targetCulVersion = CulEngine.getConfigVersion(),
                        bookType = param.bookType,
                        bookSource = param.bookSource.toString()
                    )
                    var content = localCulContent?.content.orEmpty()
                    if (response.isSuccessful) {
                        val etag = response.headers()["etag"] ?: ""
                        content = response.body()?.string().orEmpty()
                        if (content.isNotEmpty()) {
                            localCulContent = EtagContent(etag, content)
                        }
                    }
                    refreshed = true
                    return content
                }

                override suspend fun loadFromCache(): String {
                    val cached = CulCacheRepository.readValue(cacheKey)
                    if (cached.isNullOrEmpty()) return localCulContent?.content.orEmpty()
                    val etagContent = EtagContent.fromJson(cached)
                    localCulContent = etagContent
                    return etagContent.content
                }

                override suspend fun saveFetchResult(result: String) {
                    if (!localCulContent?.content.isNullOrEmpty()) {
                        CulCacheRepository.put(cacheKey, localCulContent?.toJson().orEmpty())
                    }
                }

                override fun shouldFetch(data: String?): Boolean =
                    NetworkUtils.isNetworkAvailable(AppContextHolder.get())

                override fun hasLocalCache(): Boolean = true
            }.resultFlow
                .catch { e ->
                    if (!loadSuccess) throw e
                    LogHelper.error("神象云账本", "suicloud", TAG, e)
                }
                .collect { value ->
                    if (value.isNotEmpty()) {
                        _eventLiveData.value = Event.SetCulConfig(value, !refreshed)
                        _uiState.update { it.copy(loading = false, noNetwork = false) }
                        loadSuccess = true
                    } else if (!NetworkUtils.isNetworkAvailable(AppContextHolder.get())) {
                        _uiState.update { it.copy(loading = false, noNetwork = true) }
                    } else if (refreshed) {
                        _uiState.update { it.copy(loading = false) }
                        errorLiveData.value = "加载失败，请重试"
                    }
                }
        }, {
            if (it !is CancellationException) {
                LogHelper.error("神象云账本", "suicloud", TAG, it)
                _uiState.update { state ->
                    state.copy(loading = false, noNetwork = !NetworkUtils.isNetworkAvailable(AppContextHolder.get()))
                }
                errorLiveData.value = ErrorMessage.from(it) ?: "加载失败，请重试"
            }
        })
    }

    /** Loads the shown report again (the no-network page's refresh). */
    fun openAnnualReport() {
        val culVm = culViewModel ?: return
        loadReport(culVm, annualReportVo)
    }

    /** The toolbar's back row: the page closes. */
    fun dispatchReset() {
        _eventLiveData.value = Event.Reset
    }

    /** Starts the long capture of the page (the result lands in [screenshotState]). */
    fun onShareClick(screenshotState: StateHolder) {
        _uiState.update { it.copy(screenshoting = true) }
        screenshotState.invokeCallback()
    }

    /** The merged share image: saved, then shown on the share page. */
    fun onShareBitmapReady(context: Context, bitmap: Bitmap) {
        _uiState.update { it.copy(screenshoting = false) }
        vmLaunchOnError({
            val result = withContext(Dispatchers.IO) {
                context.saveBitmapToCacheWithMaxSize(
                    bitmap,
                    format = Bitmap.CompressFormat.JPEG,
                    maxSize = 2048,
                )
            }
            val file = result.getOrThrow()
            MRouter.get().build("/cloudbook/report_share")
                .withString("filePath", file.absolutePath)
                .withString("reportName", annualReportVo.bookName + annualReportVo.reportTitle)
                .navigation(context)
        }, {
            LogHelper.error("神象云账本", "suicloud", TAG, it)
            ToastUtils.show("分享失败")
        })
    }

    fun onShareBitmapError(e: Exception) {
        _uiState.update { it.copy(screenshoting = false) }
        LogHelper.error("神象云账本", "suicloud", TAG, e)
        ToastUtils.show("分享失败")
    }

    /**
     * The bottom card: a cloud book opens its report home (more reports), any other book its upgrade to a
     * cloud book.
     */
    fun onBottomActionClick(context: Context, isCloudBook: Boolean, actionText: String) {
        EventTracker3.click("账本年报页_底部按钮_$actionText", bookId = annualReportVo.bookId)
        if (isCloudBook) {
            ActivityNavHelper.openReportHome(context, annualReportVo.bookId)
        } else {
            context.startActivity(
                ActivityNavHelper.buildMigrateBookIntent(context, annualReportVo.bookId, "", "")
            )
        }
    }

    /**
     * The report's parameters, as the route passes them. isComet 1 = a cloud (comet) book; bookSource 1 = the
     * book is in the user's cloud book list (its report home can be opened).
     */
    data class AnnualReportVo(
        val bookId: String = "",
        val templateId: String = "",
        val bookType: String = "",
        val bookName: String = "",
        val bookSource: Int = 0,
        val isComet: Int = 0,
        val year: Int = 0
    ) {
        val reportTitle: String get() = "${year}年度报告"
        val isCloudBook: Boolean get() = isComet == 1
        val hasMoreReports: Boolean get() = isCloudBook && bookSource == 1
    }

    sealed class Event {
        /** The page closes. */
        object Reset : Event()

        /** The cul config to show ([useCache]: the cached copy, the server's may follow). */
        data class SetCulConfig(val config: String, val useCache: Boolean) : Event()

        data class RequestPermission(val resourceCode: String, val from: String) : Event()
    }

    companion object {
        private const val TAG = "AnnualReportVM"
    }
}
