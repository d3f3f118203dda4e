/*
 * Loads categories and products through ProductRepository and exposes the repository's own
 * LiveData to the screen. It reloads whenever one of the three supported EventBus keys arrives. It
 * registers on the bus in init and unregisters in onCleared.
 */
package com.beltezo.beautybook.services

import android.os.Bundle

import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.data.ProductRepository
import com.beltezo.ext.addTo
import com.beltezo.helper.BizBookHelper.Companion.isBeautyBook

import unnamed.EventBus
import unnamed.GroupedEventReceiver

class ProductListVM : BaseViewModel(), GroupedEventReceiver {
    private val repository = ProductRepository()

    val categories = repository.categoriesLiveData
    val products = repository.productsLiveData

    init {
        // Starting empty means the screen shows its empty state until the first load fills the
        // categories.
        categories.value = emptyList()
        products.value = emptyList()
        vmLiveData(products)
        loadProducts()

        EventBus.register(this)
    }

    private fun loadProducts() {
        messageLiveData.postValue(if (isBeautyBook()) "正在加载服务项目" else "正在加载商品")
        // Load errors go to errorLiveData, and addTo ties the request to this view model.
        repository.queryCategoryAndProducts {
            errorLiveData.value = it
        }.addTo(this)
    }

    override fun getGroup() = ""

    override fun onReceive2(event: String, eventArgs: Bundle) {
        when (event) {
            "beauty_book_service_change", "biz_book_category_change", "retail_goods_change" -> {
                loadProducts()
            }
        }
    }

    override fun getSupportedKeys(): Array<String> {
        return arrayOf(
            "beauty_book_service_change",
            "biz_book_category_change",
            "retail_goods_change"
        )
    }

    override fun onCleared() {
        EventBus.unregister(this)
        super.onCleared()
    }
}
