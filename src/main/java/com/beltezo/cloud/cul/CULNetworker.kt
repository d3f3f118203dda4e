/*
 * Provides one shared HTTP client for CUL requests, and checks whether the home config for the
 * current book is already in the CUL cache.
 */
package com.beltezo.cloud.cul

import com.beltezo.cloud.manager.StoreManager
import com.beltezo.vendor.http.Networker
import com.ixterio.cometengine.core.cache.CulCacheRepository
import unnamed.AuthHeaderInterceptor
import unnamed.JsonConverterFactory

object CULNetworker {
    /**
     * Built once on first access, then reused with the same interceptor and JSON converter.
     */
    val networker by lazy {
        Networker
            .createBuilder(true)
            .addInterceptor(AuthHeaderInterceptor(3))
            .addConverterFactories(JsonConverterFactory())
            .build()
    }

    /**
     * The cache key pairs the current book's id with the HomeConfigName entry name.
     */
    fun isCulCached(): Boolean {
        return CulCacheRepository
            .contains(
                CulCacheRepository.buildCacheKey(
                    StoreManager.getCurrentBook()?.bookId ?: "",
                    CulCacheRepository.HomeConfigName.name
                )
            )
    }
}
