/*
 * Loads a book's product list (service items or goods, depending on BizBookHelper.isBeautyBook())
 * and its categories, and publishes both through two LiveData fields that callers observe. Paged
 * loading goes through queryProduct, which keeps the current category and page counters as shared
 * state and appends later pages to the list already published. queryCategoryAndProducts instead
 * loads every category and every product at once and lets combineCategoriesAndProducts regroup
 * them. Each query method returns a Disposable or Observable, so the caller owns the subscription.
 */
package com.beltezo.data

import androidx.lifecycle.MutableLiveData

import com.beltezo.api.BizGoodsApi
import com.beltezo.api.BizProductCategoryApi
import com.beltezo.api.BizServicesApi
import com.beltezo.data.bean.Category
import com.beltezo.data.bean.Goods
import com.beltezo.data.bean.Product
import com.beltezo.ext.ioToMainFlowable
import com.beltezo.helper.BizBookHelper
import com.beltezo.vendor.rxcache.model.CacheMode

import unnamed.AccountBookService
import unnamed.ErrorMessage
import io.reactivex.Observable
import unnamed.RxCacheManager
import unnamed.TypedBase
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * 商品/服务项目数据源
 */
class ProductRepository(val loadStock: Boolean = false) {

    val productsLiveData = MutableLiveData<List<Product>>()
    val categoriesLiveData = MutableLiveData<List<Category>>()

    /**
     * A value of -1 means no category has been queried yet. CategoryListConsumer treats any value
     * of zero or below as "nothing chosen".
     */
    var currentCategoryId = -1L
        private set

    private val goodsApi: BizGoodsApi = BizGoodsApi.create()
    private val servicesApi: BizServicesApi = BizServicesApi.create()
    private val categoryApi: BizProductCategoryApi = BizProductCategoryApi.create()

    private var totalPage = 1
    private var currentPage = 1
    /**
     * Read once when the repository is built, so every later call uses this id.
     */
    private val bookId = AccountBookService.currentBookId()

    fun queryProduct(categoryId: Long, size: Int?,
                     onError: (String) -> Unit): Disposable {
        if (currentCategoryId != categoryId) {//翻页查询的时候如果切换分类,重置当前页和总页数
            currentPage = 1
            totalPage = 1
            currentCategoryId = categoryId
        }
        // A null size means paged mode: the page is taken and the counter advanced. For example,
        // the first call for category 5 requests page 1 and leaves currentPage at 2, and the next
        // call requests page 2. A given size always requests page 1, never touches the counters,
        // and defaults to nothing else.
        val page = if (size == null) currentPage++ else 1
        val realSize = size ?: 30
        //通过categoryId确认是当前分类的响应,再将数据发送出去

        val queryBase =
            if (BizBookHelper.isBeautyBook())
                // The filter drops a response if the category was switched while the request was
                // running, so a late reply cannot overwrite the newer category's list.
                servicesApi.queryServiceList(bookId, categoryId,
                    page, realSize).filter { currentCategoryId == categoryId }.map {
                    if (size == null) {
                        // totalPage is only updated by paged requests.
                        totalPage = it.totalPage
                    }
                    it.serviceList
                }
            else
                goodsApi.queryGoods(categoryId, loadStock, page, realSize)
                    .filter { currentCategoryId == categoryId }.map {
                        if (size == null) {
                            totalPage = it.totalPage
                        }
                        it.goodsList
                    }
        return queryBase.ioToMainFlowable().subscribe(
            {
                // Page 1 replaces the published list, and later pages are appended to it.
                if (page == 1) {
                    productsLiveData.value = it
                } else {
                    productsLiveData.value = productsLiveData.value!! + it
                }
            },
            {
                // On failure of a paged request, the counter steps back so the next request asks
                // for the same page again.
                if (size == null) {
                    currentPage--
                }
                val defErrorMsg = if (BizBookHelper.isBeautyBook()) "加载服务项目失败" else "加载商品失败"
                onError(ErrorMessage.messageOf(it) ?: defErrorMsg)
            }
        )
    }

    fun findGoodsByBarcode(barcode: String): Observable<Goods?> {
        return goodsApi.searchGoodsByBarcode(barcode).ioToMainFlowable()
    }


    fun queryCategories(): Observable<List<Category>> {
        // The cache key includes the book id, so each book's categories are cached separately.
        return RxCacheManager.api(categoryApi.queryCategoryList(bookId))
            .cacheKey("${bookId}-categoryList")
            .cacheMode(CacheMode.CACHEANDREMOTEDISTINCT)
            .cacheType(object : TypedBase<List<Category>>() {})
            .subscribeOn(Schedulers.io())
    }

    fun queryAllProducts(): Observable<out List<Product>> {
        return if (BizBookHelper.isBeautyBook())
            servicesApi.queryAllService().subscribeOn(Schedulers.io()).map { it.serviceList }
        else
            goodsApi.queryAllGoods(withStock = loadStock).subscribeOn(Schedulers.io()).map { it.goodsList }
    }

    fun queryCategoryAndProducts(onError: (String) -> Unit): Disposable {
        // combineLatest emits once both sources have emitted, and again whenever either emits
        // later, so the LiveData fields may be posted more than once. The success callback is
        // empty because combineCategoriesAndProducts publishes the result itself.
        return Observable.combineLatest(queryCategories(), queryAllProducts())
            { categroyList: List<Category>, productList: List<Product> ->
                combineCategoriesAndProducts(this@ProductRepository, categroyList, productList)
            }.subscribe(
            {
            },
            { error ->
                val defErrorMsg = if (BizBookHelper.isBeautyBook()) "加载服务项目失败" else "加载商品失败"
                onError(ErrorMessage.messageOf(error) ?: defErrorMsg)
            }
        )
    }

    fun queryProductsByCategory(categoryId: Long, onError: (String) -> Unit): Disposable {
        return queryProduct(categoryId, null, onError)
    }

    private class CategoryListConsumer(private val repository: ProductRepository,
                                        private val onError: (String) -> Unit)
        : (List<Category>) -> Unit {

        override fun invoke(categories: List<Category>) {
            // This sets value directly, so it must run on the main thread.
            repository.categoriesLiveData.value = categories
            // When no category has been chosen yet, the first page of the first category is
            // loaded. An empty list loads nothing.
            if (repository.currentCategoryId <=0 ) {
                //默认加载第一个分类数据
                categories.firstOrNull()?.let {
                    repository.queryProductsByCategory(it.id, onError)
                }
            }
        }

    }

    private class CategoryErrorConsumer(private val onError: (String) -> Unit)
            : (Throwable) -> Unit {
        override fun invoke(error: Throwable) {
            onError(ErrorMessage.messageOf(error) ?: "获取分类失败")
        }

    }

    companion object {
        private fun combineCategoriesAndProducts(repository: ProductRepository, categroyList: List<Category>,
                                                 productList: List<Product>): Boolean {
            // A repeated category id keeps the last category with that id.
            val categoryMap = mutableMapOf<Long, Category>()
            for (c in categroyList) {
                categoryMap.put(c.id, c)
            }
            val mixProducts = mutableListOf<Product>()
            val oldCategoryList = mutableListOf<Category>()

            for (product: Product in productList) {
                // Products whose category is not in the list are dropped.
                val category = categoryMap[product.categoryId] ?: continue
                // Only the last added category is compared. If products arrive in the order A, B,
                // A, the list is A, B, A. Categories with no products are left out.
                val theOldCategory = if (oldCategoryList.lastOrNull()?.id == category.id) {
                    true
                } else {
                    false
                }
                if (!theOldCategory) {
                    oldCategoryList.add(category)
                }
                // This writes the name onto the product objects passed in.
                product.categoryName = category.name
                mixProducts.add(product)
            }
            // The sources are subscribed on Schedulers.io, so postValue is used rather than
            // setting value directly.
            repository.categoriesLiveData.postValue(oldCategoryList)
            repository.productsLiveData.postValue(mixProducts)
            return true
        }

    }

}
