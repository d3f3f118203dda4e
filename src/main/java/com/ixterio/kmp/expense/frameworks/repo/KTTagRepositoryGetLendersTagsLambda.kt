/*
 * Fetches the lender tags from the local source first and falls back to the remote source, with an
 * HTTP cache as a final fallback. invoke calls dispatch, which calls loadLocal and, on any
 * exception from it, calls loadRemote. The DataResult wrapper records which source answered. Only
 * Remote results are written to HttpCache, keyed by repository.bookId() and the string from
 * httpCacheKey, and that cache is read back only when both sources fail. Both cache steps are
 * skipped when httpCacheKey is null or no HttpCache is bound in Koin.
 */
package com.ixterio.kmp.expense.frameworks.repo

import com.ixterio.kmp.config.business.isBookReady
import com.ixterio.kmp.config.cache.HttpCache
import com.ixterio.kmp.config.log.TLog
import com.ixterio.kmp.expense.common.entity.tag.KTLender
import com.ixterio.kmp.expense.frameworks.koin.koinContext
import com.ixterio.kmp.expense.frameworks.source.dispatcher.DataSourceDispatcher
import com.ixterio.kmp.expense.frameworks.source.dispatcher.DataSourceDispatcher.DataResult
import com.ixterio.kmp.expense.frameworks.source.dispatcher.DataSourceDispatcher.LocalSourceNotReady
import com.ixterio.kmp.expense.frameworks.source.interface_.ILenderService
import com.ixterio.kmp.expense.source.local.services.SynchronizerService
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

@Suppress("LocalVariableName")
private class KTTagRepositoryGetLendersTagsLambda(
    private val repository: KTRepository,
    private val forceRemote: Boolean,
    val httpCacheKey: (() -> String)?,
    val repoName: String,
    val serviceName: String,
    private val outer: KTTagRepository,
    private val inlinedServiceName: String
) {
    private fun describeResult(result: Any?): String {
        return outer.describeResultOf(result)
    }

    /**
     * Returns null rather than failing when there is no key provider, no HttpCache binding, or no
     * entry for this book and key. Only the read or the decode can throw, and invoke's runCatching
     * turns that into a failure.
     */
    private suspend fun readCache(): List<KTLender>? {
        val key = httpCacheKey?.invoke() ?: return null
        val cache = koinContext().getOrNull<HttpCache>() ?: return null
        val bookId = repository.bookId()
        val json = cache.read(bookId, key) ?: return null
        val format = koinContext().get<Json>()
        return format.decodeFromString<List<KTLender>>(json)
    }

    suspend operator fun invoke(): Result<List<KTLender>> {
        val result = dispatch()
        val exception = result.exceptionOrNull()
        if (exception != null) {
            // Cache recovery has three outcomes. A hit becomes a success. A miss returns the
            // original dispatch exception. An exception while reading the cache replaces the
            // original exception in the failure.
            return runCatching { readCache() }
                .fold(
                    onSuccess = { cached ->
                        if (cached != null) {
                            TLog.i("EX-Repo", "$repoName withDispatcher<$serviceName> recovered from cache: bookId=${repository.bookId()}")
                            Result.success(cached)
                        } else {
                            TLog.e(
                                "EX-Repo",
                                "$repoName withDispatcher<$serviceName> failure: bookId=${repository.bookId()}, message=${exception.message}",
                                exception,
                            )
                            Result.failure(exception)
                        }
                    },
                    onFailure = { Result.failure(it) },
                )
        }
        // The early return above handles every failure, so result holds a value here and
        // getOrThrow does not throw.
        val dispatched = result.getOrThrow()
        try {
            // Local results are never written back, so only data from the remote service refreshes
            // the cache entry. httpCacheKey is a val, which lets the null check smart-cast it for
            // the invoke below.
            if (dispatched is DataResult.Remote<List<KTLender>> && httpCacheKey != null) {
                val key = httpCacheKey.invoke()
                val cache = koinContext().getOrNull<HttpCache>()
                if (cache != null) {
                    cache.write(
                        repository.bookId(),
                        key,
                        koinContext().get<Json>()
                            .encodeToString(ListSerializer(KTLender.serializer()), dispatched.value),
                    )
                }
            }
        } catch (err: Exception) {
            // A failed cache write is only logged; the remote list is still returned as a success.
            TLog.e("EX-Repo", "$repoName withDispatcher<$serviceName> message=${err.message}", err)
        }
        return Result.success(dispatched.value)
    }

    /**
     * Any local exception leads to a remote attempt. LocalSourceNotReady is the expected
     * not-usable signal and is not logged. When the remote call also fails, its exception is
     * returned and the local one is dropped.
     */
    private suspend fun dispatch(): Result<DataResult<List<KTLender>>> {
        val localResult = runCatching { loadLocal() }
        val localError = localResult.exceptionOrNull()
        if (localError != null) {
            if (localError !is LocalSourceNotReady) {
                TLog.e("EX-Dispatcher", "LOCAL DATA SOURCE EXCEPTION: ${localError.message}", localError)
            }
            val remoteResult = runCatching { loadRemote() }
            val remoteError = remoteResult.exceptionOrNull()
            if (remoteError != null) {
                TLog.e("EX-Dispatcher", "REMOTE DATA SOURCE EXCEPTION: ${remoteError.message}", remoteError)
            }
            return remoteResult
        }
        return localResult
    }

    private suspend fun loadLocal(): DataResult<List<KTLender>> {
        // forceRemote, an unready book or an unready synchronizer each raise LocalSourceNotReady,
        // which sends dispatch to the remote source without an error log.
        if (forceRemote) throw LocalSourceNotReady
        if (!isBookReady()) throw LocalSourceNotReady
        if (!SynchronizerService.isReady()) throw LocalSourceNotReady
        // A missing local ILenderService registration throws IllegalStateException, which dispatch
        // logs as a local error before trying the remote source.
        val impl =
            DataSourceDispatcher.localServices()[ILenderService::class] as ILenderService? ?: throw IllegalStateException(
                "Unsupported",
            )
        TLog.i("EX-Repo", "getTags(${outer.bookId()})<$inlinedServiceName> dispatcher.start")
        val result = impl.getTags()
        TLog.i("EX-Repo", "getTags(${outer.bookId()})<$inlinedServiceName> dispatcher.finish ${describeResult(result)}")
        return DataResult.Local(result)
    }

    /**
     * There are no readiness checks here. A missing remote registration becomes dispatch's
     * failure, which leads invoke to the cache fallback.
     */
    private suspend fun loadRemote(): DataResult<List<KTLender>> {
        val impl =
            DataSourceDispatcher.remoteServices()[ILenderService::class] as ILenderService? ?: throw IllegalStateException(
                "Unsupported",
            )
        TLog.i("EX-Repo", "getTags(${outer.bookId()})<$inlinedServiceName> dispatcher.start")
        val result = impl.getTags()
        TLog.i("EX-Repo", "getTags(${outer.bookId()})<$inlinedServiceName> dispatcher.finish ${describeResult(result)}")
        // Tagging the list as Remote is what makes invoke write it to the HTTP cache.
        return DataResult.Remote(result)
    }
}
