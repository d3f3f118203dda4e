/*
 * Loads the baby's vaccine list, groups it by age into header and content rows for the adapter,
 * and sends status changes to the server. Both getData and updateVaccineStatue first pass
 * canRequest. Both then rebuild the rows through buildDisplayItems from vaccines, which is the
 * only source the rows come from.
 */
package com.beltezo.babybook.biz.vaccine

import androidx.lifecycle.MutableLiveData
import com.beltezo.babybook.api.VaccineApi
import com.beltezo.babybook.api.queryVaccineList
import com.beltezo.babybook.api.updateVaccineStatus
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.ext.addTo
import com.beltezo.ext.ioToMainFlowable
import unnamed.AccountBookManager
import unnamed.AccountManager
import unnamed.BaseApplication
import unnamed.EventBus
import unnamed.LogHelper
import unnamed.NetworkUtils

class BabyVaccineVM : BaseViewModel() {
    private val api = VaccineApi.createApi()
    /**
     * Set by every getData call, even one that canRequest rejects; updateVaccineStatue reads it to
     * choose which EventBus event to post.
     */
    private var queryType = VACCINE_QUERY_TYPE_ALL
    val errorCode = MutableLiveData<Int>()

    /**
     * 显示数据
     */
    val items = MutableLiveData<List<BabyVaccineAdapter.VaccineItem>>()
    /**
     * 疫苗列表
     */
    private val vaccines = mutableListOf<VaccineApi.VaccineBean>()

    /**
     * The flat list of rows: each date header is followed by its vaccines. It is cleared and
     * refilled on every rebuild.
     */
    private val displayItems = mutableListOf<BabyVaccineAdapter.VaccineItem>()

    /**
     * Checks the network, then the account, then whether the current book is a server book, and
     * stops at the first failure. A network failure is reported as text; the other two failures
     * are reported as codes.
     */
    private fun canRequest(): Boolean {
        if (!NetworkUtils.isNetworkAvailable(BaseApplication.context)) {
            errorLiveData.value = "网络异常，请检测网络"
            return false
        }

        if (!AccountManager.hasUserAccount()) {
            errorCode.value = ERROR_CODE_NO_ACCOUNT
            return false
        }

        val accountBook = AccountBookManager.getInstance().currentBook
        if (!accountBook.isServerBook()) {
            errorCode.value = ERROR_CODE_NO_SEED_BABY
            return false
        }
        return true
    }

    fun getData(type: Int) {
        // VACCINE_TYPE_NORMAL selects the full query; any other type selects the custom query.
        queryType = if (type == VACCINE_TYPE_NORMAL) {
            VACCINE_QUERY_TYPE_ALL
        } else {
            VACCINE_QUERY_TYPE_CUSTOM
        }
        if (!canRequest()) {
            return
        }

        messageLiveData.value = "正在加载.."
        api.queryVaccineList(type)
            .ioToMainFlowable()
            .doFinally { messageLiveData.value = "" }
            .subscribe({
                // Replaces the list rather than appending to it, so repeated loads never duplicate
                // entries. Sorting by age keeps the section keys in ascending order.
                vaccines.clear()
                vaccines.addAll(it.sortedWith(VaccineDateComparator()))
                buildDisplayItems()
            }, {
                LogHelper.logCaught("宝贝账本", "babybook", "BabyVaccineVM", it)
                errorLiveData.value = "加载数据失败"
            }).addTo(this)
    }

    private fun buildDisplayItems() {
        // mutableMapOf keeps insertion order, so sections appear in the sorted age order.
        val map = mutableMapOf<Int, MutableList<VaccineApi.VaccineBean>>()
        for (vaccineBean in vaccines) {
            // Ages at or below BIRTHDAY share key -1. Larger ages truncate to whole MONTH units,
            // so an age of 2.5 MONTH gets key 2, and one under one MONTH gets key 0.
            val sectionKey = if (vaccineBean.age > BIRTHDAY) {
                (vaccineBean.age / MONTH).toInt()
            } else {
                -1
            }
            if (map[sectionKey] == null) {
                map[sectionKey] = mutableListOf<VaccineApi.VaccineBean>()
            }
            map[sectionKey]?.apply {
                this.add(vaccineBean)
            }
        }

        displayItems.clear()
        for (month in map.keys) {
            if (month != -1) {
                // For example, key 24 gives "2周岁", 18 gives "1.5周岁", 6 gives "6月龄" and 0 gives
                // "0月龄".
                if (month >= 12 && month % 12 == 0) {
                    displayItems.add(BabyVaccineAdapter.VaccineDateItem("${month / 12}周岁"))
                } else if (month >= 12 && month % 6 == 0) {
                    displayItems.add(BabyVaccineAdapter.VaccineDateItem("${month / 12f}周岁"))
                } else {
                    displayItems.add(BabyVaccineAdapter.VaccineDateItem("${month}月龄"))
                }
            } else {
                displayItems.add(BabyVaccineAdapter.VaccineDateItem("出生当天"))
            }

            val list = map[month]
            list?.forEach {
                // A number of 0 gets no dose suffix; a number of 2 gives " (第2次) ".
                displayItems.add(
                    BabyVaccineAdapter.VaccineContentItem(
                        it.id,
                        it.name,
                        it.desc,
                        if (it.number == 0) "" else " (第${it.number}次) ",
                        it.necessary,
                        it.status
                    )
                )
            }
        }
        items.value = displayItems
    }

    /**
     * 服务端修改疫苗的接种状态
     */
    fun updateVaccineStatue(id: Long, status: Int) {
        if (!canRequest()) {
            return
        }

        api.updateVaccineStatus(id, status)
            .ioToMainFlowable()
            .subscribe({
                // 服务端请求成功后更新数据
                vaccines.firstOrNull { it.id == id }?.apply {
                    // Runs only after the server accepts the change. If no loaded bean has this
                    // id, nothing changes locally, but the event is still posted and the rows are
                    // still rebuilt.
                    this.status = status
                }
                if (queryType == VACCINE_QUERY_TYPE_ALL) {
                    EventBus.post(EVENT_VACCINE_STATUS_CHANGE)
                } else {
                    EventBus.post(EVENT_VACCINE_STATUS_ADD)
                }
                buildDisplayItems()
            }, {
                LogHelper.logCaught("宝贝账本", "babybook", "BabyVaccineVM", it)
                errorLiveData.value = "疫苗状态修改失败"
            }).addTo(this)
    }

    companion object {
        private const val VACCINE_TYPE_NORMAL = 1
        private const val VACCINE_QUERY_TYPE_ALL = 0
        private const val VACCINE_QUERY_TYPE_CUSTOM = 1
        private const val ERROR_CODE_NO_ACCOUNT = 1
        private const val ERROR_CODE_NO_SEED_BABY = 2
        /**
         * buildDisplayItems compares VaccineBean.age against these: ages up to BIRTHDAY form the
         * birth-day section, and MONTH is the unit for section keys.
         */
        private const val BIRTHDAY = 86400000L
        private const val MONTH = 2592000000L
        private const val EVENT_VACCINE_STATUS_CHANGE = "vaccine_status_change"
        private const val EVENT_VACCINE_STATUS_ADD = "vaccine_status_add"
    }
}
