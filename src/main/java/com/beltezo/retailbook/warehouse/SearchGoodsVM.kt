/*
 * Holds the search state: keyword, current page, known page count, and the goods and category
 * lists published as LiveData. search requests pages of 30 and either replaces or appends the
 * results, while loadNextPage advances the page. A goods-change event re-fetches every loaded row
 * in one request. Categories load once at construction, and the event registration made there is
 * undone in onCleared.
 */
package com.beltezo.retailbook.warehouse

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.beltezo.api.BizGoodsApi
import com.beltezo.api.BizProductCategoryApi
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.data.bean.Category
import com.beltezo.data.bean.Goods
import com.beltezo.data.bean.Product
import com.beltezo.data.bean.ShoppingCart
import com.beltezo.ext.addTo
import com.beltezo.ext.ioToMainFlowable
import com.beltezo.vendor.rxcache.model.CacheMode
import unnamed.TypedBase
import unnamed.EventBus as EventNotifier
import unnamed.GroupedEventReceiver
import unnamed.RxCacheManager as RxCacheProvider
import unnamed.bookId
import unnamed.toErrorMessage

/**
 * 搜索商品
 */
class SearchGoodsVM : BaseViewModel(), GroupedEventReceiver {

    val goodsLiveData = vmLiveData<List<Goods>>()
    val categoryLiveData = MutableLiveData<List<Category>>()
    private var keyword: String = ""

    // 页码从 1 开始
    private var pageCount = 1
    private var currentPage = 1

    init {
        // 加载分类信息
        queryCategory()
        // 注册通知
        EventNotifier.register(this)
    }

    /**
     * Nothing changes unless the cart already holds a value. Writing the same object back makes
     * LiveData notify observers of the added item.
     */
    fun addToCart(product: Product) {
        ShoppingCart.cartLiveData.value?.run {
            addOne(product)
            ShoppingCart.cartLiveData.value = this
        }
    }

    fun loadNextPage() {
        if (currentPage >= pageCount) return
        // 请求返回前不再加载下一页
        pageCount = ++currentPage
        search(keyword)
    }

    private fun queryCategory() {
        RxCacheProvider.api(BizProductCategoryApi.create().queryCategoryList(bookId))
            .cacheKey("$bookId-categoryList")
            .cacheMode(CacheMode.CACHEANDREMOTEDISTINCT)
            .cacheType(CategoryListType())
            .ioToMainFlowable()
            .subscribe({
                categoryLiveData.value = it
            }, {
                errorLiveData.value = it.toErrorMessage() ?: "获取分类信息失败"
            }).addTo(this)
    }

    override fun onReceive2(event: String, eventArgs: Bundle) {
        // 如果商品发生变化, 重新请求商品信息
        if (keyword.trim().isEmpty()) return
        // Passing the loaded count makes search fetch page 1 with that many items. For example, 60
        // rows from two pages are refreshed in a single request.
        search(keyword, goodsLiveData.value?.size)
    }

    fun search(text: String, size: Int? = null) {
        // 请求的关键词发生变化，重置计页信息
        if (keyword != text) {
            currentPage = 1
            pageCount = 1
            keyword = text
        }
        val trimText = text.trim()
        if (trimText.isEmpty()) {
            errorLiveData.value = "请输入商品名称"
            return
        }
        // 如果 size 为空，按当前页搜索；否则从第一页重新请求 size 条数据
        val page = if (size == null) currentPage else 1
        val pageSize = size ?: 30
        if (page == 1) {
            // 首页搜索请求显示搜索加载框，加载后续数据不显示加载框
            messageLiveData.value = "正在搜索"
        }
        BizGoodsApi.create().searchGoods(trimText, true, page, pageSize)
            .ioToMainFlowable()
            .subscribe({
                if (size == null) {
                    // Only regular 30-item requests update pageCount; a refresh with a custom size
                    // keeps it.
                    pageCount = it.totalPage
                }
                if (page == 1) {
                    // 加载第一页数据或搜索商品时，替换原来的数据
                    goodsLiveData.value = it.goodsList
                } else {
                    // 追加后续页数据
                    goodsLiveData.value = goodsLiveData.value!! + it.goodsList
                }
            }, {
                // 加载失败，回退到上一页
                if (page > 1) {
                    // pageCount stays raised after the rollback. So with pageCount 2 and
                    // currentPage back at 1, the next loadNextPage asks for page 2 again.
                    currentPage--
                }
                errorLiveData.value = it.toErrorMessage() ?: "搜索失败"
            }).addTo(this)
    }

    override fun getGroup(): String = ""

    override fun getSupportedKeys(): Array<String> = arrayOf("retail_goods_change")

    override fun onCleared() {
        EventNotifier.unregister(this)
        super.onCleared()
    }

    /**
     * This is the typed marker that queryCategory passes to cacheType for the cached category
     * list.
     */
    class CategoryListType : TypedBase<List<Category>>()

}
