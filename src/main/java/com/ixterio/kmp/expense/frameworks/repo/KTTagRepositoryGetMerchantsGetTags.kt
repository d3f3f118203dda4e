/*
 * Loads a book's merchant list from a local source, then a remote source, then a JSON copy in the
 * HTTP cache. The local read is tried unless forceRemote is set, and any local failure falls
 * through to the remote read. Remote results are serialized and saved under the book id and cache
 * key. A later failure can then decode that copy and return it. Services, the cache and the Json
 * codec are looked up from Koin on each call, and permissions are rebuilt from the operation codes
 * on every fetch.
 */
package com.ixterio.kmp.expense.frameworks.repo

import com.ixterio.kmp.config.business.isLocalSourceEnabled
import com.ixterio.kmp.config.cache.HttpCache
import com.ixterio.kmp.config.log.TLog
import com.ixterio.kmp.expense.common.entity.frameworks.KTTagPermission
import com.ixterio.kmp.expense.common.entity.tag.KTMerchant
import com.ixterio.kmp.expense.frameworks.koin.getKoinInstance
import com.ixterio.kmp.expense.frameworks.source.dispatcher.DataSourceDispatcher
import com.ixterio.kmp.expense.frameworks.source.dispatcher.DataSourceDispatcher.DataResult
import com.ixterio.kmp.expense.frameworks.source.dispatcher.DataSourceDispatcher.LocalSourceNotReady
import com.ixterio.kmp.expense.frameworks.source.interface_.IMerchantService
import com.ixterio.kmp.expense.source.local.services.SynchronizerService
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

class KTTagRepositoryGetMerchantsGetTags(
    private val repository: KTRepository,
    private val forceRemote: Boolean,
    private val httpCacheKey: (() -> String)?,
    private val repoName: String,
    private val serviceName: String,
    private val tagRepository: KTTagRepository,
    private val serviceNameInlined: String,
    private val operationCodes: List<String>,
) {

    /**
     * Reads merchants from the local source unless [forceRemote] is set, falls back to the
     * remote source, stores remote results in the HTTP cache and recovers failures from it.
     */
    suspend operator fun invoke(): Result<List<KTMerchant>> =
        runCatching {
            // forceRemote reuses the LocalSourceNotReady failure that fetchLocal throws, so it
            // goes to the remote path without logging a local error.
            val local: Result<DataResult<List<KTMerchant>>> = if (forceRemote) {
                Result.failure(LocalSourceNotReady)
            } else {
                runCatching { fetchLocal() }
            }
            local.exceptionOrNull()?.let { error ->
                if (error !is LocalSourceNotReady) {
                    TLog.e("EX-Dispatcher", "LOCAL DATA SOURCE EXCEPTION: ${error.message}", error)
                }
            }
            // Any local failure, including unexpected exceptions, falls back to remote; a local
            // success is used unchanged.
            val resolved: Result<DataResult<List<KTMerchant>>> =
                if (local.isFailure) runCatching { fetchRemote() } else local
            resolved.exceptionOrNull()?.let { error ->
                TLog.e("EX-Dispatcher", "REMOTE DATA SOURCE EXCEPTION: ${error.message}", error)
            }
            // Rethrowing here makes the remote error the failure that recoverCatching below
            // receives.
            resolved.getOrThrow()
        }
            .onSuccess { dataResult ->
                try {
                    val cacheKeyProvider = httpCacheKey
                    // Only remote results are written to the cache; without a key provider nothing
                    // is saved.
                    if (dataResult is DataResult.Remote && cacheKeyProvider != null) {
                        val cacheKey = cacheKeyProvider.invoke()
                        val cache: HttpCache? = koinCache()
                        if (cache != null) {
                            val bookId = repository.bookId()
                            val rawJson = koinJson().encodeToString(
                                ListSerializer(KTMerchant.serializer()),
                                dataResult.data,
                            )
                            cache.save(bookId, cacheKey, rawJson)
                        }
                    }
                } catch (e: Exception) {
                    TLog.e("EX-Repo", "$repoName withDispatcher<$serviceName> message=${e.message}", e)
                }
            }
            .recoverCatching { error ->
                var cached: DataResult<List<KTMerchant>>? = null
                val cacheKeyProvider = httpCacheKey
                if (cacheKeyProvider != null) {
                    val cacheKey = cacheKeyProvider.invoke()
                    val cache: HttpCache? = koinCache()
                    if (cache != null) {
                        val rawJson = cache.load(repository.bookId(), cacheKey)
                        if (rawJson != null) {
                            // A decode error thrown here is caught by recoverCatching and replaces
                            // the original error as the returned failure.
                            val data = koinJson().decodeFromString(
                                ListSerializer(KTMerchant.serializer()),
                                rawJson,
                            )
                            TLog.log("EX-Repo", "$repoName withDispatcher<$serviceName> recovered from cache: bookId=${repository.bookId()}")
                            // Recovered data is wrapped as Local, and since onSuccess runs before
                            // this step it is not saved back to the cache.
                            cached = DataResult.Local(data)
                        }
                    }
                }
                if (cached == null) {
                    TLog.e("EX-Repo", "$repoName withDispatcher<$serviceName> failure: bookId=${repository.bookId()}, message=${error.message}", error)
                    throw error
                }
                cached
            }
            .map { result -> result.data }

    private suspend fun fetchLocal(): DataResult.Local<List<KTMerchant>> {
        // Both checks throw LocalSourceNotReady, so invoke treats a disabled or unsynchronized
        // local source as a silent switch to remote.
        if (!isLocalSourceEnabled()) throw LocalSourceNotReady
        if (!SynchronizerService.isSynchronized()) throw LocalSourceNotReady
        // A missing local service throws IllegalStateException, which is logged as a local
        // exception before the remote fallback.
        val service = DataSourceDispatcher.localServices().get(IMerchantService::class) as IMerchantService?
            ?: throw IllegalStateException("Unsupported")
        TLog.log("EX-Repo", "getTags(${tagRepository.bookId()})<$serviceNameInlined> dispatcher.start")
        // Codes that fromCode maps to null are dropped, so an all-unknown list passes an empty
        // permission list to the service.
        val permissions = operationCodes.mapNotNull { KTTagPermission.fromCode(it) }
        val data = service.getMerchants(permissions)
        TLog.log("EX-Repo", "getTags(${tagRepository.bookId()})<$serviceNameInlined> dispatcher.finish ${tagRepository.describeResultOf(data)}")
        return DataResult.Local(data)
    }

    private suspend fun fetchRemote(): DataResult.Remote<List<KTMerchant>> {
        // A missing remote service throws here, and that error becomes the one recovered from the
        // cache.
        val service = DataSourceDispatcher.remoteServices().get(IMerchantService::class) as IMerchantService?
            ?: throw IllegalStateException("Unsupported")
        TLog.log("EX-Repo", "getTags(${tagRepository.bookId()})<$serviceNameInlined> dispatcher.start")
        val permissions = operationCodes.mapNotNull { KTTagPermission.fromCode(it) }
        val data = service.getMerchants(permissions)
        TLog.log("EX-Repo", "getTags(${tagRepository.bookId()})<$serviceNameInlined> dispatcher.finish ${tagRepository.describeResultOf(data)}")
        return DataResult.Remote(data)
    }

    /**
     * getOrNull makes the cache optional, while koinJson uses get, which throws if no Json is
     * registered.
     */
    private fun koinCache(): HttpCache? = getKoinInstance().getOrNull<HttpCache>()

    private fun koinJson(): Json = getKoinInstance().get<Json>()
}
