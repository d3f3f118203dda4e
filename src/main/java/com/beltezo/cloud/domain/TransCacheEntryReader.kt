package com.beltezo.cloud.domain

import com.google.gson.reflect.TypeToken

class TransCacheEntryReader(private val cacheKey: String) : (TransCacheDataManager) -> Any? {
    override fun invoke(p1: TransCacheDataManager): Any? {
        // Reads the entry stored under the constructor key, untyped for the caller to cast.
        return p1.rxCache.getByType<Any?>(cacheKey, object : TypeToken<Any?>() {}.type)
    }
}
