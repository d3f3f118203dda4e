/*
 * Loads one day's business report for the current bookId and publishes it through dailyReportData,
 * with a loading message before the request and an error message on failure.
 */
package com.beltezo.bizbook.report

import androidx.lifecycle.MutableLiveData
import com.beltezo.api.BizReportApi
import com.beltezo.api.getDailyReportWithCache
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.ext.addTo
import com.beltezo.ext.ioToMainFlowable
import unnamed.bookId
import java.util.Date

class DailyReportVM : BaseViewModel() {

    val dailyReportData = MutableLiveData<BizReportApi.DailyReport>()

    val reportApi by lazy {
        BizReportApi.create()
    }

    fun queryDailyReport(date: Date) {
        messageLiveData.value = "正在加载日报"
        reportApi.getDailyReportWithCache(bookId, date.time)
            .ioToMainFlowable()
            .doOnNext {
                // This runs on every emission, so the loading message is cleared before subscribe
                // sets the report value.
                messageLiveData.value = ""
            }.subscribe({
                dailyReportData.value = it
            }, {
                errorLiveData.value = "加载日报失败"
            })
            .addTo(this)
    }
}
