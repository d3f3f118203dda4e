package com.beltezo.babybook.biz.breastfeed.viewmodel

import androidx.lifecycle.MutableLiveData
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.beltezo.api.BizFeedTransApi
import com.beltezo.api.FeedTransBean
import com.beltezo.api.deleteFeedTransRecord
import com.beltezo.api.getFeedTransRecordList
import com.beltezo.babybook.biz.breastfeed.adapter.BreastFeedFragmentAdapter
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

/**
 * 哺乳记录 VM: the breast-feed records (form 11) as the list rows of BreastFeedFragmentAdapter, the
 * same way the aid-feed, excrement and sleep pages build theirs.
 */
class BreastFeedFragmentVM : BaseViewModel() {

    private val api: BizFeedTransApi = BizFeedTransApi.create()
    val itemsLiveData = MutableLiveData<List<MultiItemEntity>>()

    private val records = mutableListOf<FeedTransBean>()

    // Network, account and a server (baby) book, in that order.
    private fun checkRequestAllowed(): Boolean {
        if (!NetworkUtils.isNetworkAvailable(BaseApplication.context)) {
            errorLiveData.value = "网络异常，请检测网络"
            return false
        }
        return AccountManager.hasUserAccount() && AccountBookManager.getInstance().currentBook.isServerBook()
    }

    fun deleteRecord(item: BreastFeedFragmentAdapter.BodyEntity) {
        if (!checkRequestAllowed()) return
        messageLiveData.value = "正在删除.."
        api.deleteFeedTransRecord(arrayListOf(item.time))
            .map {
                synchronized(records) {
                    records.removeAll { it.id == item.time }
                    buildListItems()
                }
            }
            .ioToMain()
            .doFinally { messageLiveData.value = "" }
            .subscribe({
                errorLiveData.value = "删除成功"
                itemsLiveData.value = it
                EventNotifier.post("breast_feed_trans_delete")
            }) {
                LogHelper.error("宝贝账本", "babybook", "BreastFeedFragmentVM", it)
                errorLiveData.value = "删除失败"
            }
            .addTo(this)
    }

    fun loadData() {
        if (!checkRequestAllowed()) return
        messageLiveData.value = "正在加载.."
        api.getFeedTransRecordList(11)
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
                itemsLiveData.value = it
            }) {
                LogHelper.error("宝贝账本", "babybook", "BreastFeedFragmentVM", it)
                errorLiveData.value = "加载失败"
            }
            .addTo(this)
    }

    private fun buildListItems(): List<MultiItemEntity> {
        val items = mutableListOf<MultiItemEntity>()
        if (records.isEmpty()) {
            items.add(BreastFeedFragmentAdapter.ChartEntity(BabyBookHelper.getRecentDays()))
            items.add(BreastFeedFragmentAdapter.EmptyEntity())
            return items
        }
        items.add(BreastFeedFragmentAdapter.ChartEntity(BabyBookHelper.buildDailyValueTotals(records)))
        records.groupBy { DateUtil.getDayStartTime(it.recordTime) }.forEach { (day, dayRecords) ->
            val calendar = Calendar.getInstance().apply { timeInMillis = day }
            val date = "${calendar.get(Calendar.MONTH) + 1}.${calendar.get(Calendar.YEAR)}  ${DateUtil.getWeekDayStr(day)}"
            when {
                DateUtil.getTodayEndTime() < day ->
                    items.add(BreastFeedFragmentAdapter.DateEntity("${calendar.get(Calendar.DAY_OF_MONTH)}日", date, day))
                DateUtil.isToday(day) -> items.add(BreastFeedFragmentAdapter.DateEntity("今天", DateUtil.getWeekDayStr(day), day))
                else -> {
                    if (items.none { it is BreastFeedFragmentAdapter.BeforeTodayEntity }) {
                        items.add(BreastFeedFragmentAdapter.BeforeTodayEntity())
                    }
                    items.add(BreastFeedFragmentAdapter.DateEntity("${calendar.get(Calendar.DAY_OF_MONTH)}日", date, day))
                }
            }
            dayRecords.forEach { record ->
                items.add(
                    BreastFeedFragmentAdapter.BodyEntity(
                        time = record.id,
                        iconRes = BabyFoodCategoryMapper.getBreastIcon(record.category),
                        title = BabyFoodCategoryMapper.getBreastName(record.category),
                        subTitle = record.recordValue,
                        tag = DateUtil.formatTo24HourMinuteStr(record.recordTime),
                        rawData = record
                    )
                )
            }
            (items.last() as? BreastFeedFragmentAdapter.BodyEntity)?.isLast = true
        }
        return items
    }
}
