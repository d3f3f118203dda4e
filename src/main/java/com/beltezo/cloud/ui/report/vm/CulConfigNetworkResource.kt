/*
 * Supplies the hooks that CulNetworkBoundResource runs to load one config path from the network or
 * the cache. Fetching downloads the store with the local etag, and a successful, non-empty body
 * replaces localCulContent on loadData. Saving writes the etag content held by cachedLoadData as
 * JSON to CulCacheRepository under cacheKey. A fetch happens only while cloud mode is enabled, and
 * every fetch sets hasCache to true.
 */
package com.beltezo.cloud.ui.report.vm

import com.beltezo.cloud.manager.StoreManager
import com.ixterio.cometengine.core.CulEngine
import com.ixterio.cometengine.core.cache.CulCacheRepository
import com.ixterio.cometengine.core.cache.CulNetworkBoundResource
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineDispatcher
import unnamed.AppPreferences
import unnamed.EtagContent
import unnamed.LogHelper

private class CulConfigNetworkResource(
    private val readCache: CulCacheRepository.() -> String,
    private val vm: CloudReportFormVM,
    private val path: String,
    private val loadData: CloudReportFormVM.CulLoadData,
    private val hasCache: Ref.BooleanRef,
    private val cachedLoadData: CloudReportFormVM.CulLoadData,
    private val cacheKey: String,
    dispatcher: CoroutineDispatcher
) : CulNetworkBoundResource<String>(dispatcher) {
    
    override suspend fun fetchFromNetwork(): String {
        val response = vm.culApi.downloadStore(
            targetCulVersion = CulEngine.getConfigVersion(),
            path = path,
            etag = loadData.localCulContent?.etag.orEmpty()
        )
        // Starting from the local content means an unsuccessful response returns the previously
        // cached text.
        var content = loadData.localCulContent?.content.orEmpty()
        if (response.isSuccessful) {
            val etag = response.headers()["etag"].orEmpty()
            content = response.body()?.string().orEmpty()
            // An empty successful body returns empty and is only logged, with the access token
            // shown as empty or masked, and localCulContent is kept.
            if (content.isEmpty()) {
                LogHelper.logDetailed(
                    "COMET", "suicloud", "CloudReportFormVM",
                    "Fetch empty data, BookId: ${StoreManager.getCurrentBookLiveData().value?.bookId}, Token：${if (AppPreferences.getAccessToken().isNullOrEmpty()) "empty" else "***"}, etag: $etag, "
                )
            } else {
                loadData.localCulContent = EtagContent(etag, content)
            }
        }
        // Set even when the fetch returned nothing, so later error handling treats a cache as
        // present.
        hasCache.element = true
        return content
    }
    
    override suspend fun loadFromCache(): String = CulCacheRepository.readCache()
    
    override fun hasLocalCache(): Boolean = true
    
    override fun shouldFetch(data: String?): Boolean = CulEngine.configSetting.isCloudEnabled()
    
    override fun shouldSkipUnchanged(): Boolean = false
    
    override suspend fun saveFetchResult(item: String) {
        // Nothing is written when there is no stored content or its content is empty.
        cachedLoadData.localCulContent?.takeIf { !it.content.isNullOrEmpty() }?.run {
            CulCacheRepository.put(cacheKey, toJson())
        }
    }
}
