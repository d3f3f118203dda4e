/*
 * Holds one shared in-memory cache for cloud data and the key strings used with it. The cache is
 * made on first use and sized at 10 MiB; put, contains and exists all go through getCache.
 * buildKey joins a prefix, a book id and an optional suffix into one key. fetchAndCache turns its
 * lambdas into an RxNetworkBoundResource and suspends until that resource's flow completes.
 */
package com.beltezo.cloud.domain

import com.beltezo.cache.RxCacheUniqueName
import unnamed.AccountBookUtils
import unnamed.BaseApplication
import unnamed.CacheKey
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import unnamed.RxCacheManager

/**
 * CloudServer数据缓存
 *
 */
object CacheRepositoryHelper {

    /**
     * Key prefixes, exposed read-only through getters and usually passed to buildKey as the
     * prefix.
     */
    object CacheKeys {
        private const val BOOK_LIST = "BookList"
        private const val HOME_CONFIG = "HomeConfig"
        private const val BOOK_LIST_KEY = "BookListKey"
        private const val BOOK_LIST_EXT_KEY = "BookListExtKey"
        private const val BOOK_LIST_COMPONENT_KEY = "BookListComponentKey"
        private const val MIGRATE_ACCOUNT_BOOK_KEY = "MigrateAccountBookKey"
        private const val MIGRATE_TEMPLATE_INFO_KEY = "MigrateTemplateInfoKey"
        private const val CACHED_BOOK_LIST_KEY = "CachedBookListKey"

        val bookList: String get() = BOOK_LIST
        val bookListKey: String get() = BOOK_LIST_KEY
        val bookListExtKey: String get() = BOOK_LIST_EXT_KEY
        val bookListComponentKey: String get() = BOOK_LIST_COMPONENT_KEY
        val migrateAccountBookKey: String get() = MIGRATE_ACCOUNT_BOOK_KEY
        val migrateTemplateInfoKey: String get() = MIGRATE_TEMPLATE_INFO_KEY
        val cachedBookListKey: String get() = CACHED_BOOK_LIST_KEY
    }

    /**
     * Built lazily, so the cache is only created on first access, when BaseApplication.application
     * must already be set.
     */
    private val rxCache: CacheKey by lazy {
        RxCacheManager.createCacheWithSize(
            BaseApplication.application,
            RxCacheUniqueName.CLOUD_DATA_CACHE.cacheName,
            10L * 1024 * 1024 //内存大小 10M
        )
    }

    /**
     * The default bookId is looked up again at each call; buildKey("BookList", "", "b1") gives
     * "BookListb1", and a nonempty extra is appended after the book id.
     */
    fun buildKey(prefix: String, extra: String = "", bookId: String = AccountBookUtils.getCurrentBookName()): String {
        return prefix + bookId + extra
    }

    fun contains(key: String) = getCache().contains(key)

    fun getCache(): CacheKey = rxCache

    fun <T> put(key: String, value: T) {
        getCache().put(key, value)
    }

    fun exists(key: String) = getCache().exists(key)

    /** Runs an RxNetworkBoundResource built from these steps to its end (MetaDataCacheManager's pre-caching). */
    suspend fun <T> fetchAndCache(
        loadFromDb: suspend () -> T?,
        fetchFromNetwork: suspend () -> T?,
        saveCallResult: suspend (T) -> Unit,
        shouldLoadFromDb: () -> Boolean,
        isNetworkAvailable: (T?) -> Boolean,
        emptyValue: () -> T?
    ) {
        // The locals are renamed so the overrides below call the passed lambdas rather than the
        // object's members of the same name, which would only call themselves.
        val load = loadFromDb; val fetch = fetchFromNetwork; val save = saveCallResult
        val fromDb = shouldLoadFromDb; val online = isNetworkAvailable; val empty = emptyValue
        // The resource runs on Dispatchers.IO, and collect() with no action drains its flow,
        // discarding the values it emits and returning only once it completes.
        object : RxNetworkBoundResource<T>(Dispatchers.IO) {
            override fun shouldLoadFromDb() = fromDb()
            override fun isNetworkAvailable(data: T?) = online(data)
            override suspend fun loadFromDb() = load()
            override suspend fun fetchFromNetwork() = fetch()
            override suspend fun saveCallResult(result: T) = save(result)
            override fun emptyValue() = empty()
        }.result.collect()
    }
}
