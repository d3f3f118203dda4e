/*
 * Loads one account by id, preferring the local data source and falling back to the remote one,
 * with an HTTP cache as the last resort. The local branch is skipped when remote is forced or
 * either readiness check fails, and its errors send control to the remote branch. A successful
 * remote result is stored as JSON in HttpCache under the current bookId() and the caller's cache
 * key. If both sources fail, the cached JSON for that key is decoded and returned, otherwise the
 * original failure is returned.
 */
package com.ixterio.kmp.expense.frameworks.repo

import com.ixterio.kmp.config.business.isLocalReady
import com.ixterio.kmp.config.cache.HttpCache
import com.ixterio.kmp.config.log.TLog
import com.ixterio.kmp.expense.common.entity.tag.KTAccount
import com.ixterio.kmp.expense.frameworks.koin.koinContext
import com.ixterio.kmp.expense.frameworks.source.dispatcher.DataSourceDispatcher
import com.ixterio.kmp.expense.frameworks.source.interface_.IAccountService
import com.ixterio.kmp.expense.source.local.services.SynchronizerService
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

/**
 * Returns a Result of the nullable account instead of throwing, and passes id unchanged to
 * whichever source answers.
 */
internal suspend inline fun KTRepository.loadAccountWithDispatcher(
    forceRemote: Boolean = false,
    noinline httpCacheKey: (() -> String)? = null,
    repoName: String,
    serviceName: String,
    isNeedSynchronize: Boolean = true,
    id: String,
) = runCatching {
    runCatching {
        // local data is not ready and should use remote data source
        if (forceRemote || !isLocalReady() || !SynchronizerService.isReady()) {
            // This marker exception moves control to the remote branch, and the check below keeps
            // it out of the error log.
            throw DataSourceDispatcher.LocalSourceNotReady
        }

        // local source exception will try again from remote source
        val localSrv = (DataSourceDispatcher.localServices[IAccountService::class]
            ?: throw IllegalStateException("Unsupported")) as IAccountService
        // Synchronization runs before the local read, so if it throws, the remote source is tried
        // instead.
        if (isNeedSynchronize) SynchronizerService.synchronize()
        DataSourceDispatcher.DataResult.Local(localSrv.getAccount(id))
    }.also { resultKt ->
        resultKt.exceptionOrNull()?.let { e ->
            if (e !is DataSourceDispatcher.LocalSourceNotReady) {
                TLog.e("EX-Dispatcher", "LOCAL DATA SOURCE EXCEPTION: ${e.message}", e)
            }
        }
    }.let { localResult ->
        if (localResult.exceptionOrNull() == null) {
            localResult
        } else {
            // Runs only after a local failure, and getOrThrow rethrows a remote failure into the
            // outer runCatching.
            runCatching {
                // remote source exception will be thrown
                val remoteSrv = (DataSourceDispatcher.remoteServices[IAccountService::class]
                    ?: throw IllegalStateException("Unsupported")) as IAccountService
                if (isNeedSynchronize) SynchronizerService.synchronize()
                DataSourceDispatcher.DataResult.Remote(remoteSrv.getAccount(id))
            }
        }
    }.also { resultKt ->
        resultKt.exceptionOrNull()?.let { e ->
            TLog.e("EX-Dispatcher", "REMOTE DATA SOURCE EXCEPTION: ${e.message}", e)
        }
    }.getOrThrow()
}.also {
    // Only Remote results are cached, so a local hit never refreshes the entry; errors here are
    // logged and leave the result unchanged.
    try {
        if (it.isSuccess) {
            val result = it.getOrNull()
            if (result is DataSourceDispatcher.DataResult.Remote) {
                httpCacheKey?.invoke()?.let { cacheKey ->
                    koinContext().getOrNull<HttpCache>()?.let { httpCache ->
                        httpCache.save(
                            bookId(),
                            cacheKey,
                            koinContext().get<Json>().encodeToString(KTAccount.serializer().nullable, result.value)
                        )
                    }
                }
            }
        }
    } catch (e: Exception) {
        TLog.e(
            "EX-Repo", "$repoName withDispatcher<${serviceName}> message=${e.message}", e
        )
    }
}.let {
    if (it.isSuccess) {
        Result.success(it.getOrNull()!!.value)
    } else {
        val e = it.exceptionOrNull()!!
        // For example, if the remote call throws and key "acct" has cached JSON, that JSON is
        // decoded and returned as success; a missing key, HttpCache or entry keeps the original
        // failure.
        try {
            httpCacheKey?.invoke()?.let { cacheKey ->
                koinContext().getOrNull<HttpCache>()?.load(bookId(), cacheKey)
            }?.let { cache ->
                Result.success(koinContext().get<Json>().decodeFromString<KTAccount?>(cache).also {
                    TLog.i(
                        "EX-Repo",
                        "$repoName withDispatcher<${serviceName}> recovered from cache: bookId=${bookId()}"
                    )
                })
            } ?: run {
                TLog.e(
                    "EX-Repo",
                    "$repoName withDispatcher<$serviceName> failure: bookId=${bookId()}, message=${e.message}",
                    e
                )
                Result.failure(e)
            }
        } catch (e: Throwable) {
            // A load or decode error here replaces the original exception in the returned failure.
            Result.failure(e)
        }
    }
}
