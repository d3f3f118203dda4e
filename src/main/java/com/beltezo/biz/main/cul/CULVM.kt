/*
 * Backs a screen that shows the current book's CUL configuration text and lets the book be
 * upgraded to the engine's configuration version, reporting each outcome through LiveData fields.
 * loadConfig runs a network-bound resource whose callbacks share the config and configKey fields.
 * The cached EtagContent is read first, and its etag is sent with the download. A fresh body then
 * replaces config and is written back to the cache. Flow failures fall back to cached text, and
 * any error left over is mapped onto networkUnavailable, errorMessage or an empty configData,
 * while updateCulFile calls loadConfig again after a successful upgrade.
 */
package com.beltezo.biz.main.cul

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.cloud.cul.CheckUpdateApi
import com.beltezo.cloud.manager.StoreManager
import com.beltezo.data.kv.AppKv
import com.beltezo.http.ApiError
import com.ixterio.cometengine.core.CulEngine
import com.ixterio.cometengine.core.cache.CulCacheRepository
import com.ixterio.cometengine.core.cache.CulNetworkBoundResource
import java.net.ConnectException
import java.net.UnknownHostException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.withContext
import unnamed.AppContextHolder3
import unnamed.AppPreferences
import unnamed.CloudStoreApi
import unnamed.CulDownloadDefaults
import unnamed.EtagContent
import unnamed.ErrorMessage
import unnamed.LogHelper
import unnamed.NetworkUtils2

/**
 * Keeps config and configKey between loadConfig calls, so a repeat load of the same book can reuse
 * the last etag and content.
 */
class CULVM : BaseViewModel() {
    /**
     * CUL配置
     */
    val configData = MutableLiveData<String>()
    /**
     * Set to true only by loadConfig, when a run with isFetch false yields empty text.
     */
    val emptyState = MutableLiveData<Boolean>()

    /**
     * 错误信息
     */
    val errorMessage = MutableLiveData<String>()

    /**
     * 更新检查结果
     */
    val updateResult = MutableLiveData<CheckUpdateApi.CheckUpdateResp>()
    /**
     * Set to true by updateCulFile when the upgrade response is unsuccessful or the call throws;
     * it is never reset here.
     */
    val updateFailed = MutableLiveData<Boolean>()

    /**
     * 是否正在加载中
     */
    val loading: MutableLiveData<Boolean> = MutableLiveData<Boolean>()

    /**
     * 无网络
     */
    val networkUnavailable: MutableLiveData<Boolean> = MutableLiveData<Boolean>()

    /**
     * 是否使用了缓存数据
     */
    var cacheUsable = true

    /**
     * 配置内容
     */
    var config: EtagContent? = null

    // The cache key of the book that `config` belongs to.
    private var configKey = ""

    // 云账本API服务
    private val api: CloudStoreApi by lazy {
        // Created on first use, so a view model that never fetches config builds no service.
        CloudStoreApi.createService()
    }

    /**
     * Makes no network request: it parses the update info already stored in AppKv on the IO
     * dispatcher and posts the result.
     */
    fun checkAppUpdate() {
        vmScopeLaunch(block = {
            updateResult.value = withContext(Dispatchers.IO) { CheckUpdateApi.CheckUpdateResp.fromJson(AppKv.instance.appCheckUpdateInfo)}
        })
    }

    /**
     * 加载配置数据
     */
    fun loadConfig(needUseCacheData: Boolean = false, isFetch: Boolean = true) {
        vmLaunchOnError(block = {
            loading.value = true

            var responseSuccess = false

            val cacheKey = CulCacheRepository.buildCacheKey(StoreManager.getCurrentBook()?.bookId?:"",CulCacheRepository.HomeConfigName.name)
            // Another book's config is dropped, so neither its etag nor its content is used here.
            if (cacheKey != configKey) config = null
            configKey = cacheKey
            object : CulNetworkBoundResource<String>(Dispatchers.IO) {

                override fun shouldSkipUnchanged(): Boolean {
                    return true
                }

                // 判断是否需要获取网络数据
                override fun shouldFetch(data: String?): Boolean {
                    // 检查是否应该使用缓存数据
                    val useCacheData = needUseCacheData && !data.isNullOrEmpty()
                    // 更新缓存使用状态
                    cacheUsable = useCacheData
                    // Fetches only when cached text is not being reused and isFetch allows it;
                    // e.g. needUseCacheData true with cached "abc" skips the network and leaves
                    // cacheUsable true, while needUseCacheData false fetches whenever isFetch is
                    // true.
                    return !useCacheData
                            && isFetch
                }

                override fun hasLocalCache(): Boolean {
                    // True when the caller asked for cached data or the engine reports that the
                    // user is not new.
                    return needUseCacheData
                            || !CulEngine.configSetting.isNewUser()
                }

                // 从缓存加载数据
                override suspend fun loadFromCache(): String {
                    val cacheContent = CulCacheRepository.readValue(cacheKey)
                    // A missing or empty cache entry yields empty text and leaves config
                    // untouched, so a config kept from an earlier load of the same book still
                    // supplies the etag.
                    if (cacheContent.isNullOrEmpty()) return ""

                    val content = EtagContent.parse(cacheContent)
                    // Storing the parsed entry gives fetchFromNetwork its etag and its fallback
                    // content.
                    config = content
                    return content.content
                }

                // 缓存网络数据
                override suspend fun saveFetchResult(result: String) {
                    // The result argument is ignored and the config field is written instead, only
                    // when it holds non-empty content, so an empty download does not overwrite the
                    // cache entry.
                    if (config != null && !config?.content.isNullOrEmpty()) {
                        CulCacheRepository.put(cacheKey, config!!.toJson())
                    }
                }

                // 从网络API获取数据
                override suspend fun fetchFromNetwork(): String {
                    val start = System.currentTimeMillis()
                    // An empty etag is sent when nothing is known yet, e.g. right after a book
                    // switch cleared config.
                    val etag = config?.etag ?: ""
                    val response = CulDownloadDefaults.downloadStoreWithDefaults(api, param = etag)
                    // Starts from the previous content, so an unsuccessful response returns the
                    // old text rather than an empty string.
                    var data = config?.content ?: ""
                    if (response.isSuccessful) {
                        // On a successful response the old content is dropped, and only a
                        // non-empty body puts text back.
                        data = ""
                        val responseEtag = response.headers()["etag"] ?: ""
                        val responseData = response.body()?.string() ?: ""
                        if (responseData.isEmpty()) {
                            LogHelper.logDetailed(
                                "COMET",
                                "MyMoney",
                                "CULVM",
                                "Fetch empty data, BookId: ${StoreManager.getCurrentBookLiveData().value?.bookId}, Token：${if (AppPreferences.getAccessToken().isNullOrEmpty()) "empty" else "***"}, etag: $responseEtag, time: ${System.currentTimeMillis() - start}"
                            )
                        } else {
                            // The new etag and body replace config together, so saveFetchResult
                            // persists them as one entry.
                            config = EtagContent(responseEtag, responseData)
                            data = responseData
                        }
                    }
                    // Reached whenever the request returns without throwing, whether or not the
                    // response was successful; collect relies on it to accept empty text.
                    responseSuccess = true
                    return data
                }
            }.resultFlow.catch {
                // 请求失败，从本地缓存加载
                val cacheContent = CulCacheRepository.readValue(cacheKey)
                // With no cached text the original error is rethrown and ends in onError.
                if (cacheContent.isNullOrEmpty()) throw it
                emit(EtagContent.parse(cacheContent).content)
            }.collect { data ->
                if (data.isNotEmpty() || responseSuccess) {
                    // Empty text after a completed request comes from a successful response with
                    // an empty body; the screen then gets whatever config still holds, or an empty
                    // string.
                    if (responseSuccess && data.isEmpty()) {
                        LogHelper.logMessage(
                            "COMET",
                            "MyMoney",
                            "CULVM",
                            "Cache save failed, network data exist: ${config?.content.isNullOrEmpty().not()}, BookId: ${StoreManager.getCurrentBookLiveData().value?.bookId}, Token：${if (AppPreferences.getAccessToken().isNullOrEmpty()) "empty" else "***"}"
                        )
                        configData.value = config?.content ?: ""
                    } else {
                        configData.value = data
                    }
                    loading.value = false
                }
                // Checked separately from the branch above: with isFetch false no request runs, so
                // responseSuccess stays false and empty text marks the empty state.
                if (data.isEmpty() && !isFetch) {
                    emptyState.value = true
                    loading.value = false
                }
            }
        }, onError = { throwable ->
            loading.value = false
            val msg = throwable.message ?: ""
            if (throwable is ApiError) {
                // Only ApiError carries rawError; a cancellation wrapped inside it clears the text
                // and logs the full stack rather than a caught error.
                when((throwable.rawError)){
                    is CancellationException -> {
                        configData.value = ""
                        LogHelper.logMessage(
                            "COMET",
                            "MyMoney",
                            "CULVM",
                            Log.getStackTraceString(throwable)
                        )
                    }
                    else -> {
                        // 检查是否为网络连接问题
                        if ((throwable.rawError?.cause is UnknownHostException || throwable.rawError?.cause is ConnectException)
                            && !NetworkUtils2.isNetworkAvailable(AppContextHolder3.context)
                        ) {
                            // Reported as no network only when the cause is a host or connect
                            // failure and the device has no network; the return skips clearing
                            // configData, so earlier text stays shown.
                            networkUnavailable.value = true
                            return@vmLaunchOnError
                        }

                        // 检查是否为令牌无效问题
                        if (msg.contains("InvalidTokenException")) {
                            configData.value = ""
                            // Falls back to a fixed re-login message when the error body yields no
                            // message.
                            errorMessage.value = ErrorMessage.parse(throwable) ?: "授权失效，请尝试重新登录。"
                        } else {
                            configData.value = ""
                            LogHelper.logCaught("COMET", "MyMoney", "CULVM", throwable)
                        }
                    }
                }
            } else {
                configData.value = ""
                // On the JVM, coroutine cancellation uses this same exception type, so cancelled
                // loads are not logged as errors.
                if (throwable !is CancellationException) {
                    LogHelper.logCaught("COMET", "MyMoney", "CULVM", throwable)
                }
            }
        })
    }

    /**
     * Upgrades the current book from its recorded culVersion to the engine's configuration
     * version, which is passed as both the target and the destination version.
     */
    fun updateCulFile(){
        vmLaunchOnError(block = {
            messageLiveData.value = "账本更新中"
            val vo = StoreManager.getCurrentBook()?.toAccountBookVo()
            val response =
                CheckUpdateApi.createApi().update(
                    bookId = StoreManager.getCurrentBook()?.bookId ?: "",
                    targetCulVersion = CulEngine.getConfigVersion(),
                    fromCulVersion = vo?.culVersion ?: "",
                    toCulVersion = CulEngine.getConfigVersion()
                )
            if (!response.isSuccessful) {
                errorLiveData.value = "账本升级失败"
                updateFailed.value = true
                LogHelper.logDetailed(
                    "COMET",
                    "MyMoney",
                    "CULVM",
                    "升级账本失败(${vo?.cloudBookId})：${response.errorBody()?.string() ?: ""}"
                )
            } else {
                errorLiveData.value = "账本升级成功"
                // Refreshes the book list bypassing its cache, then reloads config with defaults:
                // no cache reuse and a network fetch.
                StoreManager.getCloudBookList(notUseCache = true)
                loadConfig()
            }
        }, onError = {
            errorLiveData.value = "账本升级失败"
            updateFailed.value = true
            LogHelper.logCaught("COMET", "MyMoney", "CULVM", it)
        })

    }


    companion object
}
