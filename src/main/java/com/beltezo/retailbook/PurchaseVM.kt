/*
 * Holds the state for a retail purchase form. The date, supplier and items fields are the same
 * LiveData objects that RetailPurchase holds, so update, addItems and submitCart change them
 * through RetailPurchase. This class adds the supplier list, the staff nickname and the save
 * messages. Creating it resets RetailPurchase, loads suppliers and registers with the event bus,
 * and onCleared unregisters. A supplier-change event re-runs the supplier query so that supplier
 * becomes selected.
 */
package com.beltezo.retailbook

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.beltezo.api.BizMetaDataApi
import com.beltezo.api.BizStaffApi
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.data.RetailPurchase
import com.beltezo.data.bean.BizSupplier
import com.beltezo.data.bean.ShoppingCart
import com.beltezo.data.bean.Staff
import com.beltezo.ext.addTo
import com.beltezo.ext.ioToMainFlowable
import com.beltezo.vendor.rxcache.model.CacheMode
import java.util.Date
import unnamed.AccountManager
import unnamed.EventBus
import unnamed.GroupedEventReceiver
import unnamed.PurchaseItem
import unnamed.RxCacheManager as RxCacheProvider
import unnamed.TypedBase
import unnamed.bookId
import unnamed.toErrorMessage

class PurchaseVM : BaseViewModel(), GroupedEventReceiver {

    val date: MutableLiveData<Date> = RetailPurchase.date
    val supplier: MutableLiveData<BizSupplier> = RetailPurchase.supplier
    val nickname: MutableLiveData<String> = MutableLiveData()
    val items: MutableLiveData<List<PurchaseItem>> = RetailPurchase.items
    val suppliers: MutableLiveData<List<BizSupplier>> = MutableLiveData()

    val successMessage: MutableLiveData<String> = vmLiveData()

    init {
        // The reset must come first because the shared fields above would otherwise still show
        // whatever RetailPurchase held before this view model was created.
        RetailPurchase.reset()
        querySuppliers()

        // The locally stored nickname shows at once. The cached-then-remote request below may
        // replace it, and because its error handler is empty, a failed request leaves this value
        // in place.
        nickname.value = AccountManager.getNickName()
        val nicknameRequest = BizStaffApi.create().queryNickname()
        // The cache key includes bookId, so each book keeps its own cached nickname.
        val key = "${bookId}-nickname"
        RxCacheProvider.api(nicknameRequest)
                .cacheKey(key)
                .cacheMode(CacheMode.CACHEANDREMOTEDISTINCT)
                .cacheType(StaffCacheType())
                .ioToMainFlowable()
                .subscribe({
                    nickname.value = it.nickname
                }, {
                })
                .addTo(this)

        EventBus.register(this)
    }

    override fun getSupportedKeys(): Array<String> = arrayOf("retail_supplier_change")

    override fun getGroup(): String = ""

    override fun onReceive2(event: String, eventArgs: Bundle) {
        when (event) {
            "retail_supplier_change" -> {
                // The supplier id from the event is passed as targetId, so the reloaded list
                // selects that supplier instead of the current one.
                val supplierId = eventArgs.getLong("extra.supplierId")
                querySuppliers(supplierId)
            }
        }
    }

    override fun onCleared() {
        EventBus.unregister(this)
        super.onCleared()
    }

    fun update(date: Date? = null, supplier: BizSupplier? = null, nickname: String? = null) {
        RetailPurchase.update(date, supplier, nickname)
    }

    fun addItems(vararg items: PurchaseItem) {
        RetailPurchase.updateItems(*items)
    }

    fun submitCart() {
        val cart = ShoppingCart.getCurrentCart()
        // Replaces the purchase items with the contents of the current shopping cart.
        RetailPurchase.setItemsFromCart(cart)
    }

    /**
     * 拉取供应商列表
     */
    fun querySuppliers(targetId: Long? = null) {
        // The selected supplier is chosen in this order: targetId, then the current selection's
        // id, then -1. For example, with targetId null and supplier 7 selected, supplier 7 stays
        // selected if it is still fetched.
        BizMetaDataApi.create().getSuppliers(bookId)
                .ioToMainFlowable()
                .subscribe({ list ->
                    suppliers.value = listOf(BizSupplier.NO_SUPPLIER) + list

                    val selectedId = targetId ?: supplier.value?.id ?: -1
                    val selected = list.firstOrNull { it.id == selectedId }
                    // The lookup searches only the fetched list, not the one with NO_SUPPLIER
                    // prepended. If no fetched supplier matches, for example after a removal, the
                    // selection falls back to NO_SUPPLIER.
                    supplier.value = selected ?: BizSupplier.NO_SUPPLIER
                }, {
                    // The fixed text is used when toErrorMessage yields null.
                    errorLiveData.value = it.toErrorMessage() ?: "供应商加载失败"
                })
                .addTo(this)
    }

    fun save() {
        // The progress message is posted before purchase starts. Its outcome then goes to
        // successMessage or errorLiveData.
        messageLiveData.value = "正在保存"
        // A null result from purchase is not tied to this view model's lifetime.
        RetailPurchase.purchase({
            successMessage.value = "保存成功"
        }, {
            errorLiveData.value = it
        })?.addTo(this)
    }

    internal class StaffCacheType : TypedBase<Staff>()
}
