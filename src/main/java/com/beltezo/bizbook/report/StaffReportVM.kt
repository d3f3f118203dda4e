/*
 * Loads staff performance reports for a time range and publishes them through reportLiveData.
 * queryReport remembers the range and subscribes to the API, binding the subscription to this view
 * model via addTo. refresh reruns the last range and does nothing until queryReport has run once.
 */
package com.beltezo.bizbook.report

import com.beltezo.api.BizReportApi
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.ext.addTo
import com.beltezo.ext.ioToMainFlowable
import unnamed.StaffReport
import unnamed.ErrorMessage

class StaffReportVM : BaseViewModel() {
    // 开始时间
    private var startTime: Long? = null
    // 结束时间
    private var endTime: Long? = null

    val reportLiveData = vmLiveData<List<StaffReport>>()
    private val bizReportApi: BizReportApi = BizReportApi.create()

    fun queryReport(startTime: Long, endTime: Long) {
        // The progress text is posted first. On failure the same LiveData gets the API error text,
        // or a fallback message when there is none.
        messageLiveData.value = "正在查询业绩"
        this.startTime = startTime
        this.endTime = endTime
        bizReportApi.listStaffReport(startTime, endTime)
            .ioToMainFlowable()
            .subscribe(
                { reportLiveData.value = it },
                { messageLiveData.value = ErrorMessage.getMessage(it) ?: "查询失败" }
            )
            .addTo(this)
    }

    fun refresh() {
        if (startTime == null || endTime == null) {
            return
        }

        queryReport(startTime!!, endTime!!)
    }
}
