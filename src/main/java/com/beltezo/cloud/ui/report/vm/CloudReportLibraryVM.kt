/*
 * Backs the report library screen. It loads two report lists, favorites and library, through a
 * cache-or-network resource and merges them into one UI state flow. It also loads two ad
 * configurations into separate counselor state flows. loadReportForm reads the cache when asked to
 * or when the device is offline; otherwise it fetches both paths in one request and saves the raw
 * body under a key built from those paths. Each library form takes the time range of the favorite
 * with the same path, so favorites are parsed before the library list is mapped. Errors show as
 * toasts, and non-silent failures also post a Default event through LiveData.
 */
package com.beltezo.cloud.ui.report.vm

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.biz.adrequester.response.ResponseBean
import com.beltezo.cloud.api.YunReportApi
import com.beltezo.cloud.domain.CacheRepositoryHelper
import com.beltezo.cloud.domain.RxNetworkBoundResource
import com.beltezo.vendor.router.MRouter
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.update
import org.json.JSONObject
import unnamed.AdMasterHelper
import unnamed.AdRequestManager
import unnamed.AppContextHolder3
import unnamed.BaseApplication
import unnamed.CounselorState
import io.reactivex.disposables.Disposable
import unnamed.ErrorMessage
import unnamed.EventTracker6
import unnamed.JsonUtils3
import unnamed.LogHelper
import unnamed.NetworkUtils2
import unnamed.ReportLibraryUiState
import unnamed.ToastUtils

class CloudReportLibraryVM : BaseViewModel() {

    /**
     * There is only one event; it is posted after a non-silent load fails.
     */
    sealed class ReportLibraryEvent {
        object Default : ReportLibraryEvent()
    }

    companion object {}

    /**
     * These are private mutable holders; only the read-only StateFlow views below are exposed, so
     * the UI cannot write state directly.
     */
    private val uiStateValue = MutableStateFlow(ReportLibraryUiState())
    private val topCounselorValue = MutableStateFlow(CounselorState())
    private val bottomCounselorValue = MutableStateFlow(CounselorState())

    /**
     * This is resolved on first use, so a VM that never loads reports never obtains the API.
     */
    private val reportApi by lazy {
        YunReportApi.getApi()
    }

    val uiState: StateFlow<ReportLibraryUiState> = uiStateValue
    /**
     * It is written only by dispatchEvent, and only inside vmScopeLaunch.
     */
    val eventLiveData = MutableLiveData<ReportLibraryEvent>()
    val topCounselor: StateFlow<CounselorState> = topCounselorValue
    val bottomCounselor: StateFlow<CounselorState> = bottomCounselorValue

    fun dispatchDefaultEvent() {
        dispatchEvent(ReportLibraryEvent.Default)
    }

    private fun dispatchEvent(event: ReportLibraryEvent) {
        vmScopeLaunch {
            eventLiveData.value = event
        }
    }

    fun loadBottomCounselorConfig() {
        // Requests the ad for the bottom position. On success with a config object, its title and
        // URLs go into the bottom state and its show URL is reported. Otherwise the state keeps
        // its current values.
        this.disposable = AdRequestManager().buildRequest().withProductName("MyMoney")
                .addPositionIndexes("BBKDBGW").requestAd()
                .subscribe({ bean: ResponseBean ->
                    if (bean.isSuccess && bean.firstConfigObject != null) {
                        val num = bean.firstConfigObject
                        bottomCounselorValue.update {
                            it.copy(
                                    title = num.title,
                                    gotoUrl = num.gotoUrl,
                                    clickUrl = num.clickUrl,
                            )
                        }
                        AdMasterHelper.instance.reportDownloadUrls(num.showUrl)
                    } else {
                        bottomCounselorValue.update { it.copy() }
                    }
                }, { th: Throwable? ->
                    bottomCounselorValue.update { it.copy() }
                    LogHelper.logException("广告", "", "CloudReportLibraryVM", "loadAdError", th)
                })
        // The subscription is registered with addDisposable right after subscribing, because the
        // field itself is reassigned by the top loader as well.
        addDisposable(this.disposable)
    }

    fun loadReportForm(
            silentLoading: Boolean = true,
            userCache: Boolean = false,
            loadSuccess: () -> Unit = {},
    ) {
        // The key is built from both request paths joined, matching the single combined request
        // made in fetchFromNetwork.
        val cacheKey = CacheRepositoryHelper.buildKey("/cul/screen/report/myFavorite/cul/screen/report/library")
        vmLaunchOnError(block = {
            if (!silentLoading) {
                // Only a visible load shows the spinner; silent loads refresh without it.
                uiStateValue.update { it.copy(loading = true) }
            }
            var loadDataSuccess = false
            object : RxNetworkBoundResource<String>(Dispatchers.IO) {
                override fun shouldLoadFromDb(): Boolean {
                    // The cache is used when the caller asks for it or when the device is offline.
                    // For example, reloadReportForm passes userCache=true, so it reads the cache
                    // even when online.
                    return userCache || !NetworkUtils2.isNetworkAvailable(BaseApplication.context)
                }

                override suspend fun loadFromDb(): String {
                    // A missing cache entry becomes the empty string, the same value emptyValue
                    // reports.
                    return CacheRepositoryHelper.getCache().get(cacheKey, String::class.java) ?: ""
                }

                override fun isNetworkAvailable(data: String?): Boolean {
                    return NetworkUtils2.isNetworkAvailable(BaseApplication.context)
                }

                override suspend fun fetchFromNetwork(): String {
                    // Both paths go in one request, and the collector below reads each list back
                    // from the response object by its path. A null body yields the empty string.
                    return reportApi.reportList(YunReportApi.ReportPathBody(paths = arrayListOf("/cul/screen/report/myFavorite", "/cul/screen/report/library")))
                            .body()
                            ?.string() ?: ""
                }

                override suspend fun saveCallResult(result: String) {
                    // The raw body is stored, so cached and fresh data are parsed by the same
                    // code.
                    CacheRepositoryHelper.put<String>(cacheKey, result)
                }

                override fun emptyValue(): String {
                    return ""
                }
            }.result
                    .catch { e ->
                        // errors after a successful load are only logged
                        if (!loadDataSuccess) {
                            // Before any success, the error is rethrown so that it reaches
                            // onError. Once data has been applied, a later failure is only logged.
                            throw e
                        }
                        LogHelper.logCaught("神象云账本", "suicloud", "CloudReportLibraryVM", e)
                    }
                    .collect {
                        // An empty string means there is no cache and no response body. The
                        // no-network state is set only when the device is offline. A visible load
                        // that ends without data clears the loading flag after the flow completes.
                        if (it.isNotEmpty()) {
                            // JSONObject throws on malformed text. The catch above covers only
                            // upstream errors, so an exception thrown here goes to onError.
                            val jsonObject = JSONObject(it)
                            val myFavoriteList = arrayListOf<YunReportApi.ReportForm>()
                            val libraryFormList = arrayListOf<YunReportApi.ReportForm>()
                            (jsonObject.optJSONArray("/cul/screen/report/myFavorite")?.toString() ?: "").let {
                                if (it.isNotEmpty()) {
                                    myFavoriteList.addAll(JsonUtils3.fromJsonList(it, YunReportApi.ReportForm::class.java))
                                }
                            }
                            (jsonObject.optJSONArray("/cul/screen/report/library")?.toString() ?: "").let {
                                if (it.isNotEmpty()) {
                                    libraryFormList.addAll(JsonUtils3.fromJsonList(it, YunReportApi.ReportForm::class.java))
                                }
                            }
                            // This maps a report path to the favorite's time range. If two
                            // favorites share a path, the last one's value wins.
                            val culCodeTimeRangeMap = mutableMapOf<String, String>()
                            myFavoriteList.forEach {
                                culCodeTimeRangeMap[it.culInfo.path] = it.timeRangeJson ?: ""
                            }
                            uiStateValue.update { state ->
                                state.copy(
                                        loading = false, noNetwork = false,
                                        myFavoriteFormList = myFavoriteList,
                                        libraryFormList = libraryFormList.map {
                                            // A library form with no matching favorite gets an
                                            // empty time range. For example, a favorite at /a with
                                            // range R gives library form /a the range R, while
                                            // library form /b gets "".
                                            it.copy(timeRangeJson = culCodeTimeRangeMap[it.culInfo.path]
                                                    ?: "")
                                        },
                                )
                            }
                            // This is set before loadSuccess runs. As a result, errors after this
                            // point are only logged, and the check after the flow does not reset
                            // loading again.
                            loadDataSuccess = true
                            loadSuccess()
                        } else if (!NetworkUtils2.isNetworkAvailable(AppContextHolder3.getContext())) {
                            uiStateValue.update {
                                it.copy(loading = false, noNetwork = true)
                            }
                        }
                    }
            if (!silentLoading && !loadDataSuccess) {
                // This runs after the flow completes and clears the spinner for a visible load
                // that produced no data, such as an online empty result.
                uiStateValue.update { it.copy(loading = false) }
            }
        }, onError = { throwable ->
            if (throwable !is CancellationException) {
                LogHelper.logCaught("神象云账本", "suicloud", "CloudReportLibraryVM", throwable)
                //不管是silentLoading true false 都判断一遍
                CacheRepositoryHelper.exists(cacheKey)
                if (!silentLoading) {
                    // A visible load shows the error and posts Default. A silent load only shows a
                    // toast, with a different fallback text.
                    ToastUtils.show(ErrorMessage.of(throwable) ?: "加载失败，请重试")
                    dispatchDefaultEvent()
                } else {
                    ToastUtils.show(ErrorMessage.of(throwable) ?: "更新数据失败")
                }
            }
        })
    }

    fun reloadReportForm() {
        // Runs a visible load that reads from the cache first.
        loadReportForm(false, true)
    }

    /**
     * Logs a click event named from the current tab and the report name, then routes to the
     * preview page with the form and the library flag as extras.
     */
    fun openReportPreview(context: Context, reportForm: YunReportApi.ReportForm, isLibraryPage: Boolean) {
        // 报表库页_我的收藏_报表名称
        EventTracker6.logClickEvent(
                "报表库页_%s_%s".format(uiState.value.currentTabName, reportForm.name)
        )
        MRouter.get()
                .build("/cloudbook/report_preview")
                .withParcelable("extra.report.form", reportForm)
                .withBoolean("extra.report.isLibraryPage", isLibraryPage)
                .navigation(context)
    }

    fun loadTopCounselorConfig() {
        // Works the same way as loadBottomCounselorConfig but for the top position, and it also
        // copies picUrl.
        this.disposable = AdRequestManager().buildRequest().withProductName("MyMoney")
                .addPositionIndexes("BBKYSGW").requestAd().subscribe({ bean: ResponseBean ->
                    if (bean.isSuccess && bean.firstConfigObject != null) {
                        val num = bean.firstConfigObject
                        topCounselorValue.update {
                            it.copy(
                                    title = num.title,
                                    picUrl = num.picUrl,
                                    gotoUrl = num.gotoUrl,
                                    clickUrl = num.clickUrl,
                            )
                        }
                        AdMasterHelper.instance.reportDownloadUrls(num.showUrl)
                    } else {
                        topCounselorValue.update { it.copy() }
                    }
                }, { th: Throwable? ->
                    topCounselorValue.update { it.copy() }
                    LogHelper.logException("广告", "", "CloudReportLibraryVM", "loadAdError", th)
                })
        addDisposable(this.disposable)
    }

    fun changeTab(currentTabName: String) {
        // The state is updated before tracking, so openReportPreview later reads this tab name
        // when it builds its event name.
        uiStateValue.update { it.copy(currentTabName = currentTabName) }
        // 报表库页_顶部导航_Tab页签
        EventTracker6.logClickEvent(
                "报表库页_顶部导航_%s".format(currentTabName)
        )
    }

    /**
     * Holds the subscription from whichever ad loader ran last. Reading it before either loader
     * has run throws, because the field is lateinit.
     */
    lateinit var disposable: Disposable
}
