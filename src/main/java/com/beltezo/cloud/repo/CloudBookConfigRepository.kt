/*
 * Reads and writes per-book configuration strings by combining a local cache, keyed by the current
 * book name plus the config key, with a remote preference API. The load methods return cold flows
 * on the IO dispatcher. Each emits the cached value first, then the server value when the network
 * is available and the value differs, storing it back. The setters push changes to the server on
 * the IO dispatcher, and setConfig updates the cache only after a successful upload. The companion
 * supplies locally built default entrance, panel and permission configs.
 */
package com.beltezo.cloud.repo

import com.beltezo.book.preference.FunctionEntranceConfig
import com.beltezo.cache.RxCacheUniqueName
import com.beltezo.cloud.api.PreferenceApi
import com.beltezo.cloud.api.PreferenceConfigApi
import com.beltezo.cloud.data.PanelConfig
import com.beltezo.cloud.data.PanelItem
import com.beltezo.cloud.data.PanelObj
import com.beltezo.cloud.data.Permission
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext
import unnamed.AccountBookUtils
import unnamed.AppContextHolder
import unnamed.HomePageNavConfig
import unnamed.NetworkUtils
import unnamed.Permissions
import unnamed.RxCacheManager

class CloudBookConfigRepository {

    companion object {

        /**
         * Builds the default home navigation as two rows, five entries then four, in the listed
         * order.
         */
        fun createEntranceConfig(): HomePageNavConfig {
            val first = listOf(
                FunctionEntranceConfig.corporationEntry,
                FunctionEntranceConfig.budgetEntry,
                FunctionEntranceConfig.accountEntry,
                FunctionEntranceConfig.loanCenterEntry,
                FunctionEntranceConfig.serviceEntry
            )
            val second = listOf(
                FunctionEntranceConfig.transListEntry,
                FunctionEntranceConfig.projectEntry,
                FunctionEntranceConfig.reportEntry,
                FunctionEntranceConfig.settingEntry
            )
            return HomePageNavConfig(first, second)
        }

        fun createPanelConfig(): PanelConfig {
            // Every panel item starts with an amount of "0.00", and the two nulls leave
            // PanelConfig's other fields null.
            val panelList = mutableListOf(
                PanelItem("", "本月支出", "EXPENSE_MONTH", "0.00"),
                PanelItem("", "本月收入", "INCOME_MONTH", "0.00"),
                PanelItem("", "本月结余", "BALANCE_MONTH", "0.00")
            )
            return PanelConfig(panelList, null, null)
        }

        fun createPermissions(): Permissions {
            return Permissions(
                listOf(Permission("记账", "01", 1))
            )
        }
    }

    /**
     * Opened on first use, and every entry shares this one cache, kept apart only by the
     * book-prefixed key.
     */
    private val cache by lazy {
        RxCacheManager.createCache(
            AppContextHolder.application,
            RxCacheUniqueName.SUI_CLOUD_CONFIGS_CACHE.cacheName
        )
    }

    private val api by lazy {
        PreferenceApi.getApi()
    }

    /**
     * Because this is a getter, each access reads the book that is current at that moment.
     */
    private val bookId get() = AccountBookUtils.getCurrentBookName()
    /**
     * For example, with cached "a" and server "b" the flow emits "a" then "b" and caches "b".
     * Equal values, or a response without the key, give only the single cached emission, which is
     * "" when nothing is cached.
     */
    fun loadConfig(configKey: String) = flow {
        val defConfig = cache.get("$bookId-$configKey", String::class.java) ?: ""
        emit(defConfig)
        // The double negation reduces to "network available", so offline collectors get only the
        // cached value.
        if (!NetworkUtils.isNetworkAvailable(AppContextHolder.application).not()) {
            // 从服务器取配置
            val apiConfig = api.getBookConfig(arrayListOf(configKey))
            val config = apiConfig.data?.find { it.key == configKey }
            if (config != null && defConfig != config.value) {
                emit(config.value)
                cache.put("$bookId-$configKey", config.value)
            }
        }
    }
        .flowOn(Dispatchers.IO)

    /**
     * Despite the nullable return type, a missing entry yields "".
     */
    fun getLocalConfig(key: String): String? {
        return cache.get("$bookId-$key", String::class.java) ?: ""
    }

    fun loadMainPageConfig(configKey: String):Flow<String>{
        // This anonymous subclass supplies only fetch; caching and emission order come from
        // LoadConfig.result.
        return object :LoadConfig(configKey){
            override suspend fun fetch(): String {
                return api.getMainPageConfig(configKey).config
            }
        }.result
    }

    /**
     * Declared inner so it can reach the repository's cache and bookId, and subclasses may
     * override readCache and writeCache.
     */
    abstract inner class LoadConfig(val key: String) {

        open fun readCache(): String {
            return cache.get("$bookId-$key", String::class.java) ?: ""
        }

        open fun writeCache(config: String) {
            cache.put("$bookId-$key", config)
        }

        abstract suspend fun fetch(): String

        /**
         * The flow is built at construction but stays cold, so readCache and fetch run only on
         * collection. Unlike loadConfig, the second emission is re-read from the cache after
         * writing.
         */
        val result = flow {
            val defConfig = readCache()
            emit(defConfig)
            if (!NetworkUtils.isNetworkAvailable(AppContextHolder.application).not()) {
                // 从服务器取配置
                val apiConfig = fetch()
                if (defConfig != apiConfig) {
                    writeCache(apiConfig)
                    emit(readCache())
                }
            }
        }
            .flowOn(Dispatchers.IO)
    }

    /**
     *
     * @param key 配置key
     * @param panelTypes 面板类型
     * @param fillData 是否填充数据
     */
    fun loadTopBoardConfig(
        key: String,
        panelTypes: List<String>,
        fillData:Boolean = true
    ) = flow {
        // There is no cache and no network check here, so an exception from the call reaches the
        // collector.
        val mTopConfig = api.getTopConfig(
            accountBookId = bookId, body = PreferenceApi.TopConfigBody(key,panelTypes,fillData))
        emit(mTopConfig.data)

    }.flowOn(Dispatchers.IO)

    /**
     * For example, "main.nav_config" skips the upload, so isSucceed stays false, the cache is
     * untouched and false is returned.
     */
    suspend fun setConfig(configKey: String, configValue: String): Boolean = run {
        var isSucceed = false
        withContext(Dispatchers.IO) {
            // 主页导航配置不上传到服务器
            if ("main.nav_config" != configKey) {
                val configItem = api.updateBookConfig(
                    hashMapOf(
                        "configs" to arrayListOf(
                            PreferenceConfigApi.ConfigItem(configKey, configValue)
                        )
                    )
                )
                isSucceed = configItem.isSuccessful
            }

            // The cache is written only after the server confirms, so a failed upload leaves the
            // old cached value.
            if (isSucceed) {
                cache.put("$bookId-$configKey", configValue)
            }
        }

        return isSucceed
    }

    suspend fun setPreferenceConfig(key:String, configBody:PreferenceApi.PreferenceConfigUpdateBody){
        withContext(Dispatchers.IO){
            // The call's result is discarded and nothing is cached.
            api.setPreferenceConfig(accountBookId = bookId, key = key, body = configBody)
        }

    }
    suspend fun setTopBoardConfig(panelConfig:List<PanelObj>){
        withContext(Dispatchers.IO){
            // The panels are sent under a "configs" field without the book id that
            // setPreferenceConfig passes.
            api.setTopConfig(
                hashMapOf("configs" to panelConfig)
            )
        }
    }

}
