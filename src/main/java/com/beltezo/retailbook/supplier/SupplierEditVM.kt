/*
 * Holds the editable fields of one supplier and sends save or delete requests for it. setSupplier
 * copies a loaded supplier into name, contact, phone and address, and doSave builds a BizSupplier
 * from those fields. On success both requests post "retail_supplier_change", which SupplierListVM
 * listens for to reload its list.
 */
package com.beltezo.retailbook.supplier

import android.os.Bundle
import com.beltezo.api.BizMetaDataApi
import com.beltezo.api.addOrUpdateSupplier
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.base.mvvm.EventLiveData
import com.beltezo.data.bean.BizSupplier
import com.beltezo.ext.addTo
import com.beltezo.ext.ioToMainFlowable
import unnamed.EventBus
import unnamed.errorMessage
import unnamed.getBookId

class SupplierEditVM: BaseViewModel() {
    /**
     * Null means no existing supplier; doSave then sends id -1, and doDel sends nothing.
     */
    private var supplier : BizSupplier? = null

    var name = ""
    var contact = ""
    var phone = ""
    var address = ""

    /**
     * Gets a success text after a delete or save completes; failures go to errorLiveData instead.
     */
    val message = EventLiveData<String>().also { vmLiveData(it) }

    fun doDel() {
        if (!hasSupplier()) return
        messageLiveData.value = "正在删除"
        BizMetaDataApi.create().delSupplier(getBookId(), supplier!!.id).ioToMainFlowable().subscribe({
            EventBus.post("retail_supplier_change")
            message.value = "删除成功"
        },{
            errorLiveData.value = it.errorMessage() ?: "删除失败，请检查网络设置"
        }).addTo(this)
    }

    fun doSave() {
        // Empty or whitespace-only names are rejected before any request is made.
        if (name.isBlank()) {
            errorLiveData.value = "请输入供应商名称"
            return
        }
        messageLiveData.value = "正在保存"
        // The id comes from the loaded supplier, or is -1 when none is loaded; the success handler
        // compares it with the id the server returns.
        val newSupplier = BizSupplier(supplier?.id ?: -1, name, contact, phone, address)
        BizMetaDataApi.create().addOrUpdateSupplier(getBookId(), newSupplier).ioToMainFlowable()
            .subscribe({
                val args = Bundle()
                if(newSupplier.id != it) { // 表示是添加的供应商,传递id给调用方
                    args.putLong("extra.supplierId", it!!)
                }
                // For an update the bundle is empty; only a differing returned id adds
                // extra.supplierId.
                EventBus.post("retail_supplier_change", args)
                message.value = "保存成功"
            },{
                errorLiveData.value = it.errorMessage() ?: "保存失败，请检查网络设置"
            }).addTo(this)
    }

    /**
     * With no loaded supplier this returns false whatever the fields hold; address is compared
     * with remark, the field setSupplier copied it from.
     */
    fun hasChanges(): Boolean {
        return if(hasSupplier()) {
            supplier?.name != name ||
            supplier?.contactPerson != contact ||
            supplier?.phone != phone ||
            supplier?.remark != address
        }else {
            false
        }
    }

    fun setSupplier(sp: BizSupplier?) {
        supplier = sp
        // A null supplier leaves the current field values in place, so the form is not reset.
        if (sp == null) return
        name = sp.name
        contact = sp.contactPerson
        phone = sp.phone
        address = sp.remark
    }

    fun hasSupplier() = supplier != null
}
