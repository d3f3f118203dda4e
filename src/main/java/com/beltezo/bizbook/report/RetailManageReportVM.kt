/*
 * Fetches a retail report for a date range through a cache wrapper and publishes each result to
 * LiveData. The call is switched to the main thread, and failures go to the error LiveData.
 */
package com.beltezo.bizbook.report

import com.beltezo.api.BizReportApi
import com.beltezo.api.BizReportApi.RetailReport
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.ext.addTo
import com.beltezo.ext.ioToMainFlowable
import com.beltezo.vendor.rxcache.model.CacheMode
import unnamed.RxCacheManager
import unnamed.TypedBase
import unnamed.getBookId
import unnamed.getErrorMessage

class RetailManageReportVM : BaseViewModel() {

    private class RetailReportCacheType : TypedBase<RetailReport>()

    /**
     * Starts with an empty report, so the first observer receives a value before any load.
     */
    val reportLiveData = vmLiveData<RetailReport>().apply {
        value = RetailReport()
    }

    fun loadReport(start: Long, end: Long) {
        messageLiveData.value = "正在加载"
        val request = BizReportApi.create().getRetailReport(start, end)
        // The cache key joins book id, method name and range. For example, book 7 with range 100
        // to 200 gives "7-getRetailReport-100-200". Each report that is emitted replaces the
        // LiveData value.
        RxCacheManager.wrapRequest(request)
            .cacheKey(getBookId().toString() + "-" + "getRetailReport" + "-" + start + "-" + end)
            .cacheMode(CacheMode.CACHEANDREMOTEDISTINCT)
            .cacheType(RetailReportCacheType())
            .ioToMainFlowable()
            .subscribe({
                reportLiveData.value = it
            },{
                // A null error message falls back to the fixed network hint.
                errorLiveData.value = it.getErrorMessage() ?: "查询报表出错，请检查网络设置"
            }).addTo(this)
    }
}
