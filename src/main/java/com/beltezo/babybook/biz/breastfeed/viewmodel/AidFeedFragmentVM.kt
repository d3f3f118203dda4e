/*
 * Loads feed records for the current account book, keeps them in a shared list, and turns that
 * list into the adapter rows published through listData: a chart header, then a header for each
 * day followed by that day's record rows. loadData replaces the whole list, and deleteRecord
 * removes entries by id. Both first pass checkRequestAllowed, show a progress message and rebuild
 * every row inside a lock on records, then publish either the rows or an error text. Rows are
 * always rebuilt from the full list, never edited in place.
 */
package com.beltezo.babybook.biz.breastfeed.viewmodel

import androidx.lifecycle.MutableLiveData
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.beltezo.api.BizFeedTransApi
import com.beltezo.api.FeedTransBean
import com.beltezo.api.deleteFeedTransRecord
import com.beltezo.api.getFeedTransRecordList
import com.beltezo.babybook.biz.breastfeed.adapter.AidFeedFragmentAdapter
import com.beltezo.babybook.helper.BabyBookHelper
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.ext.addTo
import com.beltezo.ext.ioToMain
import java.util.Calendar
import unnamed.AccountBookManager
import unnamed.AccountManager
import unnamed.BabyFoodCategoryMapper
import unnamed.BaseApplication
import unnamed.DateUtil
import unnamed.EventBus as EventNotifier
import unnamed.LogHelper
import unnamed.NetworkUtils

class AidFeedFragmentVM : BaseViewModel() {

    private val api: BizFeedTransApi = BizFeedTransApi.create()
    /**
     * The fragment observes this list, and every successful load or delete replaces it with a
     * freshly built one.
     */
    private val listData = MutableLiveData<List<MultiItemEntity>>()

    /**
     * 1 means there is no logged-in account and 2 means the current book is not a server book. A
     * network failure is reported through errorLiveData instead.
     */
    private val errorState = MutableLiveData<Int>()

    // 保存 records 数据
    private val records = mutableListOf<FeedTransBean>()

    fun getListData(): MutableLiveData<List<MultiItemEntity>> {
        return listData
    }

    // 检查当前账号、账本合法性
    private fun checkRequestAllowed(): Boolean {
        // The checks stop at the first failure, so each call reports at most one error.
        if (!NetworkUtils.isNetworkAvailable(BaseApplication.context)) {
            errorLiveData.value = "网络异常，请检测网络"
            return false
        }
        if (!AccountManager.hasUserAccount()) {
            errorState.value = 1
            return false
        }

        if (!AccountBookManager.getInstance().currentBook.isServerBook()) {
            errorState.value = 2
            return false
        }
        return true
    }

    // 删除记录
    fun deleteRecord(item: AidFeedFragmentAdapter.DataItem) {
        if (!checkRequestAllowed()) return

        messageLiveData.value = "正在删除.."

        // A one-element list is sent. On success the local copy drops every record whose id equals
        // item.time, so the rows are rebuilt without fetching again.
        api.deleteFeedTransRecord(arrayListOf(item.time))
            .map {
                synchronized(records) {
                    records.removeAll { it ->
                        it.id == item.time
                    }
                    buildListItems()
                }
            }
            .ioToMain()
            .doFinally { messageLiveData.value = "" }
            .subscribe({
                errorLiveData.value = "删除成功"
                listData.value = it
                // This tells other listeners that a feed record was removed.
                EventNotifier.post("aid_feed_trans_delete")
            }) {
                LogHelper.error("宝贝账本", "babybook", "BreastFeedFragmetnVM", it)
                errorLiveData.value = "删除失败"
            }
            .addTo(this)
    }

    /**
     * This is used when there are no records: a chart of recent days followed by the empty-state
     * row.
     */
    private fun buildEmptyItems(): List<MultiItemEntity> {
        val items = mutableListOf<MultiItemEntity>()
        items.add(AidFeedFragmentAdapter.ChartItem(BabyBookHelper.getRecentDays()))
        items.add(AidFeedFragmentAdapter.EmptyItem())
        return items
    }

    fun loadData() {
        if (!checkRequestAllowed()) return

        messageLiveData.value = "正在加载.."

        // The server result replaces the local list completely, with clear and then addAll under
        // the lock.
        api.getFeedTransRecordList(12)
                .map {
                    synchronized(records) {
                        records.clear()
                        records.addAll(it.records)
                        buildListItems()
                    }
                }
                .ioToMain()
                .doFinally { messageLiveData.value = "" }
                .subscribe({
                    listData.value = it
                }) {
                    LogHelper.error("宝贝账本", "babybook", "BreastFeedFragmetnVM", it)
                    errorLiveData.value = "加载失败"
                }
                .addTo(this)

    }

    // 列表头部
    private fun getHeaderItem(): AidFeedFragmentAdapter.ChartItem {
        // The lock must be held when this runs, because it reads records.
        return AidFeedFragmentAdapter.ChartItem(BabyBookHelper.buildDailyFeedCounts(records))
    }

    /**
     * Example: records from today and from one earlier day give ChartItem, DateItem "今天", today's
     * DataItems, one BeforeTodayItem, a DateItem such as "5日", then that day's DataItems. groupBy
     * keeps days in the order they first appear in records.
     */
    private fun buildListItems(): List<MultiItemEntity> {
        val items = mutableListOf<MultiItemEntity>()

        if (records.isEmpty()) {
            return buildEmptyItems()
        }

        items.add(getHeaderItem())

        // 按日期分组
        records.groupBy {
            // Records are grouped by their day-start timestamp, so all records from one day share
            // a header.
            DateUtil.getDayStartTime(it.recordTime)
        }.forEach { (dateArg, records) ->
            val calendar = Calendar.getInstance().apply {
                timeInMillis = dateArg
            }
            // Days that start after today's end get a full date header. Calendar.MONTH is
            // zero-based, hence the +1, so a March day reads "3.<year>".
            if (DateUtil.getTodayEndTime() < dateArg) {
                val day = "${calendar.get(Calendar.DAY_OF_MONTH)}日"
                val time = "${calendar.get(Calendar.MONTH) + 1}.${calendar.get(Calendar.YEAR)}  ${DateUtil.getWeekDayStr(dateArg)}"
                val frequency = "${records.size}次"
                items.add(AidFeedFragmentAdapter.DateItem(day, time, frequency, dateArg))
            } else if (DateUtil.isToday(dateArg)) {
                // 今天
                val title = "今天"
                val time = DateUtil.getWeekDayStr(dateArg).toString()
                val frequency = "${records.size}次"
                items.add(AidFeedFragmentAdapter.DateItem(title, time, frequency, dateArg))
            } else {
                // Only one "before today" divider is added, placed ahead of the first past day.
                if (items.find { it is AidFeedFragmentAdapter.BeforeTodayItem } == null) {
                    items.add(AidFeedFragmentAdapter.BeforeTodayItem())
                }
                val day = "${calendar.get(Calendar.DAY_OF_MONTH)}日"
                val time = "${calendar.get(Calendar.MONTH) + 1}.${calendar.get(Calendar.YEAR)}  ${DateUtil.getWeekDayStr(dateArg)}"
                val frequency = "${records.size}次"
                items.add(AidFeedFragmentAdapter.DateItem(day, time, frequency, dateArg))
            }

            // Here records is the day's group, which shadows the field of the same name.
            records.forEach { record ->
                items.add(AidFeedFragmentAdapter.DataItem(record.id,
                        BabyFoodCategoryMapper.getFoodIcon(record.category), BabyFoodCategoryMapper.getFoodName(record.category),
                        record.recordValue, DateUtil.formatTo24HourMinuteStr(record.recordTime),rawData=record))
            }

            (items[items.size - 1] as? AidFeedFragmentAdapter.DataItem)?.let {
                // Each group has at least one record, so the last added row is always a DataItem,
                // and this flags the final row of each day.
                it.isLast = true
            }

        }

        return items
    }

    companion object

}
