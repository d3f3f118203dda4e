/*
 * Backs a transaction search screen by loading an income, expense and balance summary,
 * transactions that match config.filter and, in loadData, search tags, then turning them into
 * adapter entities published through items. loadData shows a five-transaction preview with a more
 * row and tag sections. loadMoreData shows up to 50 transactions with date labels, and
 * loadMoreTrans appends further pages of 50 to transactions. itemList is one shared buffer that
 * each load clears or rebuilds before publishing, and each new load cancels loadJob and
 * loadMoreJob so only the newest request writes to it. deleteTransaction removes one transaction
 * and reports failures through errorLiveData or deleteFailures.
 */
package com.beltezo.cloud.ui.trans.search

import androidx.lifecycle.MutableLiveData
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.cloud.api.YunTransApi
import com.beltezo.cloud.data.SortOrder
import com.beltezo.cloud.data.TransSortType
import com.beltezo.cloud.data.Transaction
import com.beltezo.cloud.ui.supertrans.CloudTransConfig
import com.beltezo.cloud.ui.trans.StatisticalType
import com.beltezo.cloud.ui.trans.search.CloudTransSearchAdapter.BasicDataEntity
import com.beltezo.cloud.ui.trans.search.CloudTransSearchAdapter.DataTitleEntity
import com.beltezo.cloud.ui.trans.search.CloudTransSearchAdapter.MoreEntity
import com.beltezo.cloud.ui.trans.search.CloudTransSearchAdapter.SummaryEntity
import com.beltezo.cloud.ui.trans.search.CloudTransSearchAdapter.TransactionEntity
import com.beltezo.http.ApiError
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import org.json.JSONObject
import unnamed.DateUtil
import unnamed.FailRules as DeleteFailureResult
import unnamed.ErrorMessage
import unnamed.EventBus as EventNotifier
import unnamed.LogHelper

class SearchFragmentVM : BaseViewModel() {

    companion object {}

    private val api = YunTransApi.getApi()
    /**
     * Holds the book id and filter that are read each time a request body is built, so a change
     * takes effect only on the next load call; nothing in this class reloads when it changes.
     */
    var config = CloudTransConfig()

    /**
     * Shared by loadData and loadMoreData, so starting either one cancels whichever of them is
     * still running; loadMoreTrans only pages once this job exists and is no longer active.
     */
    private var loadJob: Job? = null
    private var loadMoreJob: Job? = null

    /**
     * Each publish assigns the itemList reference itself, so observers receive the same list
     * instance every time.
     */
    val items = MutableLiveData<List<MultiItemEntity>>()

    private val itemList = mutableListOf<MultiItemEntity>()

    /**
     * Receives the subject ids parsed from a rejected delete, using postValue where the other
     * error paths set errorLiveData directly.
     */
    val deleteFailures = MutableLiveData<DeleteFailureResult>()

    /**
     * Sends the id as a one-element set under the ids key and, on success, posts biz_trans_delete;
     * the list here is not reloaded by this call. Errors split three ways: network errors get a
     * fixed message, an ApiError is checked for code 1894, and anything else is logged and shown.
     */
    fun deleteTransaction(transaction: Transaction) {
        messageLiveData.value = "删除流水..."
        vmLaunchWithFinally(block = {
            api.delete(hashMapOf("ids" to setOf(transaction.id)))
            EventNotifier.post("biz_trans_delete")
        }, onError = { t ->
            if (ErrorMessage.isNetworkError(t)) {
                // 网络异常
                errorLiveData.value = "当前网络不稳定，请稍后再试"
            } else if (t is ApiError) {
                val errorCode = t.responseCode
                // For this code the detail message is read as JSON, and each fail_rules entry
                // contributes its subject_id as a string, so a detail holding subject ids 12 and
                // 40 posts the list of "12" and "40".
                if (errorCode == 1894) {
                    val subjectIds = mutableListOf<String>()
                    val json = JSONObject(t.responseDetailMessage)
                    val failSubRuleItems = json.getJSONArray("fail_rules")
                    for (i in 0 until failSubRuleItems.length()) {
                        val jsonObject = failSubRuleItems.getJSONObject(i)
                        subjectIds.add(jsonObject.getLong("subject_id").toString())
                    }
                    deleteFailures.postValue(
                        DeleteFailureResult(
                            "删除", subjectIds
                        )
                    )
                } else {
                    // Any other ApiError code shows the mapped message, or the fallback text when
                    // there is none, without logging.
                    errorLiveData.value = ErrorMessage.getMessage(t) ?: "流水删除异常"
                }
            } else {
                // 其他异常
                LogHelper.logCaught("神象云账本", "suicloud", "CloudTransSearchDataVM", t)
                errorLiveData.value = ErrorMessage.getMessage(t) ?: "流水删除异常"
            }
        }, onFinally = {
            messageLiveData.value = ""
        })
    }

    /**
     * 加载数据
     */
    fun loadData(showDialog: Boolean = true) {
        // Only the newest load should publish, so a running one and any page request are
        // cancelled. onError ignores CancellationException, so this shows no error.
        if (loadJob?.isActive == true) {
            loadJob?.cancel(CancellationException())
        }
        loadMoreJob?.cancel(CancellationException())
        if (showDialog) {
            messageLiveData.value = "正在查询，请稍后"
        }
        // The summary, first-page and tag requests are started together with async and then
        // awaited in a fixed order, so items is assigned once, after all three have returned.
        loadJob = vmLaunchWithFinally(block = {
            //接口定义查询统计的大类
            val typeArr =
                arrayListOf(StatisticalType.INCOME.value, StatisticalType.EXPENSE.value, StatisticalType.BALANCE.value)
            //查询统计指标
            val body = YunTransApi.TransMeasuresFilterBody(
                transFilterBody = config.filter.toYunTransRequest(),
                measures = typeArr
            )
            //异步查询汇总统计
            val summaryJob = async(SupervisorJob()) {
                api.querySummaries(config.bookId, body)
            }
            //查询前5条流水
            val transBody = YunTransApi.SuperTransBody(
                transFilterBody = config.filter.toYunTransRequest(), pagerBody = YunTransApi.SuperTransPagerBody(
                    pageOffset = 0,
                    pageSize = 5
                ), sortBody = YunTransApi.SuperTransSortBody(
                    TransSortType.TIME.value, SortOrder.DESC.value
                )
            )
            //异步查询流水列表
            val transJob = async(SupervisorJob()) {
                api.querySuperTransaction(config.bookId, false, transBody)
            }
            //异步查询分类数据
            val tagJob = async(SupervisorJob()) {
                api.querySearchTags(
                    config.filter.toYunTransRequest()
                )
            }
            //统计
            itemList.clear()
            val summary = summaryJob.await().data
            itemList.add(
                SummaryEntity().apply {
                    // Each measure is looked up by key in the returned list, and a measure the
                    // server leaves out is shown as 0.00.
                    income = summary.find { it.key == StatisticalType.INCOME.value }?.value ?: "0.00"
                    expense = summary.find { it.key == StatisticalType.EXPENSE.value }?.value ?: "0.00"
                    balance = summary.find { it.key == StatisticalType.BALANCE.value }?.value ?: "0.00"
                })
            //流水
            val trans = transJob.await()
            if (trans.data.isEmpty()) {
                // An empty first page also removes the summary row just added, so the list holds
                // only the tag sections that follow.
                itemList.clear()
            } else {
                itemList.add(
                    DataTitleEntity("流水")
                )
                trans.data.forEach {
                    itemList.add(
                        TransactionEntity(
                            id = it.id,
                            title = it.category.name,
                            subTitle = it.memo,
                            iconUrl = it.category.icon?.url.orEmpty(),
                            iconRes = it.category.iconResId,
                            money = it.formatAmount(),
                            conversionMoney = it.formatConvertedAmount(),
                            transType = it.tradeType,
                            rawData = it
                        )
                    )
                }
                // The more row is added only when the server reports pages beyond these five
                // transactions.
                if (trans.pageInfo.hasMore) {
                    itemList.add(MoreEntity("查看更多流水"))
                }
            }
            //分类
            val dataList = tagJob.await()
            for (item in dataList) {
                // Each tag group becomes a title row followed by one BasicDataEntity per tag, with
                // the group's type copied onto every tag row and a missing icon shown as an empty
                // URL.
                itemList.add(DataTitleEntity(item.label))
                item.tagList.forEach {
                    itemList.add(
                        BasicDataEntity(
                            id = it.id,
                            title = it.name,
                            iconUrl = it.icon?.url ?: "",
                            type = item.type
                        )
                    )
                }
            }

            items.value = itemList
        }, onError = {
            if (it !is CancellationException) {
                LogHelper.logCaught("神象云账本", "suicloud", "CloudTransSearchDataVM", it)
                errorLiveData.value = ErrorMessage.getMessage(it) ?: "查询数据失败"
            }
        }, onFinally = {
            messageLiveData.value = ""
        })
    }

    /**
     * Set from the latest page response; loadMoreTrans clears it before requesting, so a second
     * call cannot start a parallel page request.
     */
    private var hasMore: Boolean = false

    /**
     * Every transaction fetched since the last loadMoreData, in the server's newest-first order;
     * its size is the offset of the next page.
     */
    private val transactions = mutableListOf<Transaction>()

    fun loadMoreData(showDialog: Boolean = true) {
        // This assigns the same loadJob as loadData, so either load cancels a running one of the
        // other kind, and a running page request as well.
        if (loadJob?.isActive == true) {
            loadJob?.cancel(CancellationException())
        }
        loadMoreJob?.cancel(CancellationException())
        if (showDialog) {
            messageLiveData.value = "正在查询，请稍后"
        }
        loadJob = vmLaunchWithFinally(block = {
            //查询统计指标
            val body = YunTransApi.TransMeasuresFilterBody(
                transFilterBody = config.filter.toYunTransRequest(),
                measures = arrayListOf(
                    StatisticalType.INCOME.value, StatisticalType.EXPENSE.value, StatisticalType.BALANCE.value
                )
            )
            //异步查询汇总统计
            val summaryJob = async(SupervisorJob()) {
                api.querySummaries(config.bookId, body)
            }
            //查询前50条流水
            val transBody = YunTransApi.SuperTransBody(
                transFilterBody = config.filter.toYunTransRequest(), pagerBody = YunTransApi.SuperTransPagerBody(
                    pageOffset = 0,
                    pageSize = 50
                ), sortBody = YunTransApi.SuperTransSortBody(
                    TransSortType.TIME.value, SortOrder.DESC.value
                )
            )
            //异步查询流水列表
            val transJob = async(SupervisorJob()) {
                // Unlike loadData, no tag request is made here, so the resulting list holds the
                // summary and transactions only.
                api.querySuperTransaction(config.bookId, false, transBody)
            }
            //统计
            itemList.clear()
            transactions.clear()
            val summary = summaryJob.await().data
            itemList.add(
                SummaryEntity().apply {
                    income = summary.find { it.key == StatisticalType.INCOME.value }?.value ?: "0.00"
                    expense = summary.find { it.key == StatisticalType.EXPENSE.value }?.value ?: "0.00"
                    balance = summary.find { it.key == StatisticalType.BALANCE.value }?.value ?: "0.00"
                })
            //流水
            val trans = transJob.await()
            hasMore = trans.pageInfo.hasMore
            if (trans.data.isEmpty()) {
                // An empty first page publishes an empty list, dropping the summary row as well.
                itemList.clear()
                items.value = itemList
            } else {
                // Filled only after the summary row is in itemList, because refreshItems appends
                // the transaction rows after it.
                transactions.addAll(trans.data)
                refreshItems()
            }
        }, onError = {
            if (it !is CancellationException) {
                LogHelper.logCaught("神象云账本", "suicloud", "CloudTransSearchDataVM", it)
                errorLiveData.value = ErrorMessage.getMessage(it) ?: "查询数据失败"
            }
        }, onFinally = {
            messageLiveData.value = ""
        })
    }

    /**
     * Requests the next 50 transactions at offset transactions.size, so after two pages of 50 the
     * offset is 100, then rebuilds all transaction rows from the grown list.
     */
    fun loadMoreTrans() {
        if (hasMore) {
            // Runs only when a load job exists and has finished; before any load, or while
            // loadData or loadMoreData runs, the call does nothing and hasMore keeps its value.
            if (loadJob?.isActive == false) {
                hasMore = false
                // Stored so that the next loadData or loadMoreData can cancel this page before it
                // appends to transactions.
                loadMoreJob = vmLaunchOnError(block = {
                    //查询50条流水
                    val transBody = YunTransApi.SuperTransBody(
                        transFilterBody = config.filter.toYunTransRequest(), pagerBody = YunTransApi.SuperTransPagerBody(
                            pageOffset = transactions.size, pageSize = 50
                        ), sortBody = YunTransApi.SuperTransSortBody(
                            TransSortType.TIME.value, SortOrder.DESC.value
                        )
                    )
                    //查询流水列表
                    val trans = api.querySuperTransaction(config.bookId, false, transBody)
                    hasMore = trans.pageInfo.hasMore
                    transactions.addAll(trans.data)
                    refreshItems()
                }, onError = {
                    if (it !is CancellationException) {
                        LogHelper.logCaught("神象云账本", "suicloud", "CloudTransSearchDataVM", it)
                        errorLiveData.value = ErrorMessage.getMessage(it) ?: "查询数据失败"
                    }
                })
            }
        }
    }

    /**
     * Rebuilds the rows after the summary: it removes every entry whose itemType is 3, then
     * appends one TransactionEntity per transaction, giving a dateStr with the date and weekday
     * name only when the transaction falls on a different day from the one before it.
     */
    private fun refreshItems() {
        itemList.removeAll { it.itemType == 3 }
        // Starts at 0, so the first transaction is compared against time 0 rather than against a
        // previous row.
        var time = 0L
        transactions.forEach { trans ->
            // 同一天的流水不重复显示日期
            if (DateUtil.isSameDay(time, trans.transTime)) {
                itemList.add(
                    TransactionEntity(
                        id = trans.id,
                        title = trans.category.name,
                        subTitle = trans.memo,
                        iconUrl = trans.category.icon?.url.orEmpty(),
                        iconRes = trans.category.iconResId,
                        money = trans.formatAmount(),
                        conversionMoney = trans.formatConvertedAmount(),
                        transType = trans.tradeType,
                        rawData = trans
                    )
                )
            } else {
                itemList.add(
                    TransactionEntity(
                        id = trans.id,
                        title = trans.category.name,
                        subTitle = trans.memo,
                        iconUrl = trans.category.icon?.url.orEmpty(),
                        iconRes = trans.category.iconResId,
                        money = trans.formatAmount(),
                        conversionMoney = trans.formatConvertedAmount(),
                        transType = trans.tradeType,
                        dateStr = "${DateUtil.formatDate(trans.transTime, "yyyy年M月d日")} ${
                            DateUtil.getWeekdayName(
                                trans.transTime
                            )
                        }",
                        rawData = trans
                    )
                )
            }
            // Updated after each row, so each transaction is compared only with its direct
            // predecessor in the list.
            time = trans.transTime
        }
        items.value = itemList
    }

}
