/*
 * Supplies (category id, icon URL) pairs for robot job icons by overriding the hooks of
 * RxNetworkBoundResource. Cached data comes from the loadFromCache lambda the caller passes in.
 * Network results are written with CacheRepositoryHelper.put under key, so the caller must read
 * the cache with that same key. Network fetches go through the dataApi of the view model.
 */
package com.beltezo.cloud.ui.invite.bookkeeper.robot

import com.beltezo.cloud.data.Category
import com.beltezo.cloud.domain.CacheRepositoryHelper
import com.beltezo.cloud.domain.RxNetworkBoundResource
import kotlinx.coroutines.CoroutineDispatcher
import unnamed.BaseApplication
import unnamed.NetworkUtils2
import unnamed.UiState2
import unnamed.getAllCategories

class CategoryIconSource(
    private val loadFromCache: (CacheRepositoryHelper) -> UiState2.Success<List<Pair<String, String>>>?,
    private val key: String,
    dispatcher: CoroutineDispatcher,
    private val model: RobotDetailViewModel,
) : RxNetworkBoundResource<UiState2.Success<List<Pair<String, String>>>>(dispatcher) {
    override fun shouldLoadFromDb(): Boolean = true

    override suspend fun loadFromDb(): UiState2.Success<List<Pair<String, String>>>? {
        return loadFromCache(
            CacheRepositoryHelper,
        )
    }

    override suspend fun saveCallResult(data: UiState2.Success<List<Pair<String, String>>>) {
        CacheRepositoryHelper.put(key, data)
    }

    /**
     * The cached data argument is ignored; only device connectivity decides.
     */
    override fun isNetworkAvailable(data: UiState2.Success<List<Pair<String, String>>>?): Boolean {
        return NetworkUtils2.isNetworkAvailable(BaseApplication.context)
    }

    override suspend fun fetchFromNetwork(): UiState2.Success<List<Pair<String, String>>> {
        val dataApi = model.dataApi
        val categoryList = dataApi.getAllCategories("").data
        // Flatten the sub categories into (id, icon) pairs
        val allCategories = mutableListOf<Category>().apply {
            categoryList.forEach {
                addAll(it.subCategoryList)
            }
        }.map { it.id to it.iconUrl }

        return UiState2.Success(allCategories)
    }

    override fun emptyValue(): UiState2.Success<List<Pair<String, String>>> {
        return UiState2.Success(emptyList())
    }
}
