/*
 * Builds the category list for a picker, with a synthetic recent-use group followed by the visible
 * categories. It fetches them through two concurrent API calls and caches them under a key derived
 * from the tag type, trade type and operation codes. An anonymous RxNetworkBoundResource supplies
 * the network fetch, cache read, cache write and availability checks, and its flow becomes this
 * use case's flow.
 */
package com.beltezo.cloud.ui.bookkeeping.data.domain

import com.google.gson.reflect.TypeToken
import com.beltezo.cloud.api.YunMetaDataApi
import com.beltezo.cloud.data.Category
import com.beltezo.cloud.data.TagTypeForPicker
import com.beltezo.cloud.domain.CacheRepositoryHelper
import com.beltezo.cloud.domain.RxNetworkBoundResource
import com.beltezo.domain.FlowUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import unnamed.BaseApplication
import unnamed.NetworkUtils2
import unnamed.UiState2
import unnamed.getCategories
import unnamed.getRecentCategories

class LoadCategoryUseCase(
    val curTradeType: String,
    val shouldLoadCache: Boolean,
    val operationCodes: List<String>
) :
    FlowUseCase<TagTypeForPicker, List<Category>>(Dispatchers.IO) {
    override fun createFlow(parameters: TagTypeForPicker): Flow<UiState2<List<Category>>> {
        // operationCodes.hashCode() depends on both the codes and their order, so the same codes
        // in another order usually produce a different cache key.
        val key = CacheRepositoryHelper.buildKey(
            parameters.value,
            curTradeType + operationCodes.hashCode()
        )
        return object : RxNetworkBoundResource<UiState2<List<Category>>>(Dispatchers.IO) {
            override suspend fun fetchFromNetwork(): UiState2<List<Category>> {
                val allList = mutableListOf<Category>()
                // Awaiting either deferred rethrows that request's failure out of
                // fetchFromNetwork.
                coroutineScope {
                    // 两个请求并发执行
                    val recentResp = async(SupervisorJob()) {
                        YunMetaDataApi.getApi().getRecentCategories(
                            curTradeType,
                            operationCodes
                        )
                    }
                    val resp = async(SupervisorJob()) {
                        YunMetaDataApi.getApi().getCategories(
                            tradeType = curTradeType,
                            operationCodes = operationCodes
                        ).data
                    }
                    allList.addAll(mutableListOf<Category>().apply {
                        // 先添加最近使用
                        add(Category().apply {
                            // This fixed id marks the group as synthetic rather than one returned
                            // by getCategories.
                            id = "-100000"
                            name = "最近使用"
                            subCategoryList = recentResp.await()
                        })
                        // 再添加未隐藏的分类
                        addAll(
                            resp.await().filterNot {
                                it.hidden
                            }.onEach {
                                // Replaces each returned parent's children in place, keeping only
                                // the non-hidden ones. A visible parent whose children are all
                                // hidden ends up empty, and the final filter then removes it. The
                                // recent group is likewise removed when getRecentCategories
                                // returns nothing.
                                it.subCategoryList = it.subCategoryList.filterNot { c ->
                                    c.hidden
                                }
                            }
                        )
                    })
                }
                // 只保留有子分类的
                return UiState2.Success(allList.filter { it.subCategoryList.isNotEmpty() }
                    .toList())
            }

            override suspend fun loadFromDb(): UiState2<List<Category>>? {
                // The Success TypeToken makes the cache deserialize the stored value as a concrete
                // UiState2.Success.
                return CacheRepositoryHelper.getCache()
                    .getByType(key, object : TypeToken<UiState2.Success<List<Category>>>() {}.type)
            }

            override suspend fun saveCallResult(result: UiState2<List<Category>>) {
                CacheRepositoryHelper.put(key, result)
            }

            // Ignores the data argument and checks only the device's current connectivity.
            override fun isNetworkAvailable(data: UiState2<List<Category>>?) =
                NetworkUtils2.isNetworkAvailable(BaseApplication.context)
            // The cache is read when the caller asked for it or when the device is offline.
            override fun shouldLoadFromDb() =
                shouldLoadCache || !NetworkUtils2.isNetworkAvailable(BaseApplication.context)

            override fun emptyValue(): UiState2<List<Category>> {
                // An empty Success list, not an error state.
                return UiState2.Success(mutableListOf<Category>())
            }

        }.asFlow()
    }
}
