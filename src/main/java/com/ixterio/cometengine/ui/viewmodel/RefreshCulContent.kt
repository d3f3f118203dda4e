/*
 * Refreshes cached content from a Retrofit response, storing the body with its ETag header in
 * CulCacheRepository and in the caller's reference.
 */
package com.ixterio.cometengine.ui.viewmodel

import com.ixterio.cometengine.core.cache.CulCacheRepository
import kotlin.jvm.internal.Ref
import okhttp3.ResponseBody
import retrofit2.Response
import unnamed.EtagContent

internal fun refreshCulContent(
    response: Response<ResponseBody>,
    culContent: Ref.ObjectRef<EtagContent?>,
    cacheKey: String
) {
    val headerValue = response.headers()["etag"].orEmpty()
    val responseContent = response.body()?.string().orEmpty()
    // An empty body, or one equal to the current content, leaves both the cache and the reference
    // untouched, so the ETag is not updated either.
    if (responseContent.isNotEmpty() && responseContent != culContent.element?.content) {
        val newCache = EtagContent(headerValue, responseContent)
        CulCacheRepository.put(cacheKey, newCache.toJson())
        culContent.element = newCache
    }
}
