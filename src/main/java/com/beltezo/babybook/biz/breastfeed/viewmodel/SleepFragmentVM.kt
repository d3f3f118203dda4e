/*
 * Keeps a cache of sleep records from the feed-trans API and turns it into the flat, day-grouped
 * entry list that SleepFragmentAdapter shows. loadData replaces the cache, and deleteRecord
 * removes one record once the server delete succeeds. Both rebuild the list while holding the
 * records lock and publish it through items. Each request first has to pass checkNetworkAndLogin.
 * While a request runs, messageLiveData holds progress text, and the text is cleared when the
 * request ends, whether it succeeded or failed.
 */
package com.beltezo.babybook.biz.breastfeed.viewmodel

import androidx.lifecycle.MutableLiveData

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.beltezo.api.BizFeedTransApi
import com.beltezo.api.FeedTransBean
import com.beltezo.api.deleteFeedTransRecord
import com.beltezo.api.getFeedTransRecordList
import com.beltezo.babybook.R
import com.beltezo.babybook.biz.breastfeed.adapter.SleepFragmentAdapter
import com.beltezo.babybook.helper.BabyBookHelper
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.ext.addTo
import com.beltezo.ext.ioToMainFlowable

import java.util.Calendar

import unnamed.AccountBookManager
import unnamed.AccountManager
import unnamed.BaseApplication
import unnamed.CollectionUtils
import unnamed.DateUtil
import unnamed.EventBus
import unnamed.LogHelper
import unnamed.NetworkUtils2
import unnamed.ThrowingConsumer

/**
 * 睡觉 VM
 */
class SleepFragmentVM : BaseViewModel() {
    private val api = BizFeedTransApi.create()
    /**
     * Set to 1 when there is no user account and to 2 when the current account book is not a
     * server book. It is left unchanged on success and on a network failure.
     */
    val statusCode = MutableLiveData<Int>()
    val items = MutableLiveData<List<MultiItemEntity>>()

    /**
     * Server records cached between loads. The requests read and change it only inside
     * synchronized(records), in their mapping step.
     */
    private val records = mutableListOf<FeedTransBean>()

    fun deleteRecord(item: SleepFragmentAdapter.SleepItem) {
        if (checkNetworkAndLogin()) {
            messageLiveData.value = "正在删除.."
            // SleepItem.time carries the record id (see listItems), so the same value is sent for
            // deletion and used as the key removed locally.
            api.deleteFeedTransRecord(
                CollectionUtils.listOf(item.time)
            )
                .map {
                    // The cache changes only after the server call emits, so a failed delete
                    // leaves records and the shown list as they were.
                    synchronized(records) {
                        records.removeAll { bean -> bean.id == item.time }
                        listItems
                    }
                }
                .ioToMainFlowable()
                .doOnTerminate { messageLiveData.value = "" }
                .subscribe(ThrowingConsumer {
                    // Success text goes through errorLiveData, the same channel the failure text
                    // uses.
                    errorLiveData.value = "删除成功"
                    items.value = it
                    EventBus.post("sleep_trans_delete")
                }, ThrowingConsumer {
                    LogHelper.logCaught("宝贝账本", "babybook", "BreastFeedFragmetnVM", it)
                    errorLiveData.value = "删除失败"
                }).addTo(this)
        }
    }

    fun loadData() {
        if (checkNetworkAndLogin()) {
            messageLiveData.value = "正在加载.."
            // The response replaces the cache wholesale instead of merging into it, so records
            // removed elsewhere drop out on reload.
            api.getFeedTransRecordList(14)
                .map { synchronized(records) { records.clear();records.addAll(it.records);listItems } }
                .ioToMainFlowable()
                .doOnTerminate { messageLiveData.value = "" }
                .subscribe(ThrowingConsumer {
                    items.value = it
                }, ThrowingConsumer {
                    LogHelper.logCaught("宝贝账本", "babybook", "BreastFeedFragmetnVM", it)
                    errorLiveData.value = "加载失败"
                }).addTo(this)
        }
    }

    /**
     * Checks run in order and stop at the first failure, so with no network statusCode is not
     * touched even if the user is also logged out.
     */
    private fun checkNetworkAndLogin(): Boolean {
        if (!NetworkUtils2.isNetworkAvailable(BaseApplication.context)) {
            errorLiveData.value = "网络异常，请检测网络"
            return false
        } else if (!AccountManager.hasUserAccount()) {
            statusCode.value = 1
            return false
        } else if (!AccountBookManager.getInstance().currentBook.isServerBook()) {
            statusCode.value = 2
            return false
        }
        return true
    }

    /**
     * Rebuilds the whole list from records on every read, so callers must hold the records lock,
     * as both requests do.
     */
    private val listItems: List<MultiItemEntity>
        get() {
            val items = mutableListOf<MultiItemEntity>()
            if (records.isEmpty()) {
                // With no records, the list is only a header built from recent days plus an
                // empty-state entry.
                return buildEmptyItems()
            }
            items.add(buildHeader())

            // records grouped by the start of their day, in insertion order
            val map = mutableMapOf<Long, MutableList<FeedTransBean>>()
            records.forEach {
                // Records from the same calendar day share one key. mutableMapOf keeps the groups
                // in the order in which each day's first record appears.
                var key = DateUtil.getDayStart(it.recordTime)
                var list = map[key]
                if (null == list) {
                    list = mutableListOf()
                }
                list.add(it)
                map[key] = list
            }

            // Stays true until the first past day is reached, so the BeforeTodayItem divider is
            // added once, directly before that day's group.
            var flag = true
            map.entries.forEach {
                val calendar = Calendar.getInstance()
                calendar.setTimeInMillis(it.key)
                // A key later than today's end is a future day and gets the full date layout
                // without the divider. For example, day 5 of Calendar month 2 shows as "5日" and
                // "3.<year>" plus the week name, because Calendar months start at 0.
                if (DateUtil.getTodayEnd() < it.key) {
                    items.add(
                        SleepFragmentAdapter.SleepDateItem(
                            "${calendar.get(Calendar.DAY_OF_MONTH)}日",
                            "${calendar.get(Calendar.MONTH) + 1}.${calendar.get(Calendar.YEAR)}  ${DateUtil.getWeekName(
                                it.key
                            )}",
                            "${it.value.size}次",
                            it.key
                        )
                    )
                } else if (DateUtil.isToday(it.key)) {
                    items.add(
                        SleepFragmentAdapter.SleepDateItem(
                            "今天",
                            "${DateUtil.getWeekName(it.key)}",
                            "${it.value.size}次",
                            it.key
                        )
                    )
                } else {
                    if (flag) {
                        items.add(SleepFragmentAdapter.BeforeTodayItem())
                        flag = false
                    }
                    items.add(
                        SleepFragmentAdapter.SleepDateItem(
                            "${calendar.get(Calendar.DAY_OF_MONTH)}日",
                            "${calendar.get(Calendar.MONTH) + 1}.${calendar.get(Calendar.YEAR)}  ${DateUtil.getWeekName(
                                it.key
                            )}",
                            "${it.value.size}次",
                            it.key
                        )
                    )
                }

                it.value.forEach { value ->
                    items.add(
                        SleepFragmentAdapter.SleepItem(
                            time = value.id,
                            iconRes = R.drawable.icon_sleep,
                            title = "睡眠(h)",
                            subTitle = value.recordValue,
                            tag = DateUtil.formatTo24HourMinuteStr(value.recordTime),
                            rawData = value
                        )
                    )
                }
                // Every group holds at least one record, so the last entry added is that group's
                // final SleepItem, and it is flagged to close the group.
                if (items[items.size - 1] is SleepFragmentAdapter.SleepItem) {
                    (items[items.size - 1] as SleepFragmentAdapter.SleepItem).isLast = true
                }
            }
            return items
        }

    private fun buildEmptyItems(): List<MultiItemEntity> {
        return mutableListOf<MultiItemEntity>().apply {
            add(SleepFragmentAdapter.BreastFeedItem(BabyBookHelper.getRecentDays()))
            add(SleepFragmentAdapter.EmptyItem())
        }
    }

    private fun buildHeader(): SleepFragmentAdapter.BreastFeedItem {
        // Summarises the cached records per day through BabyBookHelper, while the empty-state
        // header only uses the recent days.
        return SleepFragmentAdapter.BreastFeedItem(BabyBookHelper.buildDailyFeedAmounts(records))
    }

    companion object
}
