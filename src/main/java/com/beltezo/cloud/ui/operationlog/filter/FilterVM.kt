/*
 * Holds the filter being edited on the operation-log filter screen and republishes it through
 * filterLiveData after each change. Selector results arrive through setTimeRange and
 * updateChoices. normalizeFilter derives the first and second id lists from the selected ids, and
 * refreshTime resolves named date intervals into concrete start and end times through the remote
 * API. saveFilter validates the filter and broadcasts it as a "filter_save" event, while
 * resetFilter only broadcasts "filter_reset". Validation and lookup errors go out through
 * errorLiveData. The one filter object is mutated in place, so observers keep receiving the same
 * instance.
 */
package com.beltezo.cloud.ui.operationlog.filter

import androidx.core.os.bundleOf
import androidx.lifecycle.MutableLiveData
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.book.db.model.CommonMultipleChoiceVo
import com.beltezo.cloud.api.YunTransApi
import com.beltezo.cloud.data.CloudTransFilter
import unnamed.LogHelper
import unnamed.YunTransApiDefaults
import unnamed.EventBus as NotificationCenter

class FilterVM : BaseViewModel() {
    val filterLiveData: MutableLiveData<CloudTransFilter> = MutableLiveData()

    /**
     * Only setFilter replaces this, and only with a non-null value; every other method mutates
     * this instance in place.
     */
    var filter: CloudTransFilter = CloudTransFilter()
        private set

    private val api: YunTransApi by lazy { YunTransApi.getApi() }

    companion object {}

    /**
     * This inverts setTimeRange's mapping from ids to interval names; any name not listed, such as
     * "This_Month", falls through to 3, which setTimeRange maps back to "This_Month".
     */
    fun getTimeTypeId(newType: String): Int {
        val timeIntervalId: Int = when (newType) {
            "Last_Season" -> 12
            "This_Season" -> 2
            "Last_Week" -> 10
            "Last_Year" -> 13
            "Last_Month" -> 11
            "last_30_days" -> 9
            "Today" -> 5
            "last_7_days" -> 8
            "Yesterday" -> 7
            "This_Week" -> 4
            "This_Year" -> 1
            "All_Time" -> 6
            "Custom" -> 0
            else -> 3
        }

        return timeIntervalId
    }

    fun saveFilter() {
        // Returns silently when validateFilter reports a problem; the message has already been
        // posted to errorLiveData.
        if (validateFilter(this.filter)) {
            return
        }

        NotificationCenter.postWithExtras(
            "filter_save",
            bundleOf(Pair("extra_key_filter_save", this.filter))
        )
    }

    fun resetFilter() {
        // The filter itself is left untouched; only the reset event is broadcast.
        NotificationCenter.post("filter_reset")
    }

    fun setFilter(transFilter: CloudTransFilter?) {
        // A null argument keeps the current filter and emits nothing.
        if (transFilter != null) {
            this.filter = transFilter
            filterLiveData.value = transFilter
        }
    }

    fun setTimeRange(timeType: Int, start: Long, end: Long) {
        // Start and end are cleared first so named intervals never keep old custom bounds; an id
        // outside 0..13 leaves both blank, keeps the old dateInterval and triggers no refresh.
        filter.startTime = ""
        filter.endTime = ""

        when (timeType) {
            0 -> {
                // Zero stands for an unset bound, so start=0 and end=500 give startTime "" and
                // endTime "500".
                filter.startTime = if (start == 0L) "" else start.toString()
                filter.endTime = if (end == 0L) "" else end.toString()
                filter.dateInterval = "Custom"
                refreshTime()
            }

            1 -> {
                filter.dateInterval = "This_Year"
                refreshTime()
            }

            2 -> {
                filter.dateInterval = "This_Season"
                refreshTime()
            }

            3 -> {
                filter.dateInterval = "This_Month"
                refreshTime()
            }

            4 -> {
                filter.dateInterval = "This_Week"
                refreshTime()
            }

            5 -> {
                filter.dateInterval = "Today"
                refreshTime()
            }

            6 -> {
                filter.dateInterval = "All_Time"
                refreshTime()
            }

            7 -> {
                filter.dateInterval = "Yesterday"
                refreshTime()
            }

            8 -> {
                filter.dateInterval = "last_7_days"
                refreshTime()
            }

            9 -> {
                filter.dateInterval = "last_30_days"
                refreshTime()
            }

            10 -> {
                filter.dateInterval = "Last_Week"
                refreshTime()
            }

            11 -> {
                filter.dateInterval = "Last_Month"
                refreshTime()
            }

            12 -> {
                filter.dateInterval = "Last_Season"
                refreshTime()
            }

            13 -> {
                filter.dateInterval = "Last_Year"
                refreshTime()
            }
        }
    }

    fun updateChoices(
        type: Int,
        selectStatus: Int,
        selectedChoices: List<CommonMultipleChoiceVo>?
    ) {
        // These are the filter's own lists, so the clearing and adding below edit the filter
        // directly; unknown types get a throwaway list and change nothing.
        val selectedKeySet: ArrayList<String> = when (type) {
            100 -> filter.projectIds
            101 -> filter.memberIds
            102 -> filter.merchantIds
            103 -> filter.accountIds
            106 -> filter.businessTypes
            107 -> filter.creatorIds
            else -> ArrayList()
        }

        val selectedNameList: ArrayList<String> = when (type) {
            100 -> filter.projectDisplayName
            101 -> filter.memberDisplayName
            102 -> filter.merchantDisplayName
            103 -> filter.accountDisplayName
            106 -> filter.businessTypesDisplayName
            107 -> filter.creatorDisplayName
            else -> ArrayList()
        }

        selectedKeySet.clear()
        selectedNameList.clear()

        // Status 2 means an explicit selection; any other status records no ids and the single
        // display name 全部, which the fragment shows as the member text.
        if (selectStatus == 2) {
            if (selectedChoices != null) {
                for (commonMultipleChoiceVo in selectedChoices) {
                    selectedKeySet.add(commonMultipleChoiceVo.getIdKey())
                    selectedNameList.add(commonMultipleChoiceVo.getName())
                }
            }
        } else {
            selectedNameList.add("全部")
        }

        filterLiveData.setValue(filter)
    }

    /**
     * Empty ids give empty lists, and a "none" entry sets both lists to null; otherwise the first
     * list stays empty while the second holds each id's String.hashCode widened to Long, so "ab"
     * becomes 3105.
     */
    fun normalizeFilter() {
        if (filter.categoryIds.isEmpty()) {
            filter.firstCategoryIdList = ArrayList()
            filter.secondCategoryIdList = ArrayList()
        } else if (filter.categoryIds.contains("none")) {
            filter.firstCategoryIdList = null
            filter.secondCategoryIdList = null
        } else {
            filter.firstCategoryIdList = ArrayList()
            filter.secondCategoryIdList = ArrayList()
            filter.secondCategoryIdList?.addAll(filter.categoryIds.map { it.hashCode().toLong() })
        }

        if (filter.projectIds.isEmpty()) {
            filter.firstProjectIdList = ArrayList()
            filter.secondProjectIdList = ArrayList()
        } else if (filter.projectIds.contains("none")) {
            filter.firstProjectIdList = null
            filter.secondProjectIdList = null
        } else {
            filter.firstProjectIdList = ArrayList()
            filter.secondProjectIdList = ArrayList()
            filter.secondProjectIdList?.addAll(filter.projectIds.map { it.hashCode().toLong() })
        }

        filterLiveData.setValue(filter)
        // filterLiveData has already emitted once above; refreshTime may emit again after the
        // remote lookup.
        refreshTime()
    }

    fun refreshTime() {
        // These two intervals keep whatever startTime and endTime already hold instead of asking
        // the API.
        if (filter.dateInterval == "All_Time" || filter.dateInterval == "Custom") {
            filterLiveData.setValue(filter)
            return
        }

        // The lookup runs asynchronously; on failure startTime and endTime stay as they were
        // (blank when called from setTimeRange), and only an error message is posted and logged.
        vmLaunchOnError({
            val timeRange = with(YunTransApiDefaults) { api.getTimeRangeByKey(filter.dateInterval) }
            filter.startTime = timeRange.startTime
            filter.endTime = timeRange.endTime
            filterLiveData.setValue(filter)
        }, { t ->
            errorLiveData.setValue("获取时间信息异常")
            LogHelper.logCaught(
                "神象云账本", "suicloud", "FilterVM", t
            )
        }
        )
    }

    /**
     * Returns true when the filter must not be saved, after posting the reason to errorLiveData.
     */
    private fun validateFilter(transFilter: CloudTransFilter): Boolean {
        if (!transFilter.startTime.isNullOrBlank()
            && !transFilter.endTime.isNullOrBlank()
            && transFilter.startTime!!.toLong() > transFilter.endTime!!.toLong()
        ) {
            errorLiveData.setValue("开始时间不能大于结束时间")
            return true
        }

        // A "none" member or creator entry counts as no selection and blocks saving.
        if (transFilter.memberIds.contains("none")) {
            errorLiveData.setValue("请选择成员")
            return true
        }

        if (transFilter.creatorIds.contains("none")) {
            errorLiveData.setValue("请选择记账人")
            return true
        }

        return false
    }
}
