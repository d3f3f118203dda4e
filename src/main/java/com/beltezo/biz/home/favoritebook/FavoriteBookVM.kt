/*
 * Fetches favorite-book data from MarketService seven entries per page, accumulates the mapped
 * items in one list and publishes that list through itemsLiveData. loadFavoriteBookData requests
 * the next page only while more pages may exist and no load is running. reload resets the list and
 * paging state, then loads page 1 again.
 */
package com.beltezo.biz.home.favoritebook

import androidx.lifecycle.MutableLiveData
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.biz.home.main.MainRecommendAdapter
import kotlinx.coroutines.Job
import unnamed.LogHelper
import unnamed.MarketService

class FavoriteBookVM : BaseViewModel() {

    private val items = mutableListOf<MainRecommendAdapter.RecommendItem>()

    private var page = 1
    private var hasMore = true
    val itemsLiveData = MutableLiveData<List<MainRecommendAdapter.RecommendItem>>()
    val endReachedLiveData = MutableLiveData<Boolean>()

    private var loadJob: Job? = null

    private val api by lazy { MarketService.api }

    fun loadFavoriteBookData() {
        // Only one load runs at a time, so repeated calls during a request are ignored.
        val job = loadJob
        if (job != null && job.isActive) {
            return
        }
        if (hasMore) {
            loadJob = vmLaunchOnError(block = {
                val data = api.getFavoriteBook(page, 7)
                appendItems(data)
                page++
                // A page shorter than the requested size means there is nothing more to load
                if (data.size < 7) {
                    hasMore = false
                    // With hasMore now false this evaluates to items.isEmpty(): a non-empty list
                    // gives false, which shows the tip.
                    endReachedLiveData.value = !(!hasMore && items.isNotEmpty())
                }
            }, {
                // page is incremented only after a successful request, so after a failure the next
                // call asks for the same page again.
                LogHelper.logCaught("", "MyMoney", "MainVm", it)
            })
        }
    }

    private fun appendItems(list: List<MarketService.HomeRecommendBean>) {
        items.addAll(list.map { it.toMainItem() })
        itemsLiveData.value = items
    }

    fun reload() {
        // The running request is cancelled before the list is cleared, so it cannot append a page
        // into the new list.
        loadJob?.cancel()
        endReachedLiveData.value = true
        items.clear()
        page = 1
        hasMore = true
        loadFavoriteBookData()
    }

    companion object
}
