/*
 * Loads account groups for a scene by trying a local account service first and a remote one
 * second. When both sources fail, it falls back to a JSON copy kept in HttpCache. invoke drives
 * the flow: dispatch picks the source, cacheRemote stores only results that came from the remote
 * service, and recoverFromCache runs only after dispatch has thrown. fetchLocal throws
 * LocalSourceNotReady to hand control to the remote path.
 */
package com.ixterio.kmp.expense.frameworks.repo

import com.ixterio.kmp.config.business.bookPreferenceReady
import com.ixterio.kmp.config.cache.HttpCache
import com.ixterio.kmp.config.log.TLog
import com.ixterio.kmp.expense.common.entity.frameworks.KTTagPermission
import com.ixterio.kmp.expense.common.entity.tag.KTAccountGroup
import com.ixterio.kmp.expense.common.entity.tag.KTAccountScene
import com.ixterio.kmp.expense.frameworks.koin.koinContext
import com.ixterio.kmp.expense.frameworks.source.dispatcher.DataSourceDispatcher
import com.ixterio.kmp.expense.frameworks.source.interface_.IAccountService
import com.ixterio.kmp.expense.source.local.services.SynchronizerService
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/**
 * When httpCacheKey is null, both saving to the cache and recovering from it are turned off;
 * otherwise the key is computed only when it is needed. Both fetch paths use operationCodes and
 * scene.
 */
private class GetAccountsInlinedGetTags(
    private val repository: KTRepository,
    private val forceRemote: Boolean,
    private val httpCacheKey: (() -> String)?,
    private val repoName: String,
    private val serviceName: String,
    private val tagRepository: KTTagRepository,
    private val tagServiceName: String,
    private val operationCodes: List<String>,
    private val scene: KTAccountScene
) {
    suspend operator fun invoke(): Result<List<KTAccountGroup>> {
        // Any exception from either source is captured here, so the method returns a Result
        // instead of throwing.
        val res = runCatching { dispatch() }
        res.onSuccess { dispatchResult ->
            cacheRemote(dispatchResult)
            return Result.success(dispatchResult.value())
        }
        // The `!!` cannot fail, because the success branch above has already returned.
        val e = res.exceptionOrNull()!!
        // A cache hit becomes a success. A null means there was no key, no cache or no entry, so
        // the original dispatch error is logged and returned. If recovery itself throws, for
        // example while decoding, that newer error is returned instead.
        return runCatching { recoverFromCache() }.fold(
            onSuccess = {
                if (it != null) {
                    Result.success(it.value())
                } else {
                    TLog.e(
                        "EX-Repo",
                        "$repoName withDispatcher<$serviceName> failure: bookId=${repository.bookId()}, message=${e.message}",
                        e
                    )
                    Result.failure(e)
                }
            }, onFailure = {
                Result.failure(it)
            }
        )
    }

    private suspend fun dispatch(): DataSourceDispatcher.DataResult<List<KTAccountGroup>> {
        fun preprocess(
            e: Throwable,
            sourceName: String
        ) {
            // LocalSourceNotReady is the expected signal to switch to remote, so it is not logged
            // as an error.
            if (e !is DataSourceDispatcher.LocalSourceNotReady) {
                TLog.e("EX-Dispatcher", "$sourceName DATA SOURCE EXCEPTION: ${e.message}", e)
            }
        }

        val local =
            runCatching { fetchLocal() }
        val e = local.exceptionOrNull()
        if (e != null) {
            preprocess(e, "LOCAL")
        }
        // The remote service is called only when the local fetch threw, whatever the reason.
        val data = if (e == null) {
            local
        } else {
            runCatching { fetchRemote() }
        }
        data.onFailure {
            TLog.e("EX-Dispatcher", "REMOTE DATA SOURCE EXCEPTION: ${it.message}", it)
        }
        return data.getOrThrow()
    }

    private suspend fun fetchLocal(): DataSourceDispatcher.DataResult<List<KTAccountGroup>> {
        // The checks short-circuit, so sync() runs only when forceRemote is false and the book
        // preferences are ready.
        if (forceRemote || !bookPreferenceReady() || !SynchronizerService.sync()) throw DataSourceDispatcher.LocalSourceNotReady
        val service = (DataSourceDispatcher.localServices()[IAccountService::class]
            ?: error("Unsupported")) as IAccountService
        TLog.i("EX-Repo", "getTags(${tagRepository.bookId()})<$tagServiceName> dispatcher.start")
        // Codes that fromCode does not recognise are dropped. If none are recognised, an empty
        // permission list is sent.
        val permissions = operationCodes.mapNotNull { KTTagPermission.fromCode(it) }
        val result = service.fetchTags(permissions, scene)
        TLog.i(
            "EX-Repo",
            "getTags(${tagRepository.bookId()})<$tagServiceName> dispatcher.finish ${
                tagRepository.describeResultOf(
                    result
                )
            }"
        )
        // Tagging the result as Local keeps it out of the HTTP cache.
        return DataSourceDispatcher.DataResult.Local(result)
    }

    private suspend fun fetchRemote(): DataSourceDispatcher.DataResult<List<KTAccountGroup>> {
        val service = (DataSourceDispatcher.remoteServices()[IAccountService::class]
            ?: error("Unsupported")) as IAccountService
        TLog.i("EX-Repo", "getTags(${tagRepository.bookId()})<$tagServiceName> dispatcher.start")
        val permissions = operationCodes.mapNotNull { KTTagPermission.fromCode(it) }
        val result = service.fetchTags(permissions, scene)
        TLog.i(
            "EX-Repo",
            "getTags(${tagRepository.bookId()})<$tagServiceName> dispatcher.finish ${
                tagRepository.describeResultOf(
                    result
                )
            }"
        )
        // Tagging the result as Remote is what lets cacheRemote save it.
        return DataSourceDispatcher.DataResult.Remote(result)
    }

    private suspend fun cacheRemote(result: DataSourceDispatcher.DataResult<List<KTAccountGroup>>) {
        try {
            if (result is DataSourceDispatcher.DataResult.Remote) {
                // Cache the HTTP response if a cache key is provided
                if (httpCacheKey != null) {
                    val key = httpCacheKey.invoke()
                    // If no HttpCache is registered, caching is skipped without an error.
                    val httpCache = koinContext().getOrNull<HttpCache>()
                    if (httpCache != null) {
                        val json = koinContext().get<Json>()
                        val serializer = ListSerializer(KTAccountGroup.serializer())
                        val payload = json.encodeToString(serializer, result.value())
                        // The entry is stored under both the book id and the computed key.
                        // recoverFromCache reads it back using the same pair.
                        httpCache.save(repository.bookId(), key, payload)
                    }
                }
            }
        } catch (e: Exception) {
            TLog.e("EX-Repo", "$repoName withDispatcher<$serviceName> message=${e.message}", e)
        }
    }

    private suspend fun recoverFromCache(): DataSourceDispatcher.DataResult.Local<List<KTAccountGroup>>? {
        // Fall back to the cached response when dispatching failed
        if (httpCacheKey == null) return null
        val key = httpCacheKey()
        val httpCache = koinContext().getOrNull<HttpCache>() ?: return null
        val cached = httpCache.load(repository.bookId(), key) ?: return null
        val json =
            koinContext().get<Json>()
        val resultSerializer = ListSerializer(KTAccountGroup.serializer())
        // A malformed cached payload throws here, and invoke then returns that exception.
        val result = json.decodeFromString(resultSerializer, cached)
        TLog.i(
            "EX-Repo",
            "$repoName withDispatcher<$serviceName> recovered from cache: bookId=${repository.bookId()}"
        )
        // The recovered data is wrapped as Local, so it is never written back to the cache.
        return DataSourceDispatcher.DataResult.Local(result)
    }
}
