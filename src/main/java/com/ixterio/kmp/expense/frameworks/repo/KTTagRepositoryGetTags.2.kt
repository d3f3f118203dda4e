package com.ixterio.kmp.expense.frameworks.repo

import com.ixterio.kmp.config.business.isLocalSourceEnabled
import com.ixterio.kmp.config.cache.HttpCache
import com.ixterio.kmp.config.log.TLog
import com.ixterio.kmp.expense.frameworks.koin.getKoin
import com.ixterio.kmp.expense.frameworks.source.dispatcher.DataSourceDispatcher
import com.ixterio.kmp.expense.frameworks.source.interface_.DataIService
import com.ixterio.kmp.expense.source.local.services.SynchronizerService
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer

/**
 * Tries the local source first, falls back to the remote one, stores remote data in the HTTP
 * cache, and on failure tries that cache; errors come back as a failed Result.
 */
internal suspend inline fun <reified I : DataIService, reified T> KTTagRepository.getTagsWithDispatcher(
    repoName: String,
    serviceName: String,
    forceRemote: Boolean = false,
    httpCacheKey: (() -> String)? = null,
    crossinline get: suspend I.() -> T
): Result<T> = this.run {
    val result: Result<DataSourceDispatcher.DataResult<T>> = runCatching {
        val localResult: Result<DataSourceDispatcher.DataResult<T>> = runCatching {
            // LocalSourceNotReady means "skip local": it sends control to the remote path and is
            // never logged as an error.
            if (forceRemote) throw DataSourceDispatcher.LocalSourceNotReady
            if (!isLocalSourceEnabled()) throw DataSourceDispatcher.LocalSourceNotReady
            if (!SynchronizerService.isReady()) throw DataSourceDispatcher.LocalSourceNotReady
            val service = (DataSourceDispatcher.localServices()[I::class]
                ?: throw IllegalStateException("Unsupported")) as I
            TLog.d(
                "EX-Repo",
                "getTags(${bookId()})<${serviceName}> dispatcher.start"
            )
            with(service) { get() }
                .also {
                    TLog.d(
                        "EX-Repo",
                        "getTags(${bookId()})<${serviceName}> dispatcher.finish ${it.describeResult()}"
                    )
                }
                .let { DataSourceDispatcher.DataResult.Local(it) }
        }
        localResult.exceptionOrNull()?.let {
            // Only unexpected local failures are logged; the not-ready signal is routine.
            if (it !is DataSourceDispatcher.LocalSourceNotReady) {
                TLog.e("EX-Dispatcher", "LOCAL DATA SOURCE EXCEPTION: ${it.message}", it)
            }
        }

        // Fallback to remote
        val remoteResult: Result<DataSourceDispatcher.DataResult<T>> =
            if (localResult.isFailure) runCatching {
                val service = (DataSourceDispatcher.remoteServices()[I::class]
                    ?: throw IllegalStateException("Unsupported")) as I
                TLog.d(
                    "EX-Repo",
                    "getTags(${bookId()})<${serviceName}> dispatcher.start"
                )
                with(service) { get() }
                    .also {
                        TLog.d(
                            "EX-Repo",
                            "getTags(${bookId()})<${serviceName}> dispatcher.finish ${it.describeResult()}"
                        )
                    }
                    .let { DataSourceDispatcher.DataResult.Remote(it) }
            } else localResult
        remoteResult.exceptionOrNull()?.let {
            TLog.e("EX-Dispatcher", "REMOTE DATA SOURCE EXCEPTION: ${it.message}", it)
        }
        // Turns a remote failure into a failure of the outer result, so the cache fallback below
        // sees it.
        remoteResult.getOrThrow()
    }

    // Save remote data to the HTTP cache
    val source = result.getOrNull()
    // Only remote data is cached, so local and cache-recovered results are never written back.
    if (result.isSuccess && source is DataSourceDispatcher.DataResult.Remote<T> && httpCacheKey != null) {
        // A failed cache write is logged and dropped; the remote data is still returned.
        try {
            val cacheKey = httpCacheKey()
            val httpCache = getKoin().getOrNull<HttpCache>()
            if (httpCache != null) {
                val currentBookId = bookId()
                val json = getKoin().get<Json>()
                httpCache.store(currentBookId, cacheKey, json.encodeToString(serializer<T>(), source.data))
            }
        } catch (e: Exception) {
            TLog.e(
                "EX-Repo",
                "${repoName} withDispatcher<${serviceName}> message=${e.message}",
                e
            )
        }
    }

    // Catch if failed and we have HTTP cache available
    val error = result.exceptionOrNull()
    val fallback: Result<DataSourceDispatcher.DataResult<T>> =
        if (error != null) runCatching {
            val local: DataSourceDispatcher.DataResult.Local<T>? = if (httpCacheKey != null) {
                val cacheKey = httpCacheKey()
                val httpCache = getKoin().getOrNull<HttpCache>()
                val cachedData = httpCache?.load(bookId(), cacheKey)
                if (cachedData != null) {
                    val json = getKoin().get<Json>()
                    // If decoding throws, the fallback fails with the decode error, not the
                    // original one.
                    val data = json.decodeFromString(json.serializersModule.serializer<T>(), cachedData)
                    TLog.d(
                        "EX-Repo",
                        "${repoName} withDispatcher<${serviceName}> recovered from cache: bookId=${bookId()}"
                    )
                    // Cached data is wrapped as Local, which keeps it out of the cache write
                    // above.
                    DataSourceDispatcher.DataResult.Local(data)
                } else null
            } else null
            if (local == null) {
                TLog.e(
                    "EX-Repo",
                    "${repoName} withDispatcher<${serviceName}> failure: bookId=${bookId()}, message=${error.message}",
                    error
                )
                // Rethrown inside runCatching, so the caller gets the original error as a failed
                // Result.
                throw error
            }
            local
        }
        else result
    fallback.map { it.data }
}
