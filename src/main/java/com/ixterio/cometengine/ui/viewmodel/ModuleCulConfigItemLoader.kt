/*
 * Loads one module's config by reading its cached etag content and downloading the module path
 * with that etag. A changed, non-empty body is cached. The function returns a copy of the module
 * config whose XML is parsed from the newest content known.
 */
package com.ixterio.cometengine.ui.viewmodel

import com.ixterio.cometengine.core.cache.CulCacheRepository
import unnamed.EtagContent
import unnamed.ModuleConfig

/**
 * Loads CUL config for one module item.
 */
internal suspend fun AddModuleVM.loadModuleCulConfigItem(
    cacheKey: String,
    bookId: String,
    moduleConfig: ModuleConfig
): ModuleConfig {
    val cachedItemConfig = CulCacheRepository.readValue(cacheKey)
    val oldModuleConfig = if (!cachedItemConfig.isNullOrEmpty()) {
        EtagContent.parse(cachedItemConfig)
    } else {
        null
    }
    val itemResponse = networkApi.api.downloadStore(
        bookId = bookId,
        path = moduleConfig.path,
        etag = oldModuleConfig?.etag ?: ""
    )
    // A failed request, an empty body or an unchanged body all fall back to the cached content,
    // which may be null.
    val culContent = if (itemResponse.isSuccessful) {
        val itemEtag = itemResponse.headers()["etag"] ?: ""
        val itemContent = itemResponse.body()?.string() ?: ""
        if (itemContent.isNotEmpty() && itemContent != oldModuleConfig?.content) {
            EtagContent(itemEtag, itemContent).also {
                CulCacheRepository.put(cacheKey, it.toJson())
            }
        } else {
            oldModuleConfig
        }
    } else {
        oldModuleConfig
    }
    // With no content at all, an empty string is parsed.
    return moduleConfig.copy(
        xml = parseModuleXml(culContent?.content ?: "")
    )
}
