package com.beltezo.cloud.ui.report.vm

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import androidx.lifecycle.viewModelScope
import com.beltezo.cloud.api.YunReportApi
import com.beltezo.cloud.domain.CacheRepositoryHelper
import com.beltezo.cloud.domain.RxNetworkBoundResource
import com.beltezo.cloud.manager.PermissionManager
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.utils.saveBitmapToCacheWithMaxSize
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import unnamed.AppContextHolder
import unnamed.BaseApplication
import unnamed.ErrorMessage
import unnamed.JsonUtils
import unnamed.LogHelper
import unnamed.NetworkUtils
import unnamed.ReportFormUiState
import unnamed.ToastUtils

/**
 * 报表列表的ViewModel类
 */
class CloudReportFormVM : BaseViewModel() {

    private val _uiStateFlow = MutableStateFlow(ReportFormUiState())

    private val reportApi: YunReportApi by lazy { YunReportApi.getApi() }

    fun loadReportForm(key: String, silentLoading: Boolean = false) {
        vmLaunchOnError({
            if (!silentLoading) {
                _uiStateFlow.update { it.copy(loading = true) }
            }
            // Runs alongside the report load and is not awaited.
            refreshPermission(this)
            // Becomes true once a non-empty result has been shown; after that, flow errors are
            // only logged so the displayed list stays.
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
                        val json = JSONObject(value)
                        val formList = arrayListOf<YunReportApi.ReportForm>()
                        val tmp = json.optJSONArray("/cul/screen/report/myFavorite")?.toString().orEmpty()
                        if (tmp.isNotEmpty()) {
                            formList.addAll(JsonUtils.fromJsonList(tmp, YunReportApi.ReportForm::class.java))
                        }
                        _uiStateFlow.update { it.copy(loading = false, noNetwork = false, formList = formList) }
                        loadSuccess = true
                    } else if (!NetworkUtils.isNetworkAvailable(AppContextHolder.get())) {
                        _uiStateFlow.update { it.copy(loading = false, noNetwork = true) }
                    }
                }
        }, {
            // Cancellation, such as when the scope ends, is neither logged nor shown.
            if (it !is CancellationException) {
                LogHelper.error("神象云账本", "suicloud", "CloudReportFormVM", it)
                CacheRepositoryHelper.exists(key)
                // A silent refresh keeps the current list and loading flag; only a visible load
                // clears the spinner.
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
        viewModelScope.launch {
            _uiStateFlow.update { it.copy(startShare = true) }
            messageLiveData.postValue("")
        }
    }

    fun onGetShareBitmap(context: Context, bitmap: Bitmap) {
        vmLaunchOnError({
            // Compressing and writing the file runs off the main thread.
            val result = withContext(Dispatchers.IO) {
                context.saveBitmapToCacheWithMaxSize(
                    bitmap,
                    format = Bitmap.CompressFormat.JPEG,
                    maxSize = 2048,
                )
            }
            // A failed save is rethrown so it reaches the handler below and shows the share-failed
            // toast.
            result.getOrThrow()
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
        scope.launch {
            PermissionManager.loadPermissions()
        }
    }

    private inner class ReportFavoriteResource(
        private val cacheLoader: (CacheRepositoryHelper) -> String?,
        private val key: String,
        dispatcher: CoroutineDispatcher,
    ) : RxNetworkBoundResource<String>(dispatcher) {
        override fun emptyValue(): String = ""

        override suspend fun loadFromDb(): String? = cacheLoader(CacheRepositoryHelper)

        override suspend fun saveCallResult(result: String) {
            CacheRepositoryHelper.put(key, result)
        }

        override suspend fun fetchFromNetwork(): String {
            val response = reportApi
                .reportList(YunReportApi.ReportPathBody(listOf("/cul/screen/report/myFavorite")))
            // A non-2xx response is turned into "", the same as emptyValue(), so the collector
            // treats it as no data rather than an error.
            return if (response.isSuccessful) response.body()?.string().orEmpty() else ""
        }

        override fun isNetworkAvailable(data: String?): Boolean {
            val context: Application = BaseApplication.context
            return NetworkUtils.isNetworkAvailable(context)
        }

        /**
         * The cache is always read first so a cached list can show before the network returns.
         */
        override fun shouldLoadFromDb(): Boolean = true
    }
}
