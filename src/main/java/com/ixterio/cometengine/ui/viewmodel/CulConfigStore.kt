/*
 * Turns a config response into the content to keep: a new, non-empty body is cached as JSON with
 * its etag and returned.
 */
package com.ixterio.cometengine.ui.viewmodel

import com.ixterio.cometengine.core.cache.CulCacheRepository
import okhttp3.ResponseBody
import retrofit2.Response
import unnamed.EtagContent

/**
 * Parses new CUL config and stores it.
 */
internal fun storeCulConfig(
    response: Response<ResponseBody>,
    culContent: EtagContent?,
    cacheKey: String
): EtagContent? {
    val newEtag = response.headers()["etag"] ?: ""
    val responseBody = response.body()?.string() ?: ""
    // An empty body or an unchanged body returns the old content, which may be null, and skips the
    // cache write.
    if (responseBody.isEmpty() || responseBody == culContent?.content) {
        return culContent
    }

    val newContent = EtagContent(newEtag, responseBody)
    CulCacheRepository.put(cacheKey, newContent.toJson())
    return newContent
}
