/*
 * Loads a book's tag members by trying a local source first, then a remote one, and finally a
 * cached copy of an earlier remote answer. invoke runs tryLocal, and if that fails in any way it
 * runs tryRemote. A Remote result is encoded to JSON and stored in HttpCache under
 * repository.bookId and the key from httpCacheKey. When both sources fail, that cached JSON is
 * decoded and returned; otherwise the original error is returned inside the Result. Both fetch
 * paths request VIRTUAL and BOOKKEEPER members, filtered by the permissions parsed from
 * operationCodes.
 */
package com.ixterio.kmp.expense.frameworks.repo

import com.ixterio.kmp.config.business.isLocalSourceEnabled
import com.ixterio.kmp.config.cache.HttpCache
import com.ixterio.kmp.config.log.TLog
import com.ixterio.kmp.expense.common.entity.frameworks.KTTagPermission
import com.ixterio.kmp.expense.common.entity.tag.KTMember
import com.ixterio.kmp.expense.common.entity.tag.KTMemberType
import com.ixterio.kmp.expense.frameworks.koin.koinInstance
import com.ixterio.kmp.expense.frameworks.source.dispatcher.DataSourceDispatcher
import com.ixterio.kmp.expense.frameworks.source.interface_.IMemberService
import com.ixterio.kmp.expense.source.local.services.SynchronizerService
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/**
 * A null httpCacheKey turns off both the cache write and the cache fallback. forceRemote skips the
 * local source. owner supplies the book id and member summary used in log lines.
 */
class KTTagRepositoryGetTagsSuspend(
    private val repository: KTRepository,
    private val forceRemote: Boolean,
    private val httpCacheKey: (() -> String)?,
    private val repoName: String,
    private val serviceName: String,
    private val owner: KTTagRepository,
    private val serviceNameInlined: String,
    private val operationCodes: List<String>,
) {
    suspend operator fun invoke(): Result<List<KTMember>> {
        val result = runCatching<DataSourceDispatcher.DataResult<List<KTMember>>> {
            val localResult = runCatching { tryLocal() }
            localResult.exceptionOrNull()?.let {
                // LocalSourceNotReady is the expected signal for skipping the local source, so
                // only other local exceptions are logged as errors.
                if (it !is DataSourceDispatcher.LocalSourceNotReady) {
                    TLog.e("EX-Dispatcher", "LOCAL DATA SOURCE EXCEPTION: ${it.message}", it)
                }
            }
            if (localResult.isSuccess) {
                localResult.getOrThrow()
            } else {
                // The local exception is dropped here, so when both sources fail the Result
                // carries only the remote exception.
                runCatching { tryRemote() }
                    .onFailure { TLog.e("EX-Dispatcher", "REMOTE DATA SOURCE EXCEPTION: ${it.message}", it) }
                    .getOrThrow()
            }
        }

        // Cache a successful remote result so later failures can be recovered from it
        val cacheKey = httpCacheKey
        val dataResult = result.getOrNull()
        if (dataResult != null) {
            // A failure while writing the cache is logged and swallowed, so it never turns a
            // successful fetch into a failure.
            try {
                // Only remote data is cached, so a local hit never overwrites the stored copy.
                if (dataResult is DataSourceDispatcher.DataResult.Remote && cacheKey != null) {
                    val key = cacheKey()
                    val cache = koinInstance().getOrNull<HttpCache>()
                    if (cache != null) {
                        val bookId = repository.bookId
                        val jsonStr = koinInstance().get<Json>()
                            .encodeToString(ListSerializer(KTMember.serializer()), dataResult.data)
                        cache.put(bookId, key, jsonStr)
                    }
                }
            } catch (e: Exception) {
                TLog.e("EX-Repo", "$repoName withDispatcher<$serviceName> message=${e.message}", e)
            }
        }

        // When both sources fail, fall back to the last cached remote response
        val error = result.exceptionOrNull()
        // cacheKey() is called a second time here. Because this block is wrapped in runCatching,
        // an exception while decoding cached JSON becomes the returned failure in place of the
        // source error.
        val finalResult = if (error == null) result else runCatching<DataSourceDispatcher.DataResult<List<KTMember>>> {
            val fallback: DataSourceDispatcher.DataResult<List<KTMember>>? = if (cacheKey != null) {
                val key = cacheKey()
                val cache = koinInstance().getOrNull<HttpCache>()
                val cached = if (cache != null) cache.get(repository.bookId, key) else null
                if (cached != null) {
                    val members = koinInstance().get<Json>()
                        .decodeFromString(ListSerializer(KTMember.serializer()), cached)
                    TLog.i(
                        "EX-Repo",
                        "$repoName withDispatcher<$serviceName> recovered from cache: bookId=${repository.bookId}"
                    )
                    // The kind of wrapper does not matter to callers, since only .data is
                    // returned.
                    DataSourceDispatcher.DataResult.Local(members)
                } else {
                    null
                }
            } else {
                null
            }
            if (fallback == null) {
                TLog.e(
                    "EX-Repo",
                    "$repoName withDispatcher<$serviceName> failure: bookId=${repository.bookId}, message=${error.message}",
                    error
                )
                throw error
            }
            fallback
        }

        // Callers cannot tell whether the list came from the local source, the remote source or
        // the cache.
        return finalResult.map { it.data }
    }

    private suspend fun tryLocal(): DataSourceDispatcher.DataResult<List<KTMember>> {
        // Each guard throws the same marker, so invoke moves to the remote source without logging
        // an error.
        if (forceRemote) throw DataSourceDispatcher.LocalSourceNotReady
        if (!isLocalSourceEnabled()) throw DataSourceDispatcher.LocalSourceNotReady
        if (!SynchronizerService.isReady()) throw DataSourceDispatcher.LocalSourceNotReady

        // If no local IMemberService is registered, the IllegalStateException is logged as a local
        // failure and the remote source is still tried.
        val local = (DataSourceDispatcher.localServices[IMemberService::class]
            ?: throw IllegalStateException("Unsupported")) as IMemberService
        TLog.i(
            "EX-Repo",
            "getTags(${owner.bookId})<$serviceNameInlined> dispatcher.start"
        )
        val types = listOf(KTMemberType.VIRTUAL, KTMemberType.BOOKKEEPER)
        // Codes that KTTagPermission.parse maps to null are dropped. If none parse, an empty
        // permission list is passed.
        val permissions = operationCodes.mapNotNull { KTTagPermission.parse(it) }
        val data = local.fetchMembers(types, permissions)

        TLog.i(
            "EX-Repo",
            "getTags(${owner.bookId})<$serviceNameInlined> dispatcher.finish ${owner.describeMembers(data)}"
        )

        return DataSourceDispatcher.DataResult.Local(data)
    }

    private suspend fun tryRemote(): DataSourceDispatcher.DataResult<List<KTMember>> {
        // A missing remote service makes invoke fall back to the cache, or fail if there is no
        // cached copy.
        val remote = (DataSourceDispatcher.remoteServices[IMemberService::class]
            ?: throw IllegalStateException("Unsupported")) as IMemberService
        TLog.i(
            "EX-Repo",
            "getTags(${owner.bookId})<$serviceNameInlined> dispatcher.start"
        )
        // The same types and permissions are used as in tryLocal, so both sources answer the same
        // query.
        val types = listOf(KTMemberType.VIRTUAL, KTMemberType.BOOKKEEPER)
        val permissions = operationCodes.mapNotNull { KTTagPermission.parse(it) }
        val data = remote.fetchMembers(types, permissions)

        TLog.i(
            "EX-Repo",
            "getTags(${owner.bookId})<$serviceNameInlined> dispatcher.finish ${owner.describeMembers(data)}"
        )

        return DataSourceDispatcher.DataResult.Remote(data)
    }
}
