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

/**
 * Tries the local source, then the remote one, and finally the HTTP cache. Only remote data is
 * written to the cache, and the cache is read only after both sources have failed.
 */
private suspend inline fun getTagsInlined(
    repository: KTRepository,
    forceRemote: Boolean,
    httpCacheKey: (() -> String)?,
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
                // This signal triggers the remote fallback and is deliberately not logged as a
                // local error.
                throw DataSourceDispatcher.LocalSourceNotReady
            }
            val service = (DataSourceDispatcher.localServices()[IProjectService::class] as DataIService?
                ?: throw IllegalStateException("Unsupported")) as IProjectService
            TLog.i("EX-Repo", "getTags(${tagRepository.bookId})<$inlinedServiceName> dispatcher.start")
            // Codes with no matching permission are dropped, so an unknown or empty list still
            // queries with whatever permissions remain.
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
        // Rethrows the remote failure so that the cache recovery below receives it as the error.
        afterLocal.getOrThrow()
    }
    if (dispatched.isSuccess) {
        val value = dispatched.getOrThrow()
        // Remote results are stored in the HTTP cache for later recovery
        try {
            // Local results are not cached. The key lambda runs only here and during recovery, and
            // a missing HttpCache skips caching.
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
            // A caching failure is only logged and never turns a successful fetch into a failure.
            TLog.e("EX-Repo", "$repoName withDispatcher<$serviceName> message=${e.message}", e)
        }
    }
    val error = dispatched.exceptionOrNull() ?: return dispatched.map { it.data }
    return runCatching {
        val cached: DataSourceDispatcher.DataResult<List<KTProject>>? = if (httpCacheKey != null) {
            val key = httpCacheKey()
            // Entries are scoped per bookId, and a missing HttpCache counts as a cache miss.
            val cacheValue = getKoin().getOrNull<HttpCache>()?.get(repository.bookId, key)
            if (cacheValue != null) {
                val json = getKoin().get<Json>()
                // A decode failure here replaces the original error in the returned failure.
                val projects = json.decodeFromString<List<KTProject>>(cacheValue)
                TLog.i("EX-Repo", "$repoName withDispatcher<$serviceName> recovered from cache: bookId=${repository.bookId}")
                DataSourceDispatcher.DataResult.Local(projects)
            } else null
        } else null
        if (cached == null) {
            TLog.e("EX-Repo", "$repoName withDispatcher<$serviceName> failure: bookId=${repository.bookId}, message=${error.message}", error)
            // With no key or no cached entry, the original dispatch error is returned as the
            // failure.
            throw error
        }
        cached
    }.map { it.data }
}
