package com.ixterio.kmp.expense.frameworks.repo

import com.ixterio.kmp.config.business.isLocalSourceEnabled
import com.ixterio.kmp.config.cache.HttpCache
import com.ixterio.kmp.config.log.TLog
import com.ixterio.kmp.expense.common.entity.frameworks.KTTagPermission
import com.ixterio.kmp.expense.common.entity.tag.KTProject
import com.ixterio.kmp.expense.frameworks.koin.getKoin
import com.ixterio.kmp.expense.frameworks.source.dispatcher.DataSourceDispatcher
import com.ixterio.kmp.expense.frameworks.source.interface_.DataIService
import com.ixterio.kmp.expense.frameworks.source.interface_.IProjectService
import com.ixterio.kmp.expense.source.local.services.SynchronizerService
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer

/**
 * Returns projects for the given operation codes. When both sources fail, the failure Result
 * carries the remote error, because the local error is only logged.
 */
private suspend inline fun getTagsInlined(
    repository: KTRepository,
    forceRemote: Boolean,
    noinline httpCacheKey: (() -> String)?,
    repoName: String,
    serviceName: String,
    tagRepository: KTTagRepository,
    inlinedServiceName: String,
    operationCodes: List<String>
): Result<List<KTProject>> {
    val dispatched: Result<DataSourceDispatcher.DataResult<List<KTProject>>> = runCatching {
        val result: Result<DataSourceDispatcher.DataResult<List<KTProject>>> = runCatching {
            // The local source is only used when not forced remote and it is enabled and synchronized
            if (forceRemote || !isLocalSourceEnabled() || !SynchronizerService.isReady()) {
                // LocalSourceNotReady marks a planned skip rather than a fault, so the error
                // logging below leaves it out and goes straight to the remote source.
                throw DataSourceDispatcher.LocalSourceNotReady
            }
            // A missing entry, or one of another type, fails this block and sends the call to the
            // remote source instead.
            val service = (DataSourceDispatcher.localServices()[IProjectService::class] as DataIService?
                ?: throw IllegalStateException("Unsupported")) as IProjectService
            TLog.i("EX-Repo", "getTags(${tagRepository.bookId})<$inlinedServiceName> dispatcher.start")
            // Codes that fromCode maps to null are dropped, so an all-unknown code list still
            // calls getProjects, with an empty permission list.
            val permissions = operationCodes.mapNotNull { KTTagPermission.fromCode(it) }
            val data = service.getProjects(permissions)
            TLog.i("EX-Repo", "getTags(${tagRepository.bookId})<$inlinedServiceName> dispatcher.finish ${tagRepository.describeResult(data)}")
            DataSourceDispatcher.DataResult.Local(data)
        }
        result.exceptionOrNull()?.let {
            if (it !is DataSourceDispatcher.LocalSourceNotReady) TLog.e("EX-Dispatcher", "LOCAL DATA SOURCE EXCEPTION: ${it.message}", it)
        }
        // Falls back to the remote source when the local one failed or is not ready
        val afterLocal: Result<DataSourceDispatcher.DataResult<List<KTProject>>> = if (result.isFailure) {
            // Runs only after a local failure; a local success is passed through unchanged and
            // stays tagged Local.
            runCatching {
                val service = (DataSourceDispatcher.remoteServices()[IProjectService::class] as DataIService?
                    ?: throw IllegalStateException("Unsupported")) as IProjectService
                TLog.i("EX-Repo", "getTags(${tagRepository.bookId})<$inlinedServiceName> dispatcher.start")
                val permissions = operationCodes.mapNotNull { KTTagPermission.fromCode(it) }
                val data = service.getProjects(permissions)
                TLog.i("EX-Repo", "getTags(${tagRepository.bookId})<$inlinedServiceName> dispatcher.finish ${tagRepository.describeResult(data)}")
                DataSourceDispatcher.DataResult.Remote(data)
            }
        } else result
        afterLocal.exceptionOrNull()?.let {
            TLog.e("EX-Dispatcher", "REMOTE DATA SOURCE EXCEPTION: ${it.message}", it)
        }
        // Rethrows the remote error so that the outer runCatching records it in dispatched.
        afterLocal.getOrThrow()
    }
    if (dispatched.isSuccess) {
        val value = dispatched.getOrThrow()
        // Remote results are stored in the HTTP cache for later recovery
        try {
            // Only Remote data is cached, so local results never overwrite what the server last
            // returned; without a key function or a registered HttpCache nothing is stored.
            if (value is DataSourceDispatcher.DataResult.Remote && httpCacheKey != null) {
                val key = httpCacheKey()
                val cache = getKoin().getOrNull<HttpCache>()
                if (cache != null) {
                    cache.put(
                        repository.bookId,
                        key,
                        getKoin().get<Json>().encodeToString(ListSerializer(KTProject.serializer()), value.data)
                    )
                }
            }
        } catch (e: Exception) {
            // Cache write errors are logged and swallowed, so a failed store never turns a good
            // fetch into a failure.
            TLog.e("EX-Repo", "$repoName withDispatcher<$serviceName> message=${e.message}", e)
        }
    }
    // On success the data is returned here and the cache is never read.
    val error = dispatched.exceptionOrNull() ?: return dispatched.map { it.data }
    return runCatching {
        val cached: DataSourceDispatcher.DataResult<List<KTProject>>? = if (httpCacheKey != null) {
            val key = httpCacheKey()
            val cacheValue = getKoin().getOrNull<HttpCache>()?.get(repository.bookId, key)
            if (cacheValue != null) {
                val json = getKoin().get<Json>()
                // A cache entry that no longer decodes throws here, and that decoding error, not
                // the original fetch error, becomes the returned failure.
                val projects = json.decodeFromString<List<KTProject>>(cacheValue)
                TLog.i("EX-Repo", "$repoName withDispatcher<$serviceName> recovered from cache: bookId=${repository.bookId}")
                // Recovered data is labelled Local, which keeps it apart from fresh remote data.
                DataSourceDispatcher.DataResult.Local(projects)
            } else null
        } else null
        if (cached == null) {
            TLog.e("EX-Repo", "$repoName withDispatcher<$serviceName> failure: bookId=${repository.bookId}, message=${error.message}", error)
            // Because this throw happens inside runCatching, the original fetch error comes back
            // as a failed Result instead of propagating to the caller.
            throw error
        }
        cached
    }.map { it.data }
}

internal suspend inline fun <reified I : DataIService, reified T> KTTagRepository.getTagsWithDispatcher(
    repoName: String,
    serviceName: String,
    forceRemote: Boolean = false,
    noinline httpCacheKey: (() -> String)? = null,
    crossinline get: suspend I.() -> T
): Result<T> = this.run {
    val result: Result<DataSourceDispatcher.DataResult<T>> = runCatching {
        val localResult: Result<DataSourceDispatcher.DataResult<T>> = runCatching {
            // Any of these three checks sends the call straight to the remote source without an
            // error log.
            if (forceRemote) throw DataSourceDispatcher.LocalSourceNotReady
            if (!isLocalSourceEnabled()) throw DataSourceDispatcher.LocalSourceNotReady
            if (!SynchronizerService.isReady()) throw DataSourceDispatcher.LocalSourceNotReady
            // The map is keyed by I::class; a wrong-typed entry fails the cast, and that failure
            // is caught and leads to the remote fallback.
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
                        "getTags(${bookId()})<${serviceName}> dispatcher.finish ${describeResult(it)}"
                    )
                }
                .let { DataSourceDispatcher.DataResult.Local(it) }
        }
        // Real local errors are logged but not returned; the caller only sees them through the
        // remote attempt that follows.
        localResult.exceptionOrNull()?.let {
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
                            "getTags(${bookId()})<${serviceName}> dispatcher.finish ${describeResult(it)}"
                        )
                    }
                    .let { DataSourceDispatcher.DataResult.Remote(it) }
            } else localResult
        remoteResult.exceptionOrNull()?.let {
            TLog.e("EX-Dispatcher", "REMOTE DATA SOURCE EXCEPTION: ${it.message}", it)
        }
        // When local failed and remote fails too, this throws the remote error into result.
        remoteResult.getOrThrow()
    }

    // Save remote data to the HTTP cache
    val source = result.getOrNull()
    // For example, a remote List<KTProject> payload is stored as JSON under bookId() and the key
    // from httpCacheKey.
    if (result.isSuccess && source is DataSourceDispatcher.DataResult.Remote<T> && httpCacheKey != null) {
        try {
            val cacheKey = httpCacheKey()
            val httpCache = getKoin().getOrNull<HttpCache>()
            if (httpCache != null) {
                val currentBookId = bookId()
                val json = getKoin().get<Json>()
                httpCache.store(currentBookId, cacheKey, json.encodeToString(serializer<T>(), source.data))
            }
        } catch (e: Exception) {
            // As in getTagsInlined, a failed cache write only logs and leaves the successful
            // result intact.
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
                    // Decodes with the serializer for T from the Json module, so T must be
                    // serializable there or recovery fails with a serialization error.
                    val data = json.decodeFromString(json.serializersModule.serializer<T>(), cachedData)
                    TLog.d(
                        "EX-Repo",
                        "${repoName} withDispatcher<${serviceName}> recovered from cache: bookId=${bookId()}"
                    )
                    DataSourceDispatcher.DataResult.Local(data)
                } else null
            } else null
            // With no key function, no registered HttpCache or no stored entry, local stays null
            // and the original error is returned as the failure.
            if (local == null) {
                TLog.e(
                    "EX-Repo",
                    "${repoName} withDispatcher<${serviceName}> failure: bookId=${bookId()}, message=${error.message}",
                    error
                )
                throw error
            }
            local
        }
        else result
    // Unwraps the DataResult, so callers see only T and cannot tell whether it came from the local
    // source, the remote source or the cache.
    fallback.map { it.data }
}
