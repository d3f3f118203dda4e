/*
 * Loads and deletes feed records through BizFeedTransApi and turns them into a flat list of
 * adapter rows published through dataList. Both public calls first pass checkNetworkAndLogin,
 * which reports why it failed through errorLiveData or statusCode and then stops the request. On
 * success the server result is merged into the shared records list inside a synchronized block.
 * buildItems then regenerates every row from that list, so the UI always gets a complete list
 * rather than a change set. messageLiveData carries a progress text while a request runs and is
 * reset to empty in doFinally, whether the request succeeds or fails.
 */
package com.beltezo.babybook.biz.breastfeed.viewmodel

import androidx.lifecycle.MutableLiveData

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.beltezo.api.BizFeedTransApi
import com.beltezo.api.FeedTransBean
import com.beltezo.api.deleteFeedTransRecord
import com.beltezo.api.getFeedTransRecordList
import com.beltezo.babybook.biz.breastfeed.adapter.ExcrementFragmentAdapter
import com.beltezo.babybook.helper.BabyBookHelper
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.ext.addTo
import com.beltezo.ext.ioToMain

import java.util.Calendar

import unnamed.BaseApplication
import unnamed.LogHelper
import unnamed.NetworkUtils2
import unnamed.DateUtil
import unnamed.EventBus as EventNotifier
import unnamed.AccountManager
import unnamed.AccountBookManager
import unnamed.BabyFoodCategoryMapper

class ExcrementFragmentVM : BaseViewModel() {
    private val api = BizFeedTransApi.create()
    val statusCode = MutableLiveData<Int>()
    val dataList = MutableLiveData<List<MultiItemEntity>>()

    /**
     * Cache of the loaded records and the only input to buildItems; both request pipelines change
     * it, so every change and rebuild there runs inside synchronized(records).
     */
    private val records = mutableListOf<FeedTransBean>()

    /**
     * Checks run in a fixed order: network, then account, then whether the current book is a cloud
     * book, and the first failure returns. With no network, statusCode is left unchanged;
     * statusCode 1 means no account and 2 means a non-cloud book.
     */
    private fun checkNetworkAndLogin(): Boolean {
        if (!NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
            errorLiveData.value = "网络异常，请检测网络"
            return false
        }
        if (!AccountManager.hasUserAccount()) {
            statusCode.value = 1
            return false
        }
        if (!AccountBookManager.getInstance().currentBook.isCloudBook()) {
            statusCode.value = 2
            return false
        }
        return true
    }

    fun deleteRecord(item: ExcrementFragmentAdapter.DataItem) {
        if (!checkNetworkAndLogin()) return

        messageLiveData.value = "正在删除.."


        // The row's time field holds the bean id (see buildItems), so it is sent as the id to
        // delete; the cached copy is removed only after the server call succeeds.
        api.deleteFeedTransRecord(listOf(item.time))
            .map {
                synchronized(records) {
                    // Removes every cached bean with that id and rebuilds all rows, so the list
                    // shown after deletion needs no reload.
                    records.removeAll { bean -> bean.id == item.time }
                    buildItems()
                }
            }
            .ioToMain()
            .doFinally { messageLiveData.value = "" }
            .subscribe(
                {
                    errorLiveData.value = "删除成功"
                    dataList.value = it
                    // Posted only on success, after dataList has been updated.
                    EventNotifier.post("excrement_trans_delete")
                },
                {
                    LogHelper.logCaught("宝贝账本", "babybook", "BreastFeedFragmetnVM", it)
                    errorLiveData.value = "删除失败"
                }
            )
            .addTo(this)
    }

    /**
     * Used when records is empty: a summary row built from BabyBookHelper.getRecentDays() followed
     * by an empty-state row, with no date headers.
     */
    private fun buildEmptyItems(): List<MultiItemEntity> {
        return mutableListOf(
            ExcrementFragmentAdapter.BreastFeedItem(BabyBookHelper.getRecentDays()),
            ExcrementFragmentAdapter.EmptyItem()
        )
    }

    fun loadData() {
        if (!checkNetworkAndLogin()) return

        messageLiveData.value = "正在加载.."

        api.getFeedTransRecordList(13)
            .map {
                synchronized(records) {
                    // Replaces the cache wholesale, so beans from an earlier load or a deletion
                    // never linger.
                    records.clear()
                    records.addAll(it.records)
                    buildItems()
                }
            }
            .ioToMain()
            .doFinally { messageLiveData.value = "" }
            .subscribe(
                {
                    dataList.value = it
                },
                {
                    LogHelper.logCaught("宝贝账本", "babybook", "BreastFeedFragmetnVM", it)
                    errorLiveData.value = "加载失败"
                })
            .addTo(this)

    }

    private fun buildSummaryItem(): ExcrementFragmentAdapter.BreastFeedItem {
        // Counts are computed over the whole cache, not over a single day group.
        return ExcrementFragmentAdapter.BreastFeedItem(BabyBookHelper.buildDailyCareCounts(records))
    }

    private fun buildItems(): List<MultiItemEntity> {
        val items = mutableListOf<MultiItemEntity>()

        if (records.isEmpty()) {
            return buildEmptyItems()
        }

        items.add(buildSummaryItem())

        // Groups beans by the start of their day. mutableMapOf keeps insertion order, so groups
        // appear in the order their first bean occurs in records, not sorted by date. For example,
        // beans at 08:00 and 20:00 on the same day share one key and one header with count 2.
        val map = mutableMapOf<Long, MutableList<FeedTransBean>>()
        records.forEach {
            val key = DateUtil.getDayStartTime(it.recordTime)
            map[key] = (map[key] ?: mutableListOf()).apply { it.let { add(it) } }
        }

        // Ensures a single BeforeTodayItem divider, placed before the first past-day group met in
        // iteration order.
        var hasHandledBeforeToday = false

        map.entries.forEach {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = it.key
            // A day start later than today's end is a future day; today is checked next, and
            // everything else counts as past.
            if (DateUtil.getTodayEndTime() < it.key) {
                //今天之后
                items.add(
                    ExcrementFragmentAdapter.DateHeaderItem(
                        title = "${calendar.get(Calendar.DAY_OF_MONTH)}日",
                        subTitle = "${calendar.get(Calendar.MONTH) + 1}.${calendar.get(Calendar.YEAR)}  ${
                            DateUtil.getWeekDayName(
                                it.key
                            )
                        }",
                        count = "${it.value.size}次",
                        time = it.key,
                    )
                )
            } else if (DateUtil.isToday(it.key)) {
                //今天
                items.add(
                    ExcrementFragmentAdapter.DateHeaderItem(
                        title = "今天",
                        subTitle = "${DateUtil.getWeekDayName(it.key)}",
                        count = "${it.value.size}次",
                        time = it.key,
                    )
                )
            } else {
                if (!hasHandledBeforeToday) {
                    hasHandledBeforeToday = true
                    items.add(ExcrementFragmentAdapter.BeforeTodayItem())
                }
                items.add(
                    ExcrementFragmentAdapter.DateHeaderItem(
                        title = "${calendar.get(Calendar.DAY_OF_MONTH)}日",
                        subTitle = "${calendar.get(Calendar.MONTH) + 1}.${calendar.get(Calendar.YEAR)}  ${
                            DateUtil.getWeekDayName(
                                it.key
                            )
                        }",
                        count = "${it.value.size}次",
                        time = it.key,
                    )
                )
            }

            // Each row stores bean.id in time, which deleteRecord later sends to the server.
            it.value.forEach { bean ->
                items.add(
                    ExcrementFragmentAdapter.DataItem(
                        time = bean.id,
                        iconRes = BabyFoodCategoryMapper.getExcretaIcon(bean.category),
                        title =BabyFoodCategoryMapper.getExcretaName(bean.category),
                        subTitle = bean.recordValue,
                        tag = DateUtil.formatTo24HourMinuteStr(bean.recordTime),
                        rawData = bean,
                    )
                )
            }
            //修改最后一条的分割线展示状态
            (items.last() as? ExcrementFragmentAdapter.DataItem)?.apply {
                // Every group in the map holds at least one bean, so the cast succeeds and only
                // the final row of each day group is flagged.
                isLast = true
            }
        }
        return items
    }

    companion object
}
