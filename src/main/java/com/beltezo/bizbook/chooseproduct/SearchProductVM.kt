/*
 * Runs paged goods searches through BizGoodsApi and publishes the growing result list in products.
 * keyword, page and totalPages are shared paging state: search resets them when the text changes,
 * and loadNextPage advances page and searches the stored keyword again. Responses for text that is
 * no longer current are dropped. addToCart edits the shared ShoppingCart in place.
 */
package com.beltezo.bizbook.chooseproduct

import com.beltezo.api.BizGoodsApi
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.data.bean.Goods
import com.beltezo.data.bean.Product
import com.beltezo.data.bean.ShoppingCart
import com.beltezo.ext.addTo
import com.beltezo.ext.ioToMainFlowable
import unnamed.ErrorMessage

class SearchProductVM : BaseViewModel() {

    val products = vmLiveData<List<Goods>>()

    private var keyword: String = ""
    private var totalPages: Int = 1
    private var page: Int = 1

    fun addToCart(product: Product) {
        ShoppingCart.cartLiveData.value?.also {
            it.addOne(product)
            // Setting the same object back is what makes the cart observers fire.
            ShoppingCart.cartLiveData.value = it // notify observers that cart changed
        }
    }

    fun loadNextPage() {
        // With totalPages 3 and page 1, page becomes 2 and totalPages 2, so further calls return
        // until the response restores totalPages.
        if (page >= totalPages) return
        page++
        totalPages = page // avoid concurrent load
        search(keyword)
    }

    fun search(text: String, size: Int? = null) {
        // The raw text is stored, and only the trimmed key goes to the API.
        if (keyword != text) {
            page = 1
            totalPages = 1
            keyword = text
        }
        val key = text.trim()
        if (key.isEmpty()) {
            errorLiveData.value = "请输入商品名称"
            return
        }
        // When size is given, page 1 of that size is fetched and totalPages is left alone.
        val pNum = if (size == null) page else 1
        val pageSize = size ?: 30
        if (pNum == 1) {
            messageLiveData.value = "正在搜索"
        }
        BizGoodsApi.create().searchGoods(key, true, pNum, pageSize)
            .ioToMainFlowable()
            .subscribe({
                if (keyword != text) return@subscribe
                if (size == null) {
                    totalPages = it.totalPage
                }
                if (pNum == 1) {
                    products.value = it.goodsList
                } else {
                    // Appends to the list set by the page 1 response.
                    products.value = products.value!! + it.goodsList
                }
            }, {
                if (keyword != text) return@subscribe
                if (pNum > 1) {
                    // If page 2 fails, page drops back to 1 while totalPages stays 2, so the next
                    // end of list retries page 2.
                    page-- // load error
                }
                errorLiveData.value = ErrorMessage.getMessage(it) ?: "搜索失败"
            }).addTo(this)
    }
}
