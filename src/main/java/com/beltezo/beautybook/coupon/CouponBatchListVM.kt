/*
 * Loads coupon batches one page at a time and publishes the growing list through couponBatchList.
 * page and totalPage control paging: loadNextPage advances page, and loadCouponBatchList replaces
 * the list for page 1 or appends to it otherwise. A "beauty_book_coupon_change" event resets both
 * counters and reloads from page 1.
 */
package com.beltezo.beautybook.coupon

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.beltezo.api.BizCouponApi
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.ext.addTo
import com.beltezo.ext.ioToMainFlowable
import unnamed.EventBus as EventNotifier
import unnamed.GroupedEventReceiver
import unnamed.bookId
import unnamed.errorMessage

/**
 * 卡券列表页VM
 */
class CouponBatchListVM : BaseViewModel(), GroupedEventReceiver {

    private val api = BizCouponApi.create()

    private var page = 1

    private var totalPage = 1

    val couponBatchList = MutableLiveData<List<BizCouponApi.CouponBatch>>()

    init {
        vmLiveData(couponBatchList)
        EventNotifier.register(this)
    }

    /**
     * 加载卡券列表
     */
    fun loadCouponBatchList() {
        if (page == 1) messageLiveData.value = "正在加载卡券"
        api.queryCouponBatchList(bookId, page)
            .ioToMainFlowable()
            .subscribe({
                totalPage = it.totalPage
                if (page == 1) {
                    couponBatchList.value = it.dataList
                } else {
                    // Appending relies on the list set by an earlier successful page 1 load.
                    couponBatchList.value = couponBatchList.value!! + it.dataList
                }
            }, {
                // Rolls back the page so the next scroll asks for it again.
                if (page > 1) page -= 1
                errorLiveData.value = it.errorMessage() ?: "加载失败"
            }).addTo(this)
    }

    /**
     * 加载下一页
     */
    fun loadNextPage() {
        if (page >= totalPage) return

        page += 1
        // Lowering totalPage to page blocks further calls until the response restores it. For
        // example, page 1 of 3 becomes page 2 with totalPage 2.
        totalPage = page
        loadCouponBatchList()
    }

    override fun getGroup(): String {
        return ""
    }

    override fun getSupportedKeys(): Array<String> {
        return arrayOf("beauty_book_coupon_change")
    }

    override fun onReceive2(event: String, eventArgs: Bundle) {
        // 卡券发生改变后，刷新列表
        page = 1
        totalPage = 1
        loadCouponBatchList()
    }

    override fun onCleared() {
        // Removes the registration made in init.
        EventNotifier.unregister(this)
        super.onCleared()
    }
}
