/*
 * Reads and writes cloud configuration values at four levels: global, user, book and book-user. It
 * layers a per-level in-memory manager, a persistent cache and a remote API. Load methods return
 * cold flows of (fromNetwork, value) pairs that run on the IO dispatcher, and the Boolean is true
 * only for values that came from the network. Loads and saves build the same cache key from level,
 * ids and config key, so they share one cache entry per level and key. Saves go to the server
 * first and write the cache only after a successful response.
 */
package com.beltezo.cloud.repo

import com.beltezo.cache.RxCacheUniqueName
import com.beltezo.cloud.api.PreferenceConfigApi
import com.beltezo.cloud.api.PreferenceConfigApi.ConfigItem
import com.beltezo.cloud.manager.CloudBookConfigManager
import com.beltezo.cloud.manager.CloudBookUserConfigManager
import com.beltezo.cloud.manager.CloudUserConfigManager
import com.beltezo.data.CloudConfigKeyLevel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import unnamed.AccountManager
import unnamed.AppConfigManager
import unnamed.AppContextHolder
import unnamed.LogHelper
import unnamed.NetworkUtils
import unnamed.RxCacheManager

class ConfigRepository {
    /**
     * Created on first network use, so building the repository does no API setup.
     */
    private val api by lazy {
        PreferenceConfigApi.getApi()
    }

    /**
     * One cache for the whole instance, opened under a fixed cache name; every load and save of
     * any level reads or writes through it.
     */
    private val cache by lazy {
        RxCacheManager.createCache(
            AppContextHolder.getContext(),
            RxCacheUniqueName.SUI_CLOUD_CONFIGS_CACHE.cacheName
        )
    }

    fun loadGlobalConfig(
        bookId: String,
        configKey: String
    ): Flow<Pair<Boolean, String>> {
        return loadConfigForLevel(bookId, configKey, CloudConfigKeyLevel.GLOBAL)
    }

    fun loadUserConfig(
        bookId: String,
        configKey: String
    ): Flow<Pair<Boolean, String>> {
        return loadConfigForLevel(bookId, configKey, CloudConfigKeyLevel.USER)
    }

    /**
     * Loads made through this helper always send the level to the server, and default to
     * CACHE_FIRST unless the caller passes a mode.
     */
    private fun loadConfigForLevel(
        bookId: String,
        configKey: String,
        keyLevel: CloudConfigKeyLevel,
        loadMode: LoadMode = LoadMode.CACHE_FIRST
    ): Flow<Pair<Boolean, String>> {
        return loadConfig(
            bookId = bookId,
            configKey = configKey,
            cacheKey = buildCacheKey(bookId, configKey, keyLevel),
            keyLevel = keyLevel,
            isLevelContext = true,
            loadMode = loadMode
        )
    }

    /**
     * 加载指定层级的配置, 网络请求不携带层级信息
     */
    fun loadConfigAtLevelUnchecked(
        bookId: String,
        configKey: String,
        keyLevel: CloudConfigKeyLevel,
        loadMode: LoadMode
    ): Flow<Pair<Boolean, String>> {
        // The cache key still includes the level, so values fetched here without level context are
        // stored in the same entry that level-aware loads read.
        return loadConfig(
            bookId = bookId,
            configKey = configKey,
            cacheKey = buildCacheKey(bookId, configKey, keyLevel),
            keyLevel = keyLevel,
            isLevelContext = false,
            loadMode = loadMode
        )
    }

    private fun loadConfig(
        bookId: String,
        configKey: String,
        cacheKey: String,
        keyLevel: CloudConfigKeyLevel,
        isLevelContext: Boolean,
        loadMode: LoadMode
    ): Flow<Pair<Boolean, String>> {
        return flow {
            // The in-memory value is read once, when the flow is collected, before any mode is
            // chosen.
            val configValue = readConfig(configKey, keyLevel)

            // USER level asks the server without the book id, while the other levels send it;
            // without level context only book id and key are sent.
            suspend fun loadFromNetwork(): String? {
                try {
                    val response = if (isLevelContext) {
                        if (keyLevel == CloudConfigKeyLevel.USER) {
                            api.getConfigByLevelWithoutBookId(
                                arrayListOf(configKey),
                                keyLevel.value
                            )
                        } else {
                            api.getConfigByLevelWithBookId(
                                bookId,
                                arrayListOf(configKey),
                                keyLevel.value
                            )
                        }
                    } else {
                        api.getConfig(bookId, arrayListOf(configKey))
                    }

                    // Yields the first returned item whose key matches; a missing body, empty data
                    // or no match gives null.
                    return response.body()?.data
                        ?.firstOrNull { it.key == configKey }
                        ?.value
                } catch (e: Exception) {
                    // Exceptions are logged and swallowed, so a failed request ends as null and
                    // produces no network emission instead of failing the flow.
                    LogHelper.logCaught("", "suicloud", "ConfigRepository", e)
                }

                return null
            }

            fun loadFromCache(): String? {
                return cache.get(cacheKey, String::class.java)
            }

            when (loadMode) {
                LoadMode.ONLY_CACHE -> {
                    // A non-empty in-memory value ends this mode. Otherwise the cache is read.
                    if (configValue != null && configValue.isNotEmpty()) {
                        emit(false to configValue)
                        return@flow
                    }

                    loadFromCache()?.let {
                        emit(false to it)
                    }
                }

                // When offline, the cached value is emitted as non-network; when online, only a
                // network value is emitted, and nothing at all if the request yields null.
                LoadMode.ONLY_NETWORK -> {
                    if (!NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
                        loadFromCache()?.let {
                            emit(false to it)
                        }
                        return@flow
                    }

                    loadFromNetwork()?.let { networkValue ->
                        emit(true to networkValue)
                        // The save runs after emit returns, so if the collector throws while
                        // handling the value, the cache is not updated.
                        cache.save(cacheKey, networkValue)
                    }
                }

                LoadMode.CACHE_FIRST -> {
                    // The cache is read even when the in-memory value will be shown, because the
                    // network result is compared against it below.
                    val cachedValue = loadFromCache()
                    // The cache is shown when the in-memory value is null or empty.
                    if (configValue != null && configValue.isNotEmpty()) {
                        emit(false to configValue)
                    } else if (cachedValue != null) {
                        emit(false to cachedValue)
                    }

                    if (!NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
                        return@flow
                    }

                    val networkValue = loadFromNetwork()
                    // The network value is emitted and cached only when it differs from the cached
                    // one.
                    if (networkValue != null && networkValue != cachedValue) {
                        emit(true to networkValue)
                        cache.save(cacheKey, networkValue)
                    }
                }
            }
        }.flowOn(Dispatchers.IO)
    }

    suspend fun saveGlobalConfig(bookId: String, configKey: String, configValue: String): Boolean {
        val keyLevel = CloudConfigKeyLevel.GLOBAL
        return setConfig(
            configKey = configKey,
            cacheKey = buildCacheKey(bookId, configKey, keyLevel),
            configValue = configValue,
            keyLevel = keyLevel
        )
    }

    suspend fun saveUserConfig(bookId: String, configKey: String, configValue: String): Boolean {
        val keyLevel = CloudConfigKeyLevel.USER
        return setConfig(
            configKey = configKey,
            cacheKey = buildCacheKey(bookId, configKey, keyLevel),
            configValue = configValue,
            keyLevel = keyLevel
        )
    }

    /**
     * A blocking lookup with no network step: it tries memory, then cache, and returns an empty
     * string when both are null or empty.
     */
    fun getConfig(bookId: String, configKey: String, keyLevel: CloudConfigKeyLevel): String {
        val configValue = readConfig(configKey, keyLevel)
        if (configValue != null && configValue.isNotEmpty()) {
            return configValue
        }

        return cache.get(buildCacheKey(bookId, configKey, keyLevel), String::class.java) ?: ""
    }

    fun loadBookConfig(
        bookId: String,
        configKey: String,
        loadMode: LoadMode
    ): Flow<Pair<Boolean, String>> {
        return loadConfigForLevel(bookId, configKey, CloudConfigKeyLevel.BOOK, loadMode)
    }

    suspend fun saveBookConfig(bookId: String, configKey: String, configValue: String): Boolean {
        val keyLevel = CloudConfigKeyLevel.BOOK
        return setConfig(
            configKey = configKey,
            cacheKey = buildCacheKey(bookId, configKey, keyLevel),
            configValue = configValue,
            keyLevel = keyLevel
        )
    }

    fun loadBookUserConfig(
        bookId: String,
        configKey: String,
        loadMode: LoadMode
    ): Flow<Pair<Boolean, String>> {
        return loadConfigForLevel(bookId, configKey, CloudConfigKeyLevel.BOOK_USER, loadMode)
    }

    suspend fun saveBookUserConfig(bookId: String, configKey: String, configValue: String): Boolean {
        val keyLevel = CloudConfigKeyLevel.BOOK_USER
        return setConfig(
            configKey = configKey,
            cacheKey = buildCacheKey(bookId, configKey, keyLevel),
            configValue = configValue,
            keyLevel = keyLevel
        )
    }

    private suspend fun setConfig(
        configKey: String,
        cacheKey: String,
        configValue: String,
        keyLevel: CloudConfigKeyLevel
    ): Boolean {
        // When offline it returns false right away, and the cache is left unchanged.
        if (!NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
            return false
        }

        var isSucceed = false

        withContext(Dispatchers.IO) {
            // main.nav_config 不提交到服务端
            if (configKey != "main.nav_config") {
                // The body is one map entry holding a single-item list. Exceptions from this call
                // are not caught here and reach the caller.
                isSucceed = api.updateConfig(
                    hashMapOf(
                        "configs" to arrayListOf(
                            ConfigItem(
                                configKey,
                                configValue,
                                keyLevel.value
                            )
                        )
                    )
                ).isSuccessful
            }
            if (isSucceed) {
                cache.save(cacheKey, configValue)
            }
        }

        return isSucceed
    }

    /**
     * Example: BOOK level with book id "b1" and key "k" gives the level value, "-b1-k". GLOBAL and
     * USER both embed the user id and differ only by the level value.
     */
    private fun buildCacheKey(bookId: String, configKey: String, keyLevel: CloudConfigKeyLevel): String {
        return when(keyLevel) {
            CloudConfigKeyLevel.GLOBAL -> "${keyLevel.value}-${getCurrentUserId()}-$configKey"

            CloudConfigKeyLevel.USER -> "${keyLevel.value}-${getCurrentUserId()}-$configKey"

            CloudConfigKeyLevel.BOOK -> "${keyLevel.value}-$bookId-$configKey"

            CloudConfigKeyLevel.BOOK_USER -> "${keyLevel.value}-$bookId-${getCurrentUserId()}-$configKey"

        }
    }

    /**
     * The book id is not passed to the managers, so the in-memory value for BOOK and BOOK_USER
     * depends only on the config key.
     */
    private fun readConfig(configKey: String, keyLevel: CloudConfigKeyLevel): String? {
        return when(keyLevel) {
            CloudConfigKeyLevel.GLOBAL -> AppConfigManager.getConfig(configKey)

            CloudConfigKeyLevel.USER -> CloudUserConfigManager.getConfig(configKey)

            CloudConfigKeyLevel.BOOK -> CloudBookConfigManager.getConfig(configKey)

            CloudConfigKeyLevel.BOOK_USER -> CloudBookUserConfigManager.getConfig(configKey)
        }
    }

    /**
     * Read on every call, so cache keys follow whichever account is current when a load or save
     * starts.
     */
    private fun getCurrentUserId(): String = AccountManager.getAccountName()

    companion object {}
}
