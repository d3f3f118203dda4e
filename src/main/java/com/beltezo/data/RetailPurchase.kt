/*
 * Keeps one shared batch purchase draft in LiveData fields that screens edit through update and
 * the item setters; purchase turns the current values into a PurchaseBody, sends it through
 * BizWarehouseApi, and on success calls reset and posts the retail_purchase event. Every field
 * must be set, for instance by reset, before purchase runs.
 */
package com.beltezo.data

import androidx.lifecycle.MutableLiveData
import com.beltezo.api.BizWarehouseApi
import com.beltezo.data.bean.BizSupplier
import com.beltezo.data.bean.Goods
import com.beltezo.data.bean.ShoppingCart
import com.beltezo.ext.ioToMainFlowable
import io.reactivex.disposables.Disposable
import unnamed.ErrorMessage
import unnamed.EventBus
import unnamed.PurchaseBody
import unnamed.PurchaseItem
import unnamed.PurchaseTransaction
import java.util.Date

// 批量进货
object RetailPurchase {

    // 进货日期
    val date = MutableLiveData<Date>()
    // 进货供应商
    val supplier = MutableLiveData<BizSupplier>()
    // 进货备注
    private val remark = MutableLiveData<String>()

    // 进货商品
    val items = MutableLiveData<List<PurchaseItem>>()

    /**
     * Merges by product itemId: existing entries keep their order, a passed item replaces the one
     * with the same id in place, new ids go last, and any item with num 0 or less is dropped; e.g.
     * [A:2, B:1] updated with B:0 and C:3 gives [A:2, C:3].
     */
    fun updateItems(vararg items: PurchaseItem) {
        val map = LinkedHashMap<Long, PurchaseItem>()
        this.items.value?.forEach { map[it.product.itemId] = it }
        items.forEach { map[it.product.itemId] = it }
        this.items.value = map.values.filter { it.num > 0 }
    }

    /**
     * Replaces the whole list with the cart's entries; each price comes from an existing item with
     * the same id, else from the product's purchasePrice when it is Goods, else 0.0.
     */
    fun setItemsFromCart(record: ShoppingCart) {
        val map = mutableMapOf<Long, PurchaseItem>()
        this.items.value?.forEach { map[it.product.itemId] = it }
        this.items.value = record.chooseMap.entries.map {
            val product = it.value.product
            val orNull = product as? Goods
            val purchaseItem = map[product.itemId]
            PurchaseItem(product, it.value.count, purchaseItem?.purchasePrice ?: orNull?.purchasePrice ?: 0.0)
        }
    }

    fun purchase(
        onSuccess: () -> Unit,
        onFail: (String) -> Unit
    ): Disposable? {
        // Each !! throws NullPointerException if its field was never set.
        val purchaseDate = date.value!!.time
        val supplierId = supplier.value!!.idOrNull
        val remark = remark.value!!
        val transList = items.value!!.map { PurchaseTransaction(it.product.itemId, it.purchasePrice, it.num) }
        val purchaseBody = PurchaseBody(purchaseDate, supplierId, remark, transList)
        if (purchaseBody.transList.isEmpty()) {
            onFail("你还未添加商品")
            return null
        }
        return BizWarehouseApi.create()
            .purchase(purchaseBody)
            .ioToMainFlowable()
            .subscribe({
                onSuccess()
                reset() // 进货单保存成功,批量进货 重置信息
                EventBus.post("retail_purchase")
            }, { throwable ->
                val message = ErrorMessage.from(throwable) ?: "保存失败"
                onFail(message)
            })
    }

    fun reset() {
        date.value = Date()
        supplier.value = BizSupplier.NO_SUPPLIER
        remark.value = ""
        items.value = emptyList()
    }

    fun update(date: Date?, supplier: BizSupplier?, remark: String?) {
        date?.let { this.date.value = it }
        supplier?.let { this.supplier.value = it }
        remark?.let { this.remark.value = it }
    }
}
