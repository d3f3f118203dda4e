/*
 * Reads a stored config string from a CulCacheRepository by key and parses it into an etag and
 * content pair, which is kept on loadData as localCulContent. It returns only the content text and
 * records in the caller-supplied flag whether any usable cached content was found.
 */
package com.beltezo.cloud.ui.report.vm

import com.ixterio.cometengine.core.cache.CulCacheRepository
import kotlin.jvm.internal.Ref
import unnamed.EtagContent

private class CulCacheReader(
    private val cacheKey: String,
    private val loadData: CloudReportFormVM.CulLoadData,
    private val hasCache: Ref.BooleanRef
) : (CulCacheRepository) -> String {
    override fun invoke(repository: CulCacheRepository): String {
        val cacheContent = repository.readValue(cacheKey)
        // Null or empty stored text yields an empty result and leaves localCulContent unchanged.
        val content = if (cacheContent.isNullOrEmpty()) {
            ""
        } else {
            val etagContent = EtagContent.parse(cacheContent)
            loadData.localCulContent = etagContent
            etagContent.content
        }
        // An entry whose parsed content is empty still counts as no cache.
        hasCache.element = content?.isNotEmpty() == true
        return content
    }
}
