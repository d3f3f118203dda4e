/*
 * Plugs the cloud book list into RxNetworkBoundResource. The network side calls
 * StoreManager.fetchCloudBookList, the local side runs the supplied block on
 * CacheRepositoryHelper, and fetched results are saved under key.
 */
package com.beltezo.cloud.manager

import com.beltezo.cloud.api.CloudBookApi
import com.beltezo.cloud.domain.CacheRepositoryHelper
import com.beltezo.cloud.domain.RxNetworkBoundResource
import kotlinx.coroutines.CoroutineDispatcher
import unnamed.AppContextHolder
import unnamed.NetworkUtils

class CloudBookListResource(
    private val block: CacheRepositoryHelper.() -> Any?,
    private val key: String,
    dispatcher: CoroutineDispatcher,
    private val isUseCache: Boolean,
    private val isNetworkOnly: Boolean,
    val isForce: Boolean
) : RxNetworkBoundResource(dispatcher) {

    /**
     * Stands for an empty result: a BookListResp holding null.
     */
    override fun emptyValue(): Any {
        return CloudBookApi.BookListResp(null)
    }

    override suspend fun fetchFromNetwork() = StoreManager.fetchCloudBookList(isNetworkOnly, isForce)

    override suspend fun loadFromDb(): Any? {
        return CacheRepositoryHelper.block()
    }

    override suspend fun saveCallResult(item: Any) {
        CacheRepositoryHelper.put(key, item)
    }

    /**
     * Ignores data and checks the device's current connectivity.
     */
    override fun isNetworkAvailable(data: Any?): Boolean {
        return NetworkUtils.isNetworkAvailable(AppContextHolder.application)
    }

    /**
     * True when the caller asked for the cache or the device is offline.
     */
    override fun shouldLoadFromDb(): Boolean {
        val shouldUseCache = isUseCache || !NetworkUtils.isNetworkAvailable(AppContextHolder.application)
        return shouldUseCache || !NetworkUtils.isNetworkAvailable(AppContextHolder.application)
    }
}
