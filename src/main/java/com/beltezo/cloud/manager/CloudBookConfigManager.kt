/*
 * Singleton that holds per-book key/value settings for the current account book and keeps them in
 * step with the server. An observer on the current-book LiveData points curConfig at the map for
 * that book's id, creating the map the first time the id is seen. Reads go through curConfig, and
 * on a miss a background fetch emits the disk-cached value first and then the API value. Each
 * write path shown ends in updateConfig, which publishes the pair through configChanges; the file
 * also covers the top-board panel config, pending label changes merged into a global config, and
 * permission loads.
 */
package com.beltezo.cloud.manager

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.annotation.MainThread
import com.beltezo.base.mvvm.EventLiveData
import com.beltezo.cache.RxCacheUniqueName
import com.beltezo.cloud.api.CloudBookApi
import com.beltezo.cloud.api.PreferenceApi
import com.beltezo.cloud.data.PanelConfig
import com.beltezo.cloud.data.PanelObj
import com.beltezo.cloud.repo.CloudBookConfigRepository
import com.beltezo.vendor.rxcache.model.CacheResult
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AccountBookUtils
import unnamed.AccountManager
import unnamed.AppContextHolder
import unnamed.AppContextHolder3
import unnamed.TypedBase
import unnamed.JsonUtils3 as JsonParser2
import unnamed.Logger2
import unnamed.RxCacheManager
import unnamed.NetworkUtils
import java.util.HashMap
import org.json.JSONObject

/**
 * 账本配置
 */
object CloudBookConfigManager : BaseConfigManger() {

    private val repository = CloudBookConfigRepository()

    /**
     * Read on every access, so fetchConfig's cache key follows whichever book is current when the
     * fetch runs.
     */
    private val bookKey: String
        get() {
            return AccountBookUtils.getCurrentBookName()
        }

    /**
     * Must run on the main thread because observeForever requires it; the observer is never
     * removed. Maps are kept per bookId, so switching back to a book reuses the values already
     * held for it.
     */
    private fun observeBook() {
        StoreManager.getCurrentBookLiveData().observeForever {
            if (it != null) {
                val bookId = it.bookId
                var configMap: HashMap<String, String>? = this.configMap[bookId]
                if (configMap == null) {
                    configMap = HashMap()
                    this.configMap.put(bookId, configMap)
                }
                curConfig = configMap
            }
        }
    }

    /**
     * 获取config配置值，本地没有时从服务端拉取
     */
    fun getConfigValue(configKey: String): String {
        // A miss returns "" rather than null; the real value reaches callers later through
        // configChanges once fetchConfig's result passes through updateConfig.
        val value = curConfig[configKey]
        if (value == null) {
            // Each miss launches its own fetch, so repeated misses before the first result arrives
            // start several fetches.
            fetchConfig(configKey)
            return ""
        }
        return value
    }

    fun getConfigChanges(): EventLiveData<Pair<String, String>> = configChanges

    /**
     * Initialized before the init block below, since object property initializers and init blocks
     * run in textual order.
     */
    private val configChanges = EventLiveData<Pair<String, String>>()

    /**
     * When the object is first touched off the main thread, registration is posted to the main
     * looper; until that post runs, no book switch is observed.
     */
    init {
        // 账本观察需要在主线程注册
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Handler(Looper.getMainLooper()).post { observeBook() }
        } else {
            observeBook()
        }
    }

    private fun fetchConfig(configKey: String) {
        MainScope().launch(Dispatchers.Main) {
            val apiFlow = repository.loadConfig(configKey)
            // Combines book name and config key, e.g. book "Home" and key "addtrans.setting" give
            // "Home-addtrans.setting", so books never share a cached value.
            val cacheKey = "$bookKey-$configKey"
            val cache =
                RxCacheManager.createCache(AppContextHolder3.context, RxCacheUniqueName.FLOW_CACHE.cacheName)
            // 先发出缓存值，再发出接口值，接口值同时写入缓存
            flow<CacheResult<String>> {
                // A missing cache entry emits nothing here, so the first emission then comes from
                // the API.
                val cached = cache.load(cacheKey, object : TypedBase<String>() {})
                if (cached != null) {
                    emit(CacheResult(true, cached))
                }
                emitAll(apiFlow.map { CacheResult(false, it) })
            }.map { result ->
                if (!result.isCache) {
                    cache.save(cacheKey, result.data)
                }
                result.data
            }.distinctUntilChangedBy { JsonParser2.toJsonString(it).hashCode() }
                .flowOn(Dispatchers.IO)
                .flowOn(Dispatchers.IO)
                .onEach {
                    // Sits after flowOn, so it runs on the collector's Main dispatcher, as
                    // updateConfig's @MainThread contract needs.
                    updateConfig(configKey, it)
                }
                .catch {
                    // Any cache or API error ends the flow after logging; a value already emitted
                    // stays applied.
                    Logger2.logDebug("CloudBookConfigManager", it.message)
                }
                .collect()
        }
    }

    /**
     * With fromCache, stored JSON is parsed and returned with no network call; a parse failure is
     * logged and falls through to the server load.
     */
    suspend fun getMainTopBoardConfig(fromCache: Boolean = true): PanelConfig? {
        if (fromCache) {
            try {
                val cacheConfig = curConfig["cache_key_top_board"]
                cacheConfig?.apply {
                    return JsonParser2.fromJsonClass(PanelConfig::class.java, this)
                }
            } catch (exception: Exception) {
                Logger2.logException("\u795e\u8c61\u4e91\u8d26\u672c", "suicloud", "CloudBookConfigManager", exception)
            }
        }

        // Starts from the default given by createPanelConfig, which is returned when the server
        // fails or sends no matching entry.
        var config: PanelConfig? = CloudBookConfigRepository.createPanelConfig()
        repository.loadTopBoardConfig("build-in-main-page", arrayListOf("board-panel-metric"))
            .catch {
                Logger2.logException("\u795e\u8c61\u4e91\u8d26\u672c", "suicloud", "CloudBookConfigManager", it)
            }
            .collect { list ->
                val panelConfig =
                    list?.firstOrNull { it.configType == "board-panel-metric" }?.parseConfig()

                panelConfig?.apply {
                    // When picUrl is blank, the current book's display icon supplies both picUrl
                    // and picId.
                    if (picUrl.isNullOrBlank()) { //兼容老数据
                        this.picUrl = StoreManager.getCurrentBook()?.displayIcon?.getUrl()
                        this.picId = StoreManager.getCurrentBook()?.displayIcon?.getId()
                    }
                    config = this
                    // Caching the server result lets the next fromCache call skip the network.
                    curConfig["cache_key_top_board"] = JsonParser2.toJsonString(config)
                }
            }
        //兼容老数据 少，填充
        config?.let { panelConfig ->
            val dis = if (panelConfig.indexList.isEmpty()) 0 else 3 - panelConfig.indexList.size
            for (index in 0 until dis) {
                panelConfig.indexList.add(panelConfig.indexList[panelConfig.indexList.size - 1])
            }
        }
        return config
    }


    /**
     * 设置首页小卡片配置
     *
     * 顺便更新小卡片的缓存
     */
    suspend fun setMainTopBoardConfig(panelConfig: PanelConfig) {
        // Items that are not displayed get placeholder text as their metricValue before
        // serialization.
        panelConfig.indexList.forEach {
            if (it.isNotDisplay()) {
                it.metricValue = "点此设置"
            }
        }
        val panelItems = arrayListOf(
            PanelObj(
                "build-in-main-page",
                "board-panel-metric",
                JsonParser2.toJsonString(panelConfig)
            )
        )
        // The local cache is updated only after setTopBoardConfig returns; if that call throws,
        // curConfig keeps the previous board.
        repository.setTopBoardConfig(panelItems)
        curConfig["cache_key_top_board"] = JsonParser2.toJsonString(panelConfig)
    }

    /**
     * 获取快速记账配置
     */
    fun getAddTransSetting(fromCache: Boolean): String {
        if (fromCache) {
            try {
                // Looks in memory first, then local repository storage; a non-empty local value is
                // copied into curConfig so later calls hit memory, and an empty one counts as
                // missing.
                val setting = curConfig["addtrans.setting"] ?: repository.getLocalConfig("addtrans.setting")
                    ?.takeIf { it.isNotEmpty() }?.also {
                        curConfig["addtrans.setting"] = it
                    }
                if (setting != null) {
                    return setting
                }
            } catch (exception: Exception) {
                Logger2.logException("\u795e\u8c61\u4e91\u8d26\u672c", "suicloud", "CloudBookConfigManager", exception)
            }
        }
        // Falls back to getConfigValue, which may return "" and fetch in the background.
        val pref = getConfigValue("addtrans.setting")
        return pref
    }

    /**
     * 获取主页布局配置
     */
    fun getMainPageFlow(): Flow<String> {
        return repository.loadMainPageConfig("main_page")
    }

    /**
     * flowOn(Main) moves the repository load and updateConfig onto the main thread; the
     * collector's own context is unaffected.
     */
    fun loadConfig(configKey: String): Flow<String> =
        repository.loadConfig(configKey)
            .onEach {
                updateConfig(configKey, it)
            }
            .flowOn(Dispatchers.Main)

    /**
     * Empty strings and null parse results become defValue, or raise "load fail" when defValue is
     * null. The catch turns any upstream error into a single defValue emission, or rethrows it
     * when there is no default; e.g. a server "" with defValue D emits D.
     */
    fun <T : Any> loadConfigObject(configKey: String, type: Class<T>, defValue: T?): Flow<T> {
        return loadConfig(configKey).map {
            if (!it.isNullOrEmpty()) {
                JsonParser2.fromJsonClass(type, it)
            } else null
        }.map {
            it ?: defValue ?: throw Throwable("load fail")
        }.catch { e ->
            if (defValue == null) {
                throw e
            }
            emit(defValue)
        }
    }

    /**
     * 设置主页布局配置
     */
    suspend fun setMainPageLayout(layout: String?) {
        repository.setPreferenceConfig("main_page", PreferenceApi.PreferenceConfigUpdateBody("layout_mainpage", layout))
    }

    /**
     * 设置账本配置
     */
    suspend fun setConfig(configKey: String, value: String) {
        // Without a network the server write is skipped, but the value is still updated locally
        // and listeners are notified.
        if (NetworkUtils.isNetworkAvailable(AppContextHolder.application)) {
            repository.setConfig(configKey, value)
        }
        // Switched to Main because updateConfig is @MainThread, whatever dispatcher the caller
        // uses.
        withContext(Dispatchers.Main) {
            updateConfig(configKey, value)
        }
    }

    @MainThread
    override fun updateConfig(configKey: String, value: String) {
        super.updateConfig(configKey, value)
        // Every local update is published as a key-to-value pair through configChanges.
        configChanges.setValue(configKey to value)
    }

    /**
     * 为空时加载权限配置
     */
    fun loadPermissionConfigIfEmpty() {
        MainScope().launch {
            try {
                PermissionManager.loadPermissionsIfEmpty()
            } catch (e: Exception) {
                Logger2.logDebug("CloudBookConfigManager", e.message)
            }
        }
    }

    /**
     * 加载权限配置
     */
    fun loadPermissionConfigs() {
        // Personal permission configs load only after the book permissions load succeeds;
        // return@launch skips them on failure.
        MainScope().launch {
            try {
                PermissionManager.loadPermissions()
            } catch (e: Exception) {
                Logger2.logDebug("CloudBookConfigManager", e.message)
                return@launch
            }
            try {
                PersonalPermissionManager.loadPermissionConfigs()
            } catch (e: Exception) {
                Logger2.logDebug("CloudBookConfigManager", e.message)
            }
        }
    }

    fun notifyPreloadBook() {
        // Runs only for the current-book flag with a logged-in account; the call is made on IO and
        // failures are only logged.
        if (AccountBookUtils.isCurrentBookFlag() && AccountManager.hasUserAccount()) {
            MainScope().launch(Dispatchers.IO) {
                try {
                    CloudBookApi.create().notifyUserEnter()
                } catch (e: Exception) {
                    Logger2.logDebug("CloudBookConfigManager", e.message)
                }
            }
        }
    }

    /**
     * Creates the per-trade-type map on first use; a later call with the same label overwrites the
     * earlier value.
     */
    fun putChangeConfig(tradeTypeStr: String, label: String, value: Int) {
        if (curChangeConfig[tradeTypeStr] == null) {
            curChangeConfig[tradeTypeStr] = HashMap()
        }
        val map: HashMap<String, Int>? = curChangeConfig[tradeTypeStr]
        if (map != null) {
            map[label] = value
        }
    }

    /**
     * Merges pending label changes into the stored JSON two levels deep: stored {"out":{"a":1}}
     * plus pending out→{b:2} gives {"out":{"a":1,"b":2}}, and labels already present are
     * overwritten.
     */
    fun updateLabConfig() {
        if (curChangeConfig.isEmpty()) {
            return
        }
        val temp = ConfigManager.getConfig("addtrans.basic_data_label")
        val start = if (TextUtils.isEmpty(temp)) JSONObject() else JSONObject(temp)
        for (entry in curChangeConfig) {
            val key = entry.key
            val startGroupVal = start.optString(key, "")
            val changeData = if (TextUtils.isEmpty(startGroupVal)) JSONObject() else JSONObject(startGroupVal)
            for (changEntry in entry.value) {
                changeData.put(changEntry.key, changEntry.value)
            }
            start.put(key, changeData)
        }
        // Pending changes are cleared as soon as they are merged; the write then runs on IO in
        // GlobalScope under a handler that ignores exceptions.
        curChangeConfig.clear()
        GlobalScope.launch(CoroutineExceptionHandler { coroutineContext, throwable -> } + Dispatchers.IO) {
            ConfigManager.setGlobalConfig(key = "addtrans.basic_data_label", value = start.toString())
        }
    }

    /**
     * 设置默认打开账本
     */
    fun setDefaultBook(bookId: String) {
        // Empty ids are ignored, and errors from setConfig are logged, not thrown.
        if (bookId.isNotEmpty()) {
            MainScope().launch(Dispatchers.Main) {
                try {
                    setConfig("default.book_id", bookId)
                } catch (e: Exception) {
                    Logger2.logDebug("CloudBookConfigManager", e.message)
                }
            }
        }
    }
}
