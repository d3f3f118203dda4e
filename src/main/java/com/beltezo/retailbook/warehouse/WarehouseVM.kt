/*
 * Loads the warehouse screen's data. Categories and products come from a stock-loading
 * ProductRepository, and this month's statistics come from an API request wrapped in
 * RxCacheManager. Both loads start in init and are bound to this ViewModel through addTo. Results
 * reach the UI through LiveData, progress text through messageLiveData and failures through
 * errorLiveData. It subscribes to EventBus for goods, purchase and category changes to reload, and
 * unsubscribes in onCleared.
 */
package com.beltezo.retailbook.warehouse

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.beltezo.api.BizWarehouseApi
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.data.ProductRepository
import com.beltezo.data.bean.Category
import com.beltezo.data.bean.Product
import com.beltezo.ext.addTo
import com.beltezo.ext.ioToMainFlowable
import com.beltezo.vendor.rxcache.model.CacheMode
import unnamed.DateUtil
import unnamed.ErrorMessage
import unnamed.EventBus
import unnamed.GroupedEventReceiver
import unnamed.RxCacheManager
import unnamed.TypedBase
import unnamed.WarehouseStatistics
import unnamed.bookId

class WarehouseVM : BaseViewModel(), GroupedEventReceiver {
    private val repository = ProductRepository(loadStock = true)
    /**
     * These are the repository's own LiveData objects, so results from queryCategoryAndProducts
     * show up here without being copied.
     */
    val categories: MutableLiveData<List<Category>> = repository.categoriesLiveData
    val products: MutableLiveData<List<Product>> = repository.productsLiveData
    val statistics = MutableLiveData<WarehouseStatistics>()

    init {
        vmLiveData(products)
        loadStatistics()
        loadAllGoods()
        // Paired with EventBus.unregister in onCleared.
        EventBus.register(this)
    }

    private fun loadAllGoods() {
        messageLiveData.value = "正在查询商品"
        repository.queryCategoryAndProducts {
            // 显示失败提示
            errorLiveData.value = it
        }.addTo(this)
    }

    private fun loadStatistics() {
        val observable = BizWarehouseApi.create().getStatistics(DateUtil.getCurrentMonthStart(), DateUtil.getCurrentMonthEnd())
        // The key includes bookId, so each book has its own cached statistics.
        val key = "${bookId}-warehouse-statistics"
        val rxCache = RxCacheManager.wrapRequest(observable)
            .cacheKey(key)
            .cacheMode(CacheMode.CACHEANDREMOTEDISTINCT)
            .cacheType(StatisticsCacheType())
            .ioToMainFlowable()
            .subscribe({
                statistics.value = it
            }, { t ->
                errorLiveData.value = ErrorMessage.from(t) ?: "获取仓库信息失败"
            })
        rxCache.addTo(this)
    }

    override fun onReceive2(event: String, eventArgs: Bundle) {
        when (event) {
            "retail_goods_change",
            "retail_purchase" -> {
                messageLiveData.value = "正在更新仓库信息"
                // Goods and purchase changes refresh both the statistics and the goods; a category
                // change below reloads only the goods.
                loadStatistics()
                loadAllGoods()
            }
            "biz_book_category_change" -> {
                loadAllGoods()
            }
        }
    }

    override fun getGroup(): String {
        return ""
    }

    override fun getSupportedKeys(): Array<String> {
        // Lists exactly the three event names that onReceive2 handles.
        return arrayOf("retail_goods_change", "biz_book_category_change", "retail_purchase")
    }

    override fun onCleared() {
        EventBus.unregister(this)
        super.onCleared()
    }

    /**
     * Passed as the cacheType in loadStatistics.
     */
    class StatisticsCacheType : TypedBase<WarehouseStatistics>()
}
