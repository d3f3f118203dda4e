/*
 * Picks the last known CUL config, preferring a non-empty cached entry over the passed-in content.
 * It then requests the config with that content's etag and returns the response paired with the
 * content it was compared against.
 */
package com.ixterio.cometengine.ui.viewmodel

import com.ixterio.cometengine.core.cache.CulCacheRepository
import unnamed.EtagContent

/**
 * Fetches CUL config response from cache and network.
 */
internal suspend fun AddModuleVM.fetchCulConfigResponse(
    cacheKey: String,
    bookId: String,
    culContent: EtagContent?
): Pair<CulApiResponse<EtagContent>, EtagContent?> {
    val cachedConfig = CulCacheRepository.readValue(cacheKey)
    val resolvedCulContent = if (!cachedConfig.isNullOrEmpty()) {
        EtagContent.parse(cachedConfig)
    } else {
        culContent
    }
    // With no known content, the request carries an empty etag.
    val response = networkApi.fetchCulConfig(
        bookId = bookId,
        etag = resolvedCulContent?.etag ?: ""
    )
    return response to resolvedCulContent
}
