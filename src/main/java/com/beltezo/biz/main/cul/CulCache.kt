/*
 * Holds the engine's network cache strings in a size-limited cache, encrypting each value on put
 * and decrypting it on get with CipherUtils.
 */
package com.beltezo.biz.main.cul

import com.beltezo.cache.RxCacheUniqueName
import unnamed.BaseApplication
import unnamed.CacheKey
import unnamed.CipherUtils
import unnamed.NetworkCacheStore
import unnamed.RxCacheManager

object CulCache : NetworkCacheStore {

    val rxCache: CacheKey by lazy {
        val cacheName = RxCacheUniqueName.CUL_CACHE.cacheName
        // The cache is created on first use of rxCache and is capped at 10 * 1024 * 1024 =
        // 10,485,760 bytes.
        RxCacheManager.createCacheWithSize(BaseApplication.application, cacheName, 10 * 1024 * 1024L)
    }

    override fun put(key: String?, value: String?) {
        rxCache.put(key, CipherUtils.encryptDefault(value))
    }

    override fun containsKey(key: String?): Boolean {
        // Checks for the key without reading or decrypting the stored value.
        return rxCache.contains(key)
    }

    /**
     * The decrypted value, or null when nothing is cached under the key.
     */
    override fun get(key: String): String? {
        return CipherUtils.decrypt(rxCache.get(key, String::class.java))
    }

    override fun remove(key: String): Boolean {
        return rxCache.remove(key)
    }
}
