/*
 * Backs a product-picking screen, exposing categories, products, pending orders, the cart and
 * barcode results as LiveData. Every cart change goes through update, which edits the current
 * ShoppingCart or a new empty one and then reassigns it. Barcode lookups and product queries post
 * progress text first, then report success or errors on separate channels. The view model
 * registers with EventBus in init and unregisters in onCleared, and it reloads products when goods
 * change.
 */
package com.beltezo.bizbook.chooseproduct

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.base.mvvm.EventLiveData
import com.beltezo.data.PendingRepository
import com.beltezo.data.ProductRepository
import com.beltezo.data.bean.Category
import com.beltezo.data.bean.Goods
import com.beltezo.data.bean.Product
import com.beltezo.data.bean.ShoppingCart
import com.beltezo.ext.addTo
import com.beltezo.helper.BizBookHelper
import unnamed.CartOrderRecord
import unnamed.EventBus
import unnamed.GroupedEventReceiver
import unnamed.errorMessage

class ChooseProductVM : BaseViewModel(), GroupedEventReceiver {
    private val productRepository = ProductRepository()
    private val pendingRepository = PendingRepository.getInstance()
    private val categories = productRepository.categoriesLiveData
    private val products = vmLiveData(productRepository.productsLiveData)
    private val cart: MutableLiveData<ShoppingCart> = vmLiveData(ShoppingCart.cartLiveData)
    /**
     * Carries barcode results as (found, message) pairs; the message is empty on success.
     */
    private val messages = EventLiveData<Pair<Boolean, String>>()
    private val pendingItems = vmLiveData(pendingRepository.ordersLiveData)
    /**
     * Holds the last code passed to searchByBarcode, including an empty one.
     */
    var barcode = ""
        private set

    val categoriesLiveData: MutableLiveData<List<Category>> get() = categories
    val pendingLiveData: MutableLiveData<List<CartOrderRecord>> get() = pendingItems
    val productsLiveData: MutableLiveData<List<Product>> get() = products
    val searchResultLiveData: EventLiveData<Pair<Boolean, String>> get() = messages
    val cartLiveData: MutableLiveData<ShoppingCart> get() = cart

    init {
        // messages is wrapped here rather than at its declaration, and it is already initialised
        // because properties run before init.
        vmLiveData(messages)
        EventBus.register(this)
    }

    fun addOneProduct(product: Product) {
        val originalQuantity = cart.value?.getQuantity(product) ?: 0.0
        update(product, originalQuantity + 1)
    }

    fun removeOneProduct(product: Product) {
        val originalQuantity = cart.value?.getQuantity(product) ?: 0.0
        // There is no lower bound here: a product not in the cart is set to -1.0.
        update(product, originalQuantity - 1)
    }

    fun update(srv: Product, qty: Double) {
        // The value is reassigned even when the same cart was changed in place, so observers of
        // cartLiveData are still notified.
        cart.value = cart.value.let {
            it ?: ShoppingCart()
        }.also {
            it.setQuantity(srv, qty)
        }
    }

    fun clearCart() {
        cart.value = ShoppingCart()
    }

    /**
     * @param refresh 是否需要刷新
     */
    fun refreshIfNeeded(refresh: Boolean = false) {
        // With the default false nothing is queried.
        if (refresh) {
            queryAllProducts()
        }
    }

    fun queryAllProducts() {
        // The progress text names service items for beauty books and goods for the rest.
        if (BizBookHelper.isBeautyBook()) {
            messageLiveData.value = "正在获取服务项目"
        } else {
            messageLiveData.value = "正在获取商品"
        }
        // Query errors go to errorLiveData, and the subscription is handed to this view model
        // through addTo.
        productRepository.queryCategoryAndProducts {
            errorLiveData.value = it
        }.addTo(this)
    }

    fun searchByBarcode(code: String) {
        barcode = code
        // An empty code fails right away without querying the repository.
        if (code.isEmpty()) {
            messages.value = Pair(false, "条码异常")
        } else {
            messageLiveData.value = "正在查询"
            productRepository.findGoodsByBarcode(code).subscribe({
                // A found item is added one unit at a time, so scanning the same code twice gives
                // quantity 2.0.
                addOneProduct(it!!)
                searchResultLiveData.value = Pair(true, "")
            }, {
                searchResultLiveData.value = Pair(false, it.errorMessage() ?: "未查询到商品")
            }).addTo(this)
        }
    }

    override fun getGroup(): String {
        return ""
    }

    /**
     * Only the retail_goods_change event is delivered to onReceive2.
     */
    override fun getSupportedKeys(): Array<String> {
        return arrayOf("retail_goods_change")
    }

    override fun onReceive2(event: String, eventArgs: Bundle) {
        if ("retail_goods_change" == event) {
            // The product list is reloaded first; then goods carried in the event are added with
            // quantity 1.0, but only if the cart holds none of them, so a quantity already chosen
            // is kept.
            queryAllProducts()
            val newGoods = eventArgs.getParcelable<Goods>("extra.goods")
            if (newGoods != null) {
                if((cart.value?.getQuantity(newGoods) ?: 0.0) == 0.0){
                    update(newGoods, 1.0)
                }
            }
        }
    }

    override fun onCleared() {
        EventBus.unregister(this)
        super.onCleared()
    }
}
