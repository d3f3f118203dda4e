/*
 * Stores and reads strings in a cache made through RxCacheManager. Each entry is keyed by the
 * digest of the caller's key, not the raw key.
 */
package com.beltezo.vendor.http.postcache

import com.beltezo.cache.RxCacheUniqueName
import unnamed.AppContextHolder3
import unnamed.CacheKey
import unnamed.DigestUtil
import unnamed.RxCacheManager

object PostCacheManager {
    /**
     * Built on first use, so AppContextHolder3.context must be set before either method runs.
     */
    private val cache: CacheKey by lazy {
        RxCacheManager.createCache(
            AppContextHolder3.context,
            RxCacheUniqueName.POST_CACHE.cacheName
        )
    }

    fun readCachedString(key: String): String? {
        return cache.get(DigestUtil.digest(key), String::class.java)
    }

    fun putCachedString(key: String, value: String) {
        cache.put(DigestUtil.digest(key), value)
    }
}
