/*
 * Connects the pending-order screen to PendingRepository and the shared ShoppingCart live data,
 * forwarding delete, save and restore requests and publishing toast text through `message`.
 */
package com.beltezo.retailbook.order

import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.data.PendingRepository
import com.beltezo.data.bean.ShoppingCart
import unnamed.CartOrderRecord

class PendingOrderVM : BaseViewModel() {
    private val repository = PendingRepository.getInstance()
    val orders = vmLiveData(repository.ordersLiveData)
    val cartData = ShoppingCart.cartLiveData
    val message = vmLiveData<String>()

    fun deleteOrder(order: CartOrderRecord) {
        repository.deleteOrderFile(order)
        message.value = "挂单已删除"
    }

    fun submitOrder(position: Int, cart: ShoppingCart, remark: String) {
        repository.saveNewOrder(position, cart, remark)
    }

    /**
     * 恢复挂单， 如果购物车内有商品则不允许， 只有在空购物车状态下才允许
     */
    fun recoverOrder(order: CartOrderRecord) {
        // A null cart counts as empty here, so only a cart with items skips the restore, without
        // any message.
        if (cartData.value?.hasItems() == true) {
            return
        }
        repository.removeOrder(order)
    }
}
