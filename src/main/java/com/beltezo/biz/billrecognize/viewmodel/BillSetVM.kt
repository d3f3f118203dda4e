/*
 * Loads recognized invoices for the current book page by page within a time window, and publishes
 * them through LiveData as a list headed by a summary row. It can also delete an invoice.
 * loadBillsByPeriod sets the window and calls loadFirstPageBills, which resets paging and stores
 * the totals. loadMoreBills reuses the same window, pageNo and totals, so it expects a first load
 * to have filled billsLiveData already.
 */
package com.beltezo.biz.billrecognize.viewmodel

import android.util.Pair
import androidx.lifecycle.MutableLiveData
import com.beltezo.api.BizBillRecognizeApi
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.biz.billrecognize.adapter.BillSetAdapter.BillItem
import com.beltezo.biz.billrecognize.adapter.BillSetAdapter.HeaderItem
import com.beltezo.biz.billrecognize.adapter.BillSetAdapter.ListItem
import com.beltezo.ext.addTo
import com.beltezo.ext.ioToMainFlowable
import com.beltezo.ext.ioToMainSingle
import unnamed.AccountBookService
import unnamed.DateUtil
import unnamed.EventBus
import unnamed.MoneyFormatUtil
import io.reactivex.Observable
import unnamed.getBookId

class BillSetVM : BaseViewModel() {
    val billsLiveData = MutableLiveData<List<ListItem>>()
    val loadMoreLiveData = MutableLiveData<Boolean>()
    val hasMoreLiveData = MutableLiveData<Boolean>()
    val deleteResultLiveData = MutableLiveData<Boolean>()
    private val billRecognizeApi = BizBillRecognizeApi.create()

    /**
     * Until loadBillsByPeriod runs, the window runs from 0 to the moment this view model was
     * created.
     */
    private var startTime = 0L
    private var endTime = System.currentTimeMillis()
    private var pageNo = 1
    /**
     * Filled only by a successful first-page response. Both the header and the hasMore check use
     * it.
     */
    private var totalAmount = 0F
    private var totalNum = 0L

    fun loadBillsByPeriod(timePeriod: Int) {
        startTime = DateUtil.getYearStart(timePeriod)
        endTime = DateUtil.getYearEnd(timePeriod)
        loadFirstPageBills()
    }

    fun loadFirstPageBills() {
        // Pages are 1-based with 20 invoices each. Resetting here makes a reload start over.
        pageNo = 1
        messageLiveData.value = "加载中"
        billRecognizeApi
            .getInvoices(getBookId(), 20, pageNo, startTime, endTime)
            .flatMap { resp ->
                resp.data?.let {
                    totalAmount = it.amount
                    totalNum = it.totalNum
                    Observable.fromIterable(it.infos)
                }
            }
            .collect({ ArrayList<ListItem>() }) { list, info ->
                list.add(BillItem(info))
            }
            .ioToMainSingle()
            .subscribe(
                { list ->
                    //添加一个头项
                    list.add(0, summaryItemOf(totalAmount, totalNum))
                    messageLiveData.value = ""
                    billsLiveData.value = list
                    // True only when the list holds exactly totalNum bills plus the header; for
                    // example, totalNum 20 with 20 bills gives 21 == 21.
                    hasMoreLiveData.value = list.size.toLong() == totalNum + 1
                },
                {
                    // On failure the header shows whatever totals are stored from an earlier load,
                    // or zeros.
                    val list = ArrayList<ListItem>()
                    list.add(summaryItemOf(totalAmount, totalNum))
                    billsLiveData.value = list
                    hasMoreLiveData.value = true
                    messageLiveData.value = ""
                    errorLiveData.value = "加载失败"
                }
            ).addTo(this)
    }

    /**
     * 加载更多
     */
    fun loadMoreBills() {
        // The page number is advanced before the request and rolled back on error, so a retry asks
        // for the same page.
        pageNo++
        billRecognizeApi.getInvoices(getBookId(), 20, pageNo, startTime, endTime)
            .flatMap { resp ->
                if (resp.data != null) {
                    Observable.fromIterable(resp.data!!.infos)
                } else {
                    null
                }
            }
            .collect({ ArrayList<ListItem>() }) { list, info ->
                list.add(BillItem(info))
            }
            .ioToMainSingle()
            .subscribe(
                {
                    // Set on success and on error, so the UI can end its load-more state either
                    // way.
                    loadMoreLiveData.value = true
                    if (it.size > 0) {
                        // The first load stores an ArrayList, so this cast succeeds. The page is
                        // appended in place, and the same instance is set again to notify
                        // observers.
                        val oldVal = billsLiveData.value as? MutableList<ListItem>
                        oldVal?.let { list ->
                            list.addAll(it)
                            billsLiveData.value = list
                            hasMoreLiveData.value = list.size.toLong() == totalNum + 1
                        }
                    }
                },
                {
                    pageNo--
                    loadMoreLiveData.value = true
                    errorLiveData.value = "加载失败"
                }
            ).addTo(this)
    }

    fun deleteBill(infoId: Long) {
        messageLiveData.value = "正在删除"
        billRecognizeApi.deleteInvoice(AccountBookService.getCurrentBookId(), infoId)
            .ioToMainFlowable()
            .subscribe({ result ->
                messageLiveData.value = ""
                // A result code of 0 counts as success. The "bill_delete" event is posted for
                // other listeners, and the list here is not reloaded.
                if (result.code == 0) {
                    deleteResultLiveData.value = true
                    EventBus.post("bill_delete")
                } else {
                    deleteResultLiveData.value = false
                }
            }, {
                messageLiveData.value = ""
                deleteResultLiveData.value = false
            }).addTo(this)
    }


    /**
     * Builds the header from two label/value pairs: the signed formatted total amount and the
     * invoice count.
     */
    private fun summaryItemOf(amount: Float, num: Long): HeaderItem {
        val params = ArrayList<Pair<String, String>>()
        params.add(Pair("总金额", MoneyFormatUtil.formatMoneySigned(amount.toDouble())))
        params.add(Pair("发票数量", num.toString()))
        return HeaderItem(params)
    }

    companion object

}
