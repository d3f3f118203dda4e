/*
 * Loads one year's reimbursements page by page for a list screen and deletes single entries,
 * publishing results through LiveData. loadFirstPage fixes the year range and resets paging.
 * loadMore then requests the following pages in that range, and both pass the response through
 * handleReimbursements, which stores the server's totals and flattens the items. Every list that
 * loadFirstPage publishes carries a HeaderItem at index 0, so completeness checks compare its size
 * with totalCount + 1, and deleteReimbursement edits that header in place. loadFirstPage must run
 * before loadMore, since loadMore appends to the list it created.
 */
package com.beltezo.biz.billrecognize.viewmodel

import androidx.lifecycle.MutableLiveData
import com.beltezo.api.BizReimbursementApi
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.biz.billrecognize.adapter.ReimbursementSetAdapter
import com.beltezo.ext.addTo
import com.beltezo.ext.ioToMain
import com.beltezo.ext.ioToMainSingle
import unnamed.DateUtil
import unnamed.ErrorMessage
import io.reactivex.Observable
import io.reactivex.Single

class ReimbursementSetVM : BaseViewModel() {

    companion object {
        private const val PAGE_SIZE = 20
    }

    val reimbursements  = MutableLiveData<MutableList<ReimbursementSetAdapter.ListItem>>()
    val loadMoreComplete = MutableLiveData<Boolean>()
    val allLoaded = MutableLiveData<Boolean>()
    val deleteSuccess = MutableLiveData<Boolean>()

    private val api = BizReimbursementApi.create()
    private var page = 1
    private var startTime: Long = DateUtil.getYearStart(DateUtil.getCurrentYear())
    private var endTime: Long = DateUtil.getYearEnd(DateUtil.getCurrentYear())
    /**
     * Overall count and amount for the year from the most recent successful list response;
     * loadFirstPage copies them into the header.
     */
    private var totalCount = 0L
    private var totalAmount = 0f


    fun loadFirstPage(year: Int) {
        startTime = DateUtil.getYearStart(year)
        endTime = DateUtil.getYearEnd(year)
        messageLiveData.value = "正在加载"
        page = 1
        api.getReimbursements(PAGE_SIZE, page, beginTime = startTime, endTime = endTime)
                .handleReimbursements()
                .ioToMainSingle()
                .subscribe(
                        {
                            // totalAmount and totalCount were set inside handleReimbursements
                            // before this callback runs. For example, totalCount 20 with 20 items
                            // plus the header gives size 21, so allLoaded is true.
                            it.add(0, ReimbursementSetAdapter.HeaderItem(totalAmount.toDouble(), totalCount))
                            reimbursements.value = it
                            allLoaded.value = it.size.toLong() == totalCount + 1L
                            messageLiveData.value = ""
                        },
                        {
                            // On failure the list becomes just a header with the last stored
                            // totals, and allLoaded is set so that no further pages are requested.
                            val list = arrayListOf<ReimbursementSetAdapter.ListItem>()
                            list.add(0, ReimbursementSetAdapter.HeaderItem(totalAmount.toDouble(), totalCount))
                            reimbursements.value = list
                            allLoaded.value = true
                            messageLiveData.value = ""
                            errorLiveData.value = ErrorMessage.getMessage(it) ?: "请求失败"
                        }
                )
                .addTo(this)
    }

    fun loadMore() {
        // page is advanced before the request, and the error branch undoes it, so a retry asks for
        // the same page.
        api.getReimbursements(PAGE_SIZE, ++page, beginTime = startTime, endTime = endTime)
                .handleReimbursements()
                .ioToMainSingle()
                .subscribe(
                        {
                            loadMoreComplete.value = true
                            if (it.size > 0) {
                                // Appends to the existing list object and assigns it again so that
                                // observers are notified. If loadFirstPage has not set a list, the
                                // new items are dropped. An empty page leaves allLoaded unchanged.
                                reimbursements.value?.apply {
                                    addAll(it)
                                    reimbursements.value = this
                                    allLoaded.value = this.size.toLong() == totalCount + 1L
                                }
                            }
                            messageLiveData.value = ""
                        },
                        {
                            page--
                            loadMoreComplete.value = true
                            messageLiveData.value = ""
                            errorLiveData.value = ErrorMessage.getMessage(it) ?: "请求失败"
                        }
                )
                .addTo(this)
    }

    fun deleteReimbursement(id: Long, position: Int) {
        messageLiveData.value = "正在删除"
        api.deleteReimbursement(id)
                .ioToMain()
                .subscribe(
                        {
                            messageLiveData.value = ""
                            if (it.code == 0) {
                                deleteSuccess.value = true
                                val list = reimbursements.value
                                list?.apply {
                                    // position counts the header at index 0. The header's amount
                                    // and num are reduced by the deleted entry, with a missing
                                    // amount treated as 0. The same header object is then put back
                                    // before the list is republished.
                                    val oldHeaderItem = this[0]
                                    val deleteReimbursementItem = this[position]
                                    // 更新列表
                                    if (deleteReimbursementItem is ReimbursementSetAdapter.ReimbursementSetItem
                                            && oldHeaderItem is ReimbursementSetAdapter.HeaderItem) {
                                        with(oldHeaderItem) {
                                            amount -= deleteReimbursementItem.reimbursement?.amount ?: 0.0f
                                            num--
                                        }
                                    }
                                    remove(deleteReimbursementItem)
                                    this[0] = oldHeaderItem
                                    reimbursements.value = this
                                }
                            } else {
                                deleteSuccess.value = false
                            }
                        },
                        {
                            messageLiveData.value = ""
                            deleteSuccess.value = false
                        }
                )
                .addTo(this)
    }

    /**
     * A non-zero result code becomes an error carrying a bare Throwable, so subscribers fall back
     * to their default message. Only Reimbursement elements are collected. The totals are stored
     * as a side effect before any item is emitted.
     */
    fun Observable<BizReimbursementApi.ReimbursementListResult>.handleReimbursements()
            : Single<MutableList<ReimbursementSetAdapter.ListItem>> {
        return this.flatMap { result ->
            if (result.code == 0) {
                totalAmount = result.data.amount
                totalCount = result.data.num
                return@flatMap Observable.fromIterable(result.data.reimbursememtList)
            } else {
                return@flatMap Observable.error(Throwable())
            }
        }.collect(
                { arrayListOf<ReimbursementSetAdapter.ListItem>() },
                { list, reimbursement ->
                    if (reimbursement is BizReimbursementApi.Reimbursement) {
                        list.add(ReimbursementSetAdapter.ReimbursementSetItem(reimbursement))
                    }
                }
        )
    }
}
