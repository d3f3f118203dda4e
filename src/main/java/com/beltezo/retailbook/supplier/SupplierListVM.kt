/*
 * Loads the book's suppliers and deletes one by id, publishing the results through LiveData for
 * SupplierListActivity. It registers with EventBus when created and unregisters in onCleared.
 * Whenever "retail_supplier_change" arrives, it reloads the list; both its own delete and
 * SupplierEditVM post that event.
 */
package com.beltezo.retailbook.supplier

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.beltezo.api.BizMetaDataApi
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.base.mvvm.EventLiveData
import com.beltezo.data.bean.BizSupplier
import com.beltezo.ext.addTo
import com.beltezo.ext.ioToMainFlowable
import unnamed.EventBus
import unnamed.GroupedEventReceiver
import unnamed.errorMessage
import unnamed.getBookId

class SupplierListVM: BaseViewModel(), GroupedEventReceiver {

    val supplierList = MutableLiveData<List<BizSupplier>>().also { vmLiveData(it) }
    /**
     * Set to true once per successful delete; the activity uses it only for a toast.
     */
    val deleteEvent = EventLiveData<Boolean>().also { vmLiveData(it) }

    init {
        EventBus.register(this)
    }

    fun delSupplier(id: Long) {
        messageLiveData.value = "正在删除"
        BizMetaDataApi.create().delSupplier(getBookId(), id).ioToMainFlowable().subscribe({
            deleteEvent.value = true
            // This VM receives its own event, so onReceive2 reloads the list and the deleted
            // supplier disappears.
            EventBus.post("retail_supplier_change")
        },{
            errorLiveData.value = it.errorMessage() ?: "删除失败"
        }).addTo(this)
    }

    fun loadSuppliers() {
        messageLiveData.value = "正在加载"
        BizMetaDataApi.create().getSuppliers(getBookId())
            .ioToMainFlowable().subscribe({
                supplierList.value = it
            },{
                errorLiveData.value = it.errorMessage() ?: "加载供应商失败"
            }).addTo(this)
    }

    /**
     * Only this key is subscribed, so the check in onReceive2 always matches.
     */
    override fun getSupportedKeys() = arrayOf("retail_supplier_change")

    override fun onReceive2(event: String, eventArgs: Bundle) {
        if(event == "retail_supplier_change") {
            loadSuppliers()
        }
    }

    override fun getGroup() = ""

    override fun onCleared() {
        // Pairs with the register in init; without it, change events would keep reaching this view
        // model after it is cleared.
        EventBus.unregister(this)
        super.onCleared()
    }
}
