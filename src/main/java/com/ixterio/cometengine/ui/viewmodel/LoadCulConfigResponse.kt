/*
 * Fills the caller's shared content holder from cache when an entry exists, then fetches the
 * book's configuration with the etag of whatever the holder contains.
 */
package com.ixterio.cometengine.ui.viewmodel

import com.ixterio.cometengine.core.cache.CulCacheRepository
import kotlin.jvm.internal.Ref
import unnamed.EtagContent

/**
 * 加载 CUL 配置（读缓存 + 请求），返回 HTTP 响应。
 */
suspend fun EditModuleVM.loadCulConfigResponse(
    cacheKey: String,
    bookId: String,
    content: Ref.ObjectRef<EtagContent>,
): CulApiResponse<EtagContent> {
    val cacheJson = CulCacheRepository.readValue(cacheKey)
    // A null or empty cache entry leaves the holder untouched, so it keeps any value the caller
    // set.
    if (!cacheJson.isNullOrEmpty()) {
        content.element = EtagContent.parse(cacheJson)
    }
    return networkApi.fetchCulConfig(
        bookId = bookId,
        etag = content.element?.etag.orEmpty(),
    )
}
