/*
 * Adds cache-backed category loading to BizCategoryApi, with a per-book cache key and a request
 * wrapped by RxCacheManager under a chosen CacheMode, emitting plain category lists.
 */
@file:JvmName("BizCategoryApiKt")

package com.beltezo.api

import com.beltezo.ext.ioToMainFlowable
import com.beltezo.vendor.rxcache.model.CacheMode
import com.beltezo.vendor.rxcache.model.CacheResult
import io.reactivex.Observable
import unnamed.RxCacheManager
import unnamed.TypedBase
import unnamed.VersionedKey

fun BizCategoryApi.getCategoryCacheKey(bookId: Long): String {
    // The key pairs the fixed name BizCategory with the book id, so each book's categories are
    // cached apart.
    return VersionedKey("BizCategory", bookId.toString()).toKey()
}

fun BizCategoryApi.getCategoryWithCache(bookId: Long, mode: CacheMode): Observable<List<BizCategoryApi.Category>> {
    // getCategories is the network source, and the key and mode decide whether cached or fresh
    // data is emitted.
    return RxCacheManager.api(this.getCategories(bookId))
            .cacheKey(getCategoryCacheKey(bookId))
            .cacheMode(mode)
            .buildWrapCache(object : TypedBase<List<BizCategoryApi.Category>>() {})
            .ioToMainFlowable()
            .map { result: CacheResult<List<BizCategoryApi.Category>> ->
                with(result) {
                    // Fresh network data is written back to the cache
                    if (!isCache) {
                        RxCacheManager.put(getCategoryCacheKey(bookId), data)
                    }
                    // Cached or fresh, the payload is unwrapped, so callers see only the list.
                    data
                }
            }
}
