/*
 * Holds one calendar cache, created lazily on first access with a 10 MiB size limit, and builds
 * the string keys used by the loader and saver.
 */
package com.beltezo.cloud.ui.calendar.vm

import com.beltezo.cache.RxCacheUniqueName
import unnamed.BaseApplication
import unnamed.CacheKey
import unnamed.RxCacheManager

object CalendarCache {
    private val rxCache = lazy {
        RxCacheManager.createCacheWithSize(
            BaseApplication.context,
            RxCacheUniqueName.CALENDAR_TRANS_CACHE.cacheName,
            10 * 1024 * 1024L
        )
    }
    val cache: CacheKey
        get() = rxCache.value

    fun containsKey(key: String): Boolean {
        return cache.contains(key)
    }

    fun <T> put(key: String, value: T) {
        cache.put(key, value)
    }

    /**
     * Concatenates prefix, then bookId, then extra: buildKey("42", "m_", "3") gives "m_423".
     */
    fun buildKey(bookId: String, prefix: String, extra: String = ""): String {
        return "${prefix}${bookId}${extra}"
    }
}
