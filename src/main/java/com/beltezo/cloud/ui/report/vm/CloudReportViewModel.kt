/*
 * Turns a report filter into a grouped-transaction query for the current cloud book, runs it on
 * the IO dispatcher and publishes the resulting rows, the loading flag and any failure through
 * LiveData. Each call to loadReport takes a new generation number, and a finished request touches
 * the LiveData only if no newer call has started since. The nested comparators order report rows
 * by amount, largest first.
 */
package com.beltezo.cloud.ui.report.vm

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.beltezo.cloud.api.YunMetaDataApi
import com.beltezo.cloud.api.YunTransApi
import com.beltezo.cloud.data.SuperTransBottomGroup
import com.beltezo.cloud.data.TradeType
import com.beltezo.cloud.manager.StoreManager
import com.beltezo.cloud.ui.report.bean.CloudReportFilterVo
import com.beltezo.cloud.ui.trans.StatisticalType
import java.math.BigDecimal
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.LogHelper
import com.beltezo.cloud.data.AccountGroup
import com.beltezo.cloud.manager.CloudBookConfigManager
import com.beltezo.cloud.ui.report.bean.ReportChartSetting
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import unnamed.ListDataSource
import unnamed.TradeRecord3 as ReportItem
import unnamed.getAccounts
import java.util.Comparator

class CloudReportViewModel(
    app: Application
) : AndroidViewModel(app) {
    val loadingState = MutableLiveData<Boolean>()

    /** The shown report's rows: one per group of the report type's dimension (amount = its total). */
    val reportItems = MutableLiveData<List<ReportItem>>()

    /** A failed load (the page shows its no-network view when the network is down). */
    val loadFailed = MutableLiveData<Throwable>()

    /** Counts report loads; only the latest load publishes its results and clears the loading flag. */
    private var loadGeneration = 0

    /**
     * Loads the report of [filterVo] (its type and range, its account/member/project/merchant and amount filters)
     * for the current cloud book: the book's transactions grouped by the type's dimension (category, account,
     * project, merchant, member, bookkeeper), summed as the type's payout or income.
     */
    fun loadReport(filterVo: CloudReportFilterVo) {
        // The type picks the grouping dimension. For example, 13 groups by second-level category,
        // and an unlisted type such as 8 returns before the loading flag is set, so nothing is
        // published.
        val reportType = filterVo.reportType
        val groupKey = when (reportType) {
            1, 5 -> SuperTransBottomGroup.CATEGORY_FIRST.key
            13, 14 -> SuperTransBottomGroup.CATEGORY_SECOND.key
            2, 6 -> SuperTransBottomGroup.ACCOUNT.key
            3, 7 -> SuperTransBottomGroup.PROJECT_SECONDARY.key
            4 -> SuperTransBottomGroup.MERCHANT.key
            16, 17 -> SuperTransBottomGroup.MEMBER.key
            19, 20 -> SuperTransBottomGroup.USER.key
            else -> return
        }
        // One flag picks both the summed measure and the category type, so the query filters and
        // sums the same side (payout or income).
        val income = CloudReportFilterVo.isIncomeReport(reportType)
        val measure = if (income) StatisticalType.INCOME.value else StatisticalType.EXPENSE.value
        // Amount bounds that don't parse, such as "abc", become null and are sent as no bound. An
        // empty memo is sent as null too.
        val filter = YunTransApi.TransFilterBody(
            startTime = filterVo.beginTime.toString(),
            endTime = filterVo.endTime.toString(),
            minAmount = filterVo.minAmount?.toDoubleOrNull(),
            maxAmount = filterVo.maxAmount?.toDoubleOrNull(),
            remark = filterVo.memo?.ifEmpty { null },
            categoryTypes = listOf(if (income) TradeType.INCOME.value else TradeType.PAYOUT.value),
            projectIds = filterVo.projectIds?.map { it.toString() },
            accountIds = filterVo.selectedAccountIds?.map { it.toString() },
            merchantIds = filterVo.corporationIds?.map { it.toString() },
            memberIds = filterVo.memberIds?.map { it.toString() },
            creatorIds = filterVo.userIds?.map { it.toString() },
        )
        // The server sorts groups descending by the same measure it returns as the only entry of
        // measureList.
        val body = YunTransApi.SuperTransGroupBody(
            transFilterBody = filter,
            group = YunTransApi.SuperTransGroupByBody(groupKey),
            sortBody = YunTransApi.SuperTransSortBody(measure, "DESC"),
            measureList = listOf(measure)
        )
        loadingState.value = true
        // If load A takes generation 1 and load B then takes 2, A's late result fails the check (1
        // != 2) and is dropped. Only B publishes and clears the flag.
        val generation = ++loadGeneration
        viewModelScope.launch {
            try {
                val groups = withContext(Dispatchers.IO) {
                    YunTransApi.getApi().querySuperTransGroup(StoreManager.getCurrentBook()?.bookId ?: "", body).data
                }
                // Returning here still runs the finally block, but its generation check keeps a
                // stale load from clearing the newer load's loading flag.
                if (generation != loadGeneration) return@launch
                reportItems.value = groups.mapNotNull { group ->
                    val amount = group.measureList.firstOrNull()?.value?.toBigDecimalOrNull() ?: BigDecimal.ZERO
                    if (amount.signum() == 0) return@mapNotNull null
                    ReportItem().apply {
                        this.amount = amount
                        description = group.name
                        // This row's name carries the group's image URL, or "" when the group has
                        // no image.
                        name = group.image?.getUrl() ?: ""
                        code = group.id
                        // The transaction list narrows the filter by this id (the report filter's detailId is a long).
                        id = group.id.toLongOrNull() ?: -1L
                    }
                }.sorted()
            } catch (e: Exception) {
                LogHelper.logCaught("神象云账本", "suicloud", "CloudReportViewModel", e)
                // Only the latest load reports its failure. An older load's error is logged and
                // nothing more.
                if (generation == loadGeneration) loadFailed.value = e
            } finally {
                if (generation == loadGeneration) loadingState.value = false
            }
        }
    }

    /**
     * Fetches the handler's items inside a coroutine, writes them back to it and clears the
     * loading flag without any generation check.
     */
    private fun executeLoadReport(mReportHandler: ListDataSource<*>) {
        viewModelScope.launch {
            val arrayList = mReportHandler.fetchItems() as List<Nothing>
            mReportHandler.setItems(arrayList)
            loadingState.value = false
        }
    }

    /**
     * Any exception from the accounts request yields an empty list, so callers can't tell a
     * failure from an account-free book.
     */
    private suspend fun getAccountListAfterFilter(): List<AccountGroup> {
        val res = coroutineScope {
            try {
                val resp = YunMetaDataApi.getApi().getAccounts()
                resp.data
            } catch (e: Exception) {
                ArrayList()
            }
        }
        return res
    }

    /**
     * Writes the setting's string form under the "report.chart_setting" key in a launched
     * coroutine. The caller does not wait for it.
     */
    private fun updateAndUploadChartSetting(chartSetting: ReportChartSetting) {
        viewModelScope.launch {
            CloudBookConfigManager.setConfig(
                "report.chart_setting",
                chartSetting.toString()
            )
        }
    }

    class CommonReportHandler {

        /**
         * Swapping the arguments gives descending order: with amounts 5 and 3, compareValues(3, 5)
         * is negative, so 5 comes first. A null amount counts as smaller and sorts last.
         */
        class ValueDescComparator<T> : Comparator<ReportItem> {
            override fun compare(
                o1: ReportItem,
                o2: ReportItem
            ): Int {
                return compareValues(o2.amount, o1.amount)
            }
        }

        /**
         * Orders rows exactly as ValueDescComparator does.
         */
        class ValueDescComparatorCopy<T> : Comparator<ReportItem> {
            override fun compare(
                o1: ReportItem,
                o2: ReportItem
            ): Int {
                return compareValues(o2.amount, o1.amount)
            }
        }
    }

}
