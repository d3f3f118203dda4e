/*
 * Builds a day-by-day check-in history for one target. Each page of check-in records from the
 * server is merged into a list with one entry per day, counting back from today to the start day,
 * with placeholder entries for days with no check-in. setStartTime fixes startDay and the cursor.
 * queryTargetRecords reloads from page 1 and getMoreRecords fetches the next page; both hand
 * results to addRecords, which extends loadedRecords and posts it through records. cursorDay is
 * the shared state: the day offset down to which the list is complete, and reaching 0 sets
 * endReached.
 */
package com.beltezo.babybook.biz.habit.target.detail

import android.annotation.SuppressLint
import android.util.LongSparseArray
import androidx.lifecycle.MutableLiveData
import com.beltezo.babybook.biz.habit.target.TargetRecordVo
import com.beltezo.babybook.biz.habit.target.TargetVo
import com.beltezo.base.mvvm.BaseViewModel
import unnamed.AccountBookService
import unnamed.BaseApplication
import unnamed.ClockInTargetApi
import unnamed.DateUtil
import unnamed.LogHelper
import unnamed.NetworkUtils2
import unnamed.SchedulerProvider
import unnamed.isNotEmptyCollection

class TargetDetailViewModel : BaseViewModel() {

    /**
     * Start-of-day time set by setStartTime; every day offset in this class counts from it, so it
     * should be set before any query.
     */
    private var startDay = 0L
    /**
     * Oldest day offset already listed; it starts at today's offset and moves down as pages
     * arrive.
     */
    private var cursorDay = 0L
    private val serviceApi by lazy { ClockInTargetApi.FACTORY.create() }
    val records = MutableLiveData<ArrayList<TargetRecordVo>>()
    val showEmpty = MutableLiveData<Boolean>()
    /**
     * True once the list has reached the start day; queryTargetRecords sets it back to false.
     */
    val endReached = MutableLiveData<Boolean>()
    val clockInResult = MutableLiveData<TargetVo>()

    private var pageSize = 10
    private var pageIndex = 1

    /**
     * loadedRecords is the published list, newest day first; recordsByDay maps a day offset to the
     * real check-in and is emptied only by clearRecords.
     */
    private val loadedRecords = ArrayList<TargetRecordVo>()
    private val recordsByDay = LongSparseArray<TargetRecordVo>()


    init {
        vmLiveData(records)
        vmLiveData(clockInResult)
    }

    private fun addRecords(list: ArrayList<TargetRecordVo>) {
        // 打卡实体
        for (recordVo in list) {
            // Every record from the server counts as checked in; the adapter treats status 1 as
            // done and 0 as missing.
            recordVo.status = 1
            // 转为天数差，0代表开始位置、1代表startDay +1
            val position = DateUtil.getDaysBetween(startDay, DateUtil.getDayStartTime(recordVo.checkInTime))
            recordsByDay.put(position, recordVo)
        }

        // 本页最后一条打卡的位置，没有则为0
        val end = if (list.isNotEmptyCollection()) {
            DateUtil.getDaysBetween(startDay, DateUtil.getDayStartTime(list.last().checkInTime))
        } else {
            // An empty page gives end 0, so the fill below runs down to the start day and the list
            // is marked complete.
            0L
        }

        // 光标不早于本页最后一条打卡的位置时才补齐
        if (cursorDay >= end) {
            // 从光标(相对于start的位置)到最后一条打卡逐天补齐，未打卡的天补空记录
            val today = DateUtil.getDaysBetween(startDay, DateUtil.getDayStartTime(System.currentTimeMillis()))
            // Starts at cursorDay itself only while the cursor still equals today; after a page
            // the cursor day is already listed, so the next fill starts one day lower. Example:
            // start 10 days ago, cursor 10, page with check-ins on offsets 9, 7, 5: adds 10
            // placeholder, 9, 8 placeholder, 7, 6 placeholder, 5, then the cursor becomes 5.
            for (index in (if (today == cursorDay) cursorDay else cursorDay - 1) downTo end) {
                if (recordsByDay[index] != null) {
                    loadedRecords.add(recordsByDay[index])
                } else {
                    loadedRecords.add(TargetRecordVo().apply {
                        status = 0
                        // Placeholder dated at the start of that day, startDay plus index days.
                        checkInTime = DateUtil.addDays(startDay, index.toInt())
                    })
                }
            }
            // 设置光标的位置  =————>放在最后一条位置
            cursorDay = end
        }

        // 光标回到起始位置时，标记已全部加载
        if (cursorDay == 0L) {
            endReached.value = true
        }
        // Posts the same list object; if the page did not reach below the cursor nothing was
        // appended.
        records.value = loadedRecords
    }

    /**
     * Posts an error message and returns false when there is no network, so callers skip the
     * request.
     */
    private fun checkNetwork(): Boolean {
        val context = BaseApplication.context
        if (!NetworkUtils2.isNetworkAvailable(context)) {
            errorLiveData.value = "网络异常，请检测网络"
            return false
        }
        return true
    }


    @SuppressLint("CheckResult")
    fun clockIn(targetVo: TargetVo) {
        messageLiveData.value = "正在打卡..."
        // Response code 0 posts the target to clockInResult; any other code or a failed request
        // posts null, which observers must treat as failure.
        serviceApi.clockIn(AccountBookService.currentBookId(), targetVo.id)
            .subscribeOn(SchedulerProvider.io())
            .observeOn(SchedulerProvider.getMainScheduler()).subscribe({
                if (it.code == 0) {
                    clockInResult.value = targetVo
                } else {
                    clockInResult.value = null
                }
            }, {
                clockInResult.value = null
                LogHelper.logCaught("宝贝账本", "babybook", "AllTargetViewModel", it)
            })
    }

    @SuppressLint("CheckResult")
    fun getMoreRecords(targetId: Long) {
        if (!checkNetwork()) {
            return
        }
        // pageIndex advances only on success, so after a failure the same page is requested again.
        val nextPage = pageIndex + 1
        serviceApi.queryTargetRecords(AccountBookService.currentBookId(), targetId, nextPage,pageSize).subscribeOn(SchedulerProvider.io())
            .observeOn(SchedulerProvider.getMainScheduler()).subscribe(
                {
                    pageIndex = nextPage
                    addRecords(it.targets)
                },
                {
                    LogHelper.logCaught("宝贝账本", "babybook", "TargetDetailViewModel", it)
                    errorLiveData.value = "请求失败"
                },
            )
    }


    @SuppressLint("CheckResult")
    fun queryTargetRecords(targetId: Long) {
        if (!checkNetwork()) {
            showEmptyIfNeeded()
            return
        }
        // Paging and the end flag reset now, but the old list is cleared only when a response
        // arrives, so on failure it stays on screen.
        endReached.value = false
        messageLiveData.value = "正在加载..."
        pageIndex = 1
        serviceApi.queryTargetRecords(AccountBookService.currentBookId(), targetId,pageIndex, pageSize).subscribeOn(SchedulerProvider.io())
            .observeOn(SchedulerProvider.getMainScheduler()).subscribe(
                {
                    clearRecords()
                    showEmpty.value = false
                    addRecords(it.targets)
                },
                {
                    LogHelper.logCaught("宝贝账本", "babybook", "TargetDetailViewModel", it)
                    showEmptyIfNeeded()
                },
            )
    }

    private fun clearRecords() {
        loadedRecords.clear()
        recordsByDay.clear()
        // Cursor back to today's offset so the next addRecords fills from today.
        cursorDay = DateUtil.getDaysBetween(startDay, DateUtil.getDayStartTime(System.currentTimeMillis()))
    }

    /**
     * Shows the empty state only when nothing has been loaded yet.
     */
    private fun showEmptyIfNeeded() {
        if (loadedRecords.isNotEmptyCollection()) {
            return
        }
        showEmpty.value = true
    }

    fun setStartTime(value: Long) {
        startDay = DateUtil.getDayStartTime(value)
        // 当前天至起始天的差值
        cursorDay = DateUtil.getDaysBetween(startDay,DateUtil.getDayStartTime(System.currentTimeMillis()))
    }

}
