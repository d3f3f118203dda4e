/*
 * Supplies a flow of lenders for a picker tag type, combining a cache keyed on the tag's value
 * with a network fetch from the metadata API. An anonymous RxNetworkBoundResource subclass
 * provides the hooks for network checks, cache reads and writes, the fetch and an empty fallback,
 * and its result is returned as the flow.
 */
package com.beltezo.cloud.ui.bookkeeping.data.domain

import com.google.gson.reflect.TypeToken
import com.beltezo.cloud.api.YunMetaDataApi
import com.beltezo.cloud.data.Lender
import com.beltezo.cloud.data.TagTypeForPicker
import com.beltezo.cloud.domain.CacheRepositoryHelper
import com.beltezo.cloud.domain.RxNetworkBoundResource
import com.beltezo.domain.FlowUseCase
import unnamed.BaseApplication
import unnamed.DispatcherProvider
import unnamed.NetworkUtils
import kotlinx.coroutines.flow.Flow
import unnamed.UiState2
import unnamed.getLender

class LoadLenderUseCase(
    private var shouldLoadCache: Boolean,
    private var operationCodes: List<String>
) : FlowUseCase<TagTypeForPicker, List<Lender>>(DispatcherProvider.io()) {

    override fun createFlow(parameters: TagTypeForPicker): Flow<UiState2<List<Lender>>> {
        // The key comes from parameters.value, so each tag type has its own cache entry;
        // saveCallResult and loadFromDb share it.
        val key = CacheRepositoryHelper.buildKey(parameters.value)
        return object : RxNetworkBoundResource<UiState2<List<Lender>>>(DispatcherProvider.io()) {
            override suspend fun saveCallResult(result: UiState2<List<Lender>>) {
                CacheRepositoryHelper.put(key, result)
            }

            override fun isNetworkAvailable(data: UiState2<List<Lender>>?): Boolean {
                return NetworkUtils.isNetworkAvailable(BaseApplication.context)
            }

            // The cache is skipped only when cache loading is off and the network is available
            override fun shouldLoadFromDb(): Boolean {
                return !(!shouldLoadCache && NetworkUtils.isNetworkAvailable(BaseApplication.context))
            }

            override suspend fun loadFromDb(): UiState2<List<Lender>>? {
                // The TypeToken keeps the generic Success<List<Lender>> type so Gson can rebuild
                // the nested list from the cache.
                val type = object : TypeToken<UiState2.Success<List<Lender>>>() {}.type
                return CacheRepositoryHelper.getCache()
                    .getByType<UiState2.Success<List<Lender>>?>(key, type)

            }

            override suspend fun fetchFromNetwork(): UiState2<List<Lender>> {
                val allLenders = mutableListOf<Lender>()
                val api = YunMetaDataApi.getApi()

                val lenderRepoApi = api.getLender()
                // Hidden lenders are removed before the result is returned, so whatever
                // saveCallResult caches excludes them too.
                val data = lenderRepoApi.data.filter { !it.hidden }
                allLenders.addAll(data)

                return UiState2.Success(allLenders)
            }

            override fun emptyValue(): UiState2<List<Lender>> {
                // The fallback is a Success holding an empty list rather than an error state.
                return UiState2.Success(mutableListOf())
            }
        }.result
    }
}
