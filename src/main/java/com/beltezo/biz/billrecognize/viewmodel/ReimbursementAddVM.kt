/*
 * ViewModel behind a reimbursement form built from recognized invoices. One of the two loaders
 * fills `invoices` and publishes a grouped list to `reimbursementItems`: `loadReimbursement` uses
 * a local invoice list, and `loadReimbursment` fetches a saved form by id. `groupByCategory`
 * builds that list as a header row followed by its invoice rows. `createReimbursement` or
 * `updateReimbursement` then sends only the invoice ids and reports through `saveSuccess` or
 * `updateSuccess`. While work runs, `messageLiveData` holds progress text, and it is reset to an
 * empty string on both success and error.
 */
package com.beltezo.biz.billrecognize.viewmodel

import androidx.lifecycle.MutableLiveData
import com.beltezo.api.BizBillRecognizeApi
import com.beltezo.api.BizReimbursementApi
import com.beltezo.api.createReimbursement
import com.beltezo.api.updateReimbursement
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.biz.billrecognize.adapter.ReimbursementAdapter.GroupItem
import com.beltezo.biz.billrecognize.adapter.ReimbursementAdapter.Item
import com.beltezo.biz.billrecognize.adapter.ReimbursementAdapter.ReimbursementItem
import com.beltezo.ext.addTo
import com.beltezo.ext.ioToMainFlowable
import com.beltezo.ext.ioToMainSingle
import io.reactivex.Observable

class ReimbursementAddVM : BaseViewModel() {
    val reimbursementItems = MutableLiveData<List<Item>>()
    val name = MutableLiveData<String>()
    val time = MutableLiveData<Long>()
    val remark = MutableLiveData<String>()
    val num = MutableLiveData<Int>()
    val amount = MutableLiveData<Float>()
    val saveSuccess = MutableLiveData<Boolean>()
    val updateSuccess = MutableLiveData<Boolean>()
    /**
     * Loaders replace the contents in place (clear, then addAll) rather than reassigning, so a
     * caller holding this list sees the new invoices.
     */
    var invoices = arrayListOf<BizBillRecognizeApi.InvoiceInfo>()
        private set
    private val api = BizReimbursementApi.create()

    fun createReimbursement(name: String, time: Long, remark: String, invoiceList: ArrayList<BizBillRecognizeApi.InvoiceInfo>) {
        messageLiveData.value = "正在生成报销单"
        api.createReimbursement(name, time, remark, invoiceList.map { it.id })
                .ioToMainFlowable()
                .subscribe({ result ->
                    messageLiveData.value = ""
                    // Any non-zero result code counts as failure, the same as a network or stream
                    // error.
                    saveSuccess.value = result.code == 0
                }, {
                    messageLiveData.value = ""
                    saveSuccess.value = false
                }).addTo(this)
    }

    fun loadReimbursement(invoices: ArrayList<BizBillRecognizeApi.InvoiceInfo>) {
        messageLiveData.value = "正在加载"
        this.invoices.clear()
        this.invoices.addAll(invoices)
        // These locals are written inside `map` off the main thread and copied into LiveData only
        // in `subscribe`, after the switch to the main thread.
        var num = 0
        var amount = 0.0
        Observable.fromIterable(invoices)
                .collect({ arrayListOf<Item>() }, { list, t ->
                    list.add(ReimbursementItem(t))
                }).map {
                    val items = groupByCategory(it)
                    num = it.size
                    items.forEach {
                        // Only headers are summed, because each header already totals its own
                        // items; for example, headers of 30.0 and 12.5 give 42.5.
                        if (it is GroupItem) {
                            amount += it.amount
                        }
                    }
                    items
                }
                .ioToMainSingle()
                .subscribe({
                    reimbursementItems.value = it
                    this.num.value = num
                    this.amount.value = amount.toFloat()
                    messageLiveData.value = ""
                }, {
                    messageLiveData.value = ""
                }).addTo(this)
    }

    fun loadReimbursment(id: Long) {
        messageLiveData.value = "正在加载"
        // The server fields are parked here until `subscribe` runs, so every LiveData is set
        // together on the main thread and only on success.
        var name = ""
        var time = 0L
        var remark = ""
        var num = 0
        var amount = 0f
        api.getReimbursement(id)
                .flatMap { result ->
                    if (result.code == 0 && result.data != null) {
                        name = result.data.name
                        time = result.data.timestamp
                        remark = result.data.remark
                        num = result.data.num
                        amount = result.data.amount
                        this.invoices.clear()
                        this.invoices.addAll(result.data.invoiceList)
                        Observable.fromIterable(result.data.invoiceList)
                    } else {
                        Observable.error(Exception())
                    }
                }.collect({ arrayListOf<Item>() }, { list, t ->
                    if (t is BizBillRecognizeApi.InvoiceInfo) {
                        list.add(ReimbursementItem(t))
                    }
                }).map {
                    groupByCategory(it)
                }
                .ioToMainSingle()
                .subscribe({
                    reimbursementItems.value = it
                    this.name.value = name
                    this.time.value = time
                    this.remark.value = remark
                    this.num.value = num
                    this.amount.value = amount
                    messageLiveData.value = ""
                }, {
                    messageLiveData.value = ""
                }).addTo(this)
    }

    // Groups invoice items by first category; each group is preceded by a header with its count and total amount.
    private fun groupByCategory(list: List<Item>): List<Item> {
        // Groups come out in HashMap key order, not input order, while items inside a group keep
        // their input order.
        val map = hashMapOf<String, MutableList<ReimbursementItem>>()
        list.forEach {
            if (it is ReimbursementItem) {
                val invoiceInfo = it.invoiceInfo
                // Items without invoice info are dropped from the result.
                if (invoiceInfo != null) {
                    if (map.containsKey(invoiceInfo.firstCateogry)) {
                        val items = map[invoiceInfo.firstCateogry]
                        items?.add(it)
                    } else {
                        map[invoiceInfo.firstCateogry] = arrayListOf(it)
                    }
                }
            }
        }
        val result = mutableListOf<Item>()
        var i = 0
        map.keys.forEach { key ->
            val items = map[key]
            if (items != null) {
                val num = items.size
                var amount = 0.0
                items.forEach {
                    result.add(it)
                    amount += it.invoiceInfo.amount
                }
                // `i` marks where the current group began: its items are appended first, then the
                // header is inserted at `i` ahead of them. For example, group A with two items
                // gives [A, a1, a2] and i=3; group B with one item then gives [A, a1, a2, B, b1]
                // and i=5.
                result.add(i, GroupItem(key, num, amount))
                i = result.size
            }
        }
        return result
    }

    /**
     * Mirrors `createReimbursement` but targets an existing id and reports through
     * `updateSuccess`, showing the same progress text.
     */
    fun updateReimbursement(id: Long, name: String, time: Long, remark: String, invoiceList: ArrayList<BizBillRecognizeApi.InvoiceInfo>) {
        messageLiveData.value = "正在生成报销单"
        api.updateReimbursement(id, name, time, remark, invoiceList.map { it.id })
                .ioToMainFlowable()
                .subscribe({ result ->
                    messageLiveData.value = ""
                    updateSuccess.value = result.code == 0
                }, {
                    messageLiveData.value = ""
                    updateSuccess.value = false
                }).addTo(this)
    }
}
