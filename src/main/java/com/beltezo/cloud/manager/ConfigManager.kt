package com.beltezo.cloud.manager

import com.beltezo.cloud.repo.ConfigRepository
import com.beltezo.cloud.repo.LoadMode
import com.beltezo.data.CloudConfigKeyLevel
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import unnamed.AccountBookUtils
import unnamed.JsonUtils3
import unnamed.LogHelper

/**
 * 云配置: reads, loads and saves a config key at its level (global, user, book, book user) through
 * ConfigRepository, for the current book unless a book id is given.
 */
object ConfigManager {

    private val repository = ConfigRepository()

    private val currentBookId: String
        get() = AccountBookUtils.getCurrentBookName()

    /**
     * The value held in memory or in the cache, without the network; "" when there is none.
     */
    @JvmStatic
    @JvmOverloads
    fun getConfig(key: String, level: CloudConfigKeyLevel = CloudConfigKeyLevel.GLOBAL): String =
        repository.getConfig(currentBookId, key, level)

    fun getBookConfig(key: String): String = getConfig(key, CloudConfigKeyLevel.BOOK)

    fun getBookUserConfig(key: String): String = getConfig(key, CloudConfigKeyLevel.BOOK_USER)

    fun getConfigValue(key: String): String = getBookUserConfig(key)

    /**
     * The config value read as clazz; defaultValue when it is empty or cannot be read.
     */
    fun <T> parseConfig(value: String?, clazz: Class<T>, defaultValue: T): T {
        if (value.isNullOrEmpty()) return defaultValue
        return try {
            JsonUtils3.fromJsonClass(clazz, value) ?: defaultValue
        } catch (e: Exception) {
            LogHelper.logCaught("", "suicloud", "ConfigManager", e)
            defaultValue
        }
    }

    /**
     * The value of key at level, as loadMode fetches it (memory or cache first, then the network).
     */
    fun loadConfig(
        bookId: String = currentBookId,
        key: String,
        level: CloudConfigKeyLevel,
        mode: LoadMode = LoadMode.CACHE_FIRST
    ): Flow<String> {
        val flow = when (level) {
            CloudConfigKeyLevel.GLOBAL -> repository.loadGlobalConfig(bookId, key)
            CloudConfigKeyLevel.USER -> repository.loadUserConfig(bookId, key)
            CloudConfigKeyLevel.BOOK -> repository.loadBookConfig(bookId, key, mode)
            CloudConfigKeyLevel.BOOK_USER -> repository.loadBookUserConfig(bookId, key, mode)
        }
        return flow.map { it.second }
    }

    fun getConfigFlow(
        bookId: String = currentBookId,
        key: String,
        level: CloudConfigKeyLevel,
        mode: LoadMode = LoadMode.CACHE_FIRST
    ): Flow<String> = loadConfig(bookId, key, level, mode)

    fun observeConfig(key: String): Flow<String> = loadConfig(key = key, level = CloudConfigKeyLevel.GLOBAL)

    fun observeUserConfig(configKey: String): Flow<String> = loadConfig(key = configKey, level = CloudConfigKeyLevel.USER)

    fun loadConfigFlow(key: String): Flow<String> = loadConfig(key = key, level = CloudConfigKeyLevel.GLOBAL)

    fun <T> loadConfigObject(flow: Flow<String>, clazz: Class<T>, defaultValue: T): Flow<T> =
        flow.map { parseConfig(it, clazz, defaultValue) }

    /**
     * Loads key at level in the background, so that it stands in the cache when it is read.
     */
    @JvmStatic
    fun preLoadConfig(key: String, level: CloudConfigKeyLevel) {
        GlobalScope.launch(Dispatchers.IO + CoroutineExceptionHandler { _, e ->
            LogHelper.logCaught("", "suicloud", "ConfigManager", e)
        }) {
            loadConfig(key = key, level = level).collect()
        }
    }

    @JvmStatic
    fun preload(key: String, level: CloudConfigKeyLevel) = preLoadConfig(key, level)

    fun loadBookConfig(key: String, mode: LoadMode) {
        GlobalScope.launch(Dispatchers.IO + CoroutineExceptionHandler { _, e ->
            LogHelper.logCaught("", "suicloud", "ConfigManager", e)
        }) {
            loadConfig(key = key, level = CloudConfigKeyLevel.BOOK, mode = mode).collect()
        }
    }

    /** Saves on the server, then in the cache; false when offline or refused. */
    suspend fun setGlobalConfig(key: String, value: String): Boolean =
        repository.saveGlobalConfig(currentBookId, key, value)

    suspend fun setBookConfig(key: String, value: String): Boolean =
        repository.saveBookConfig(currentBookId, key, value)

    suspend fun updateBookConfig(key: String, value: String): Boolean = setBookConfig(key, value)

    suspend fun saveConfig(key: String, value: String): Boolean = setBookConfig(key, value)

    suspend fun setBookUserConfig(bookId: String = currentBookId, key: String, value: String): Boolean =
        repository.saveBookUserConfig(bookId, key, value)
}
