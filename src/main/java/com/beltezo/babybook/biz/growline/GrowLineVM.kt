/*
 * Loads a baby's height and weight records from the server, keeps them newest first in a private
 * list, and turns them into the adapter rows published through items. loadRecords and deleteRecord
 * both run checkPreconditions first and return silently on failure, leaving the reason in
 * errorLiveData or errorCode. Each request shows a progress text in messageLiveData and clears it
 * in doFinally whatever the outcome. After a load or a delete, records is the only input for
 * buildItems, which regroups everything from scratch, so a delete needs no second network call.
 */
package com.beltezo.babybook.biz.growline

import androidx.lifecycle.MutableLiveData
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.beltezo.api.BizLifeTransApi
import com.beltezo.api.HeightOrWeightBean
import com.beltezo.api.deleteHeightOrWeightRecord
import com.beltezo.api.getHeightOrWeightRecordList
import com.beltezo.babybook.helper.BabyBookHelper
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.ext.addTo
import com.beltezo.ext.ioToMainFlowable
import com.beltezo.trans.R.drawable
import java.text.DecimalFormat
import java.util.Calendar
import unnamed.AccountBookManager
import unnamed.AccountManager
import unnamed.BaseApplication
import unnamed.DateUtil
import unnamed.EventBus as EventNotifier
import unnamed.LogHelper
import unnamed.NetworkUtils2

class GrowLineVM : BaseViewModel() {

    private val api = BizLifeTransApi.create()

    // 体重和身高数值的格式
    private val valueFormat = DecimalFormat("###,##0.0")

    // 错误事件
    val errorCode = MutableLiveData<Int>()

    // 主页展示的内容
    val items = MutableLiveData<List<MultiItemEntity>>()

    // 源数据
    private val records = mutableListOf<HeightOrWeightBean>()


    /**
     * Checks run in a fixed order and stop at the first failure: no network reports a text
     * message, while the two account problems are reported as codes, so at most one error is
     * raised per call.
     */
    private fun checkPreconditions(): Boolean {
        val appContext = BaseApplication.context
        if (!NetworkUtils2.isNetworkAvailable(appContext)) {
            errorLiveData.value = "网络异常，请检测网络"
            return false
        }
        // 1: 没有用户账号
        if (!AccountManager.hasUserAccount()) {
            errorCode.value = 1
            return false
        }
        // 2: 当前账本不可用
        if (!AccountBookManager.getInstance().currentBook.isServerBook()) {
            errorCode.value = 2
            return false
        } else {
            return true
        }
    }

    fun deleteRecord(bodyDataItem: GrowLineAdapter.BodyDataItem) {
        if (!checkPreconditions()) {
            return
        }
        messageLiveData.value = "正在删除.."
        // The subscriber writes LiveData through value, which Android only allows on the main
        // thread, so these callbacks depend on ioToMainFlowable delivering there.
        api.deleteHeightOrWeightRecord(bodyDataItem.id)
            .ioToMainFlowable()
            .doFinally {
                // Runs after success and after failure alike, so the progress text is cleared in
                // both cases.
                messageLiveData.value = ""
            }.subscribe({
                // The success notice goes through errorLiveData, the same text channel used for
                // failures.
                errorLiveData.value = "删除成功"
                // Removes the record locally by id instead of reloading; if no record has that id,
                // records stays the same but the rows are still rebuilt.
                records.removeAll { it.id == bodyDataItem.id }
                buildItems()
                // Tells other listeners that a height or weight record was deleted.
                EventNotifier.post("height_weight_trans_delete")

            }, { e ->
                LogHelper.logException("宝贝账本", "babybook", "AddTransViewModel", e)
                errorLiveData.value = "删除失败"
            })
            .addTo(this)
    }


    fun loadRecords() {
        if (!checkPreconditions()) {
            return
        }
        messageLiveData.value = "正在加载.."
        api.getHeightOrWeightRecordList(0)
            .ioToMainFlowable()
            .doFinally {
                messageLiveData.value = ""
            }.subscribe({
                // Clearing before adding replaces the previous load rather than appending to it.
                records.clear()
                // Sorted descending by recordTime: times 100, 300, 200 end up as 300, 200, 100,
                // which fixes the order of the day groups in buildItems.
                records.addAll(it.dataList.sortedWith { o1, o2 ->
                    compareValues(o2.recordTime, o1.recordTime)
                })
                // 排序之后刷新数据UI
                buildItems()
            }, { e ->
                LogHelper.logException("宝贝账本", "babybook", "AddTransViewModel", e)
                errorLiveData.value = "加载失败"
            })
            .addTo(this)
    }

    /**
     * Rebuilds the whole row list from records and publishes it in one assignment at the end; the
     * local items shadows the field, so this.items is the LiveData.
     */
    private fun buildItems() {
        val items = mutableListOf<MultiItemEntity>()
        // With no records even the growth chart is left out and an empty list is published.
        if (records.isEmpty()) {
            this.items.value = items
            return
        }
        // The chart row comes first and is built from all records, not from a single day.
        items.add(BabyBookHelper.buildGrowthChartData(records))
        // mutableMapOf keeps insertion order, so with records sorted newest first the day groups
        // also come out newest day first, and each group keeps its records newest first.
        val groups = mutableMapOf<Long, MutableList<HeightOrWeightBean>>()
        records.forEach {
            // Records from the same day share one key, the start of that day, so several entries
            // in a day fall under one header.
            val time = DateUtil.getDayStart(it.recordTime)
            groups[time] = (groups[time] ?: mutableListOf()).apply {
                add(it)
            }
        }

        // Ensures the TodayDataItem row is added only once, just before the first group that is
        // neither in the future nor today.
        var hasPre = false
        for (entry in groups.entries) {
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = entry.key
            // Day starts after the end of today are future days and get a day-number title plus a
            // month.year and weekday subtitle; Calendar.MONTH counts from zero, hence the plus
            // one, so month index 2 shows as 3.
            if (DateUtil.getTodayEnd() < entry.key) {
                items.add(
                    GrowLineAdapter.HeaderDataItem(
                        "${calendar.get(Calendar.DAY_OF_MONTH)}日",
                        "${calendar.get(Calendar.MONTH) + 1}.${calendar.get(Calendar.YEAR)}  ${
                            DateUtil.getWeekName(entry.key)
                        }"
                    )
                )
            } else if (DateUtil.isToday(entry.key)) {
                items.add(
                    GrowLineAdapter.HeaderDataItem(
                        "今天",
                        DateUtil.getWeekName(entry.key).toString()
                    )
                )
            } else {
                if (!hasPre) {
                    items.add(GrowLineAdapter.TodayDataItem())
                    hasPre = true
                }
                items.add(
                    GrowLineAdapter.HeaderDataItem(
                        "${calendar.get(Calendar.DAY_OF_MONTH)}日",
                        "${calendar.get(Calendar.MONTH) + 1}.${calendar.get(Calendar.YEAR)}  ${
                            DateUtil.getWeekName(entry.key)
                        }"
                    )
                )
            }
            // Any form other than 1 or 2 adds no row, so a day holding only such records ends up
            // with a header alone.
            entry.value.forEach {
                // 1: 身高, 2: 体重
                when (it.form) {
                    1 -> {
                        items.add(
                            GrowLineAdapter.BodyDataItem(
                                it.id,
                                drawable.icon_baby_height,
                                "身高(cm)",
                                valueFormat.format(it.recordValue),
                                DateUtil.formatTo24HourMinuteStr(it.recordTime),
                                false,
                                it
                            )
                        )
                    }
                    2 -> {
                        items.add(
                            GrowLineAdapter.BodyDataItem(
                                it.id,
                                drawable.icon_baby_weight,
                                "体重(kg)",
                                valueFormat.format(it.recordValue),
                                DateUtil.formatTo24HourMinuteStr(it.recordTime),
                                false,
                                it
                            )
                        )
                    }
                }
            }
            // Flags the final body row of the day as last; if the day added no body rows, the last
            // item is a header and nothing is flagged.
            val item = items[items.size - 1]
            if (item is GrowLineAdapter.BodyDataItem) {
                item.isLast = true
            }
        }
        this.items.value = items
    }
}
