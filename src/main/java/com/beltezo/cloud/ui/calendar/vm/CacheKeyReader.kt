package com.beltezo.cloud.ui.calendar.vm

import com.ixterio.cometengine.core.cache.CulCacheRepository

class CacheKeyReader(private val key: String)
    : Function1<CulCacheRepository, String> {

    /**
     * Reads the cached value for the key, or an empty string if there is none.
     */
    override operator fun invoke(repository: CulCacheRepository): String {
        // A missing entry reads as an empty string, never null.
        return repository.readValue(key).orEmpty()
    }
}
