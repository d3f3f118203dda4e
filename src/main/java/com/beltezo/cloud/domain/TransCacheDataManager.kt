/*
 * Holds one 10 MB cache for trans chart data, created on first use, with helpers that build keys
 * and store values.
 */
package com.beltezo.cloud.domain

import com.beltezo.cache.RxCacheUniqueName
import unnamed.AppContextHolder3
import unnamed.CacheKey
import unnamed.RxCacheManager

/**
 * 交易图表的相关缓存
 *
 * cacheVersion 当前的版本
 */
object TransCacheDataManager {

    val rxCache: CacheKey by lazy {
        //10M
        RxCacheManager.createCacheWithSize(AppContextHolder3.getContext(), RxCacheUniqueName.CLOUD_TRANS_DATA_CACHE.cacheName, 10 * 1024 * 1024L)
    }

    const val cacheVersion=8;

    /**
     * Keys join prefix, book id and extra in that order, e.g. prefix "a", book "b" and extra "c"
     * give "abc".
     */
    fun buildCacheKey(prefix: String, extra: String, bookId: String): String {
        return prefix + bookId + extra
    }

    fun <T> putCache(key: String, value: T?) {
        rxCache.put(key, value)
    }

}
