/*
 * Builds the rows for the latest-transactions card and measures how tall that list and its
 * container may be. loadLatestTrans wraps a synchronous query in an Observable. The query turns
 * each transaction into a TransItem and inserts a HeaderItem, carrying that day's income and
 * payout totals, whenever the date differs from the previous row. calcListHeight sums fixed
 * per-row heights for the resulting list. calcContentMaxHeight derives the space left on screen
 * from the card's top-board state. buildSampleList returns a fixed list dated today for preview
 * use.
 */
package com.beltezo.biz.main.v12.bottomboard.widget.latesttrans

import android.annotation.SuppressLint
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.beltezo.biz.main.v12.bottomboard.data.LatestTransData
import com.beltezo.trans.R
import com.beltezo.widget.v12.BaseMainTopBoardView
import java.util.Calendar
import unnamed.BaseApplication
import unnamed.DateUtil
import unnamed.LatestTransactionsCard
import unnamed.MoneyFormatUtil
import unnamed.ScreenSizeUtils
import unnamed.ServiceRegistry
import unnamed.TransHeaderItemVo
import unnamed.TransactionDisplayUtils
import io.reactivex.Observable
import unnamed.dipToPx
import unnamed.getStatusBarHeight
import io.reactivex.ObservableEmitter

object LatestTransDataProvider {

    /**
     * Estimates the list height in pixels by adding a fixed dp height per row type and converting
     * once at the end; entries that are neither header nor transaction add nothing. Example: one
     * header and two transactions give 44 + 2 × 64.25 = 172.5 dp before conversion, and an empty
     * list gives 0.
     */
    fun calcListHeight(data: List<MultiItemEntity>): Int {
        var height = 0f
        for (value in data) {
            when (value) {
                is LatestTransItemAdapter.HeaderItem -> {
                    height += 44f
                }
                is LatestTransItemAdapter.TransItem -> {
                    height += 64.25f
                }
            }
        }
        return dipToPx(BaseApplication.context, height)
    }

    fun calcContentMaxHeight(latestTransCompositeData: LatestTransactionsCard): Int {
        // Index 1 of the returned size is taken as the screen height; the status bar and a further
        // 112 dp are subtracted to get the bottom board's space.
        val screenHeight = ScreenSizeUtils.getScreenSize(BaseApplication.context)[1]
        val statusBarHeight = getStatusBarHeight(BaseApplication.context)
        val bottomBoardHeight = screenHeight - statusBarHeight - dipToPx(BaseApplication.context, 112f)
        // A hidden top board leaves the whole space and a visible one subtracts its own height;
        // any other state yields 0, which the widget treats as no fixed height.
        return if (latestTransCompositeData.isTopBoardHidden()) {
            bottomBoardHeight
        } else {
            if (latestTransCompositeData.isTopBoardVisible()) {
                bottomBoardHeight - BaseMainTopBoardView.getBoardHeight(BaseApplication.context).toInt()
            } else {
                0
            }
        }
    }


    /**
     * Preview rows are a header showing today's day of month and week name, then two fixed
     * category items with empty money text, so no database query is needed.
     */
    fun buildSampleList(): MutableList<MultiItemEntity> {
        val items = ArrayList<MultiItemEntity>()
        val headerItem = TransHeaderItemVo(String.format("%d", Calendar.getInstance().get(Calendar.DAY_OF_MONTH)), "日 / ${DateUtil.getWeekName(System.currentTimeMillis())}")
        items.add(LatestTransItemAdapter.HeaderItem(headerItem))

        val data1 = LatestTransData().apply {
            money = ""
            title = "衣服饰品"
            iconRes = R.drawable.liu_shui_yifushipin_v12
        }
        items.add(LatestTransItemAdapter.TransItem(data1))

        val data2 = LatestTransData().apply {
            money = ""
            title = "腐败聚会"
            iconRes = R.drawable.liu_shui_fubaijuhui_v12
        }
        items.add(LatestTransItemAdapter.TransItem(data2))
        return items
    }


    /**
     * Nothing runs until subscription, and the query then runs on whatever scheduler the caller
     * picks with subscribeOn.
     */
    @SuppressLint("CheckResult")
    fun loadLatestTrans(): Observable<MutableList<MultiItemEntity>> {
        return Observable.create { emitter ->
            emitLatestTrans(emitter)
        }
    }

    /**
     * Emits the whole list as a single item; a query exception is passed to onError only while the
     * subscriber is still attached.
     */
    private fun emitLatestTrans(e: ObservableEmitter<MutableList<MultiItemEntity>>) {
        try {
            val combinedData = queryLatestTransItems()
            e.onNext(combinedData)
        } catch (ex: Exception) {
            if (!e.isDisposed) {
                e.onError(ex)
            }
        }
        e.onComplete()
    }

    /**
     * Walks the returned transactions in order and compares each only with the one before it, so a
     * header is added on every change of date and records of one day share a header only when they
     * are adjacent.
     */
    private fun queryLatestTransItems(): MutableList<MultiItemEntity> {
        val queryService = ServiceRegistry.getDefault().getTransactionService()
        val transactions = queryService.queryTransactionsByAccount(10, 0)
        val todayCalendar = Calendar.getInstance()
        val currentYear = todayCalendar.get(Calendar.YEAR)
        val currentMonth = todayCalendar.get(Calendar.MONTH) + 1
        val transListSize = transactions.size
        val trans = java.util.ArrayList<MultiItemEntity>()

        // -1 matches no real date, so the first transaction always opens a header.
        var lastRecordDayOfMonth = -1
        var lastRecordMonth = -1
        var lastRecordYear = -1
        for (i in 0 until transListSize) {
            val transactionVo = transactions[i]
            val data = LatestTransData().apply {
                setTransInfo(transactionVo.id, transactionVo.type, transactionVo.loanType)
                tradeTime = transactionVo.tradeTime
                money =
                    TransactionDisplayUtils.buildAmountSpannableAlt(BaseApplication.context, transactionVo)
                title = TransactionDisplayUtils.buildSummaryText(transactionVo)
                iconDrawable = TransactionDisplayUtils.getTransactionIcon(
                    BaseApplication.context, transactionVo, false
                )
                subTitle = transactionVo.memo
            }
            val dayOfMonth = data.timeDayOfMonth
            val month = data.timeMonth
            val year = data.timeYear
            if (dayOfMonth != lastRecordDayOfMonth || month != lastRecordMonth || year != lastRecordYear) {
                // 与上条记录不是同一天
                val beginTime = DateUtil.getDayStart(transactionVo.tradeTime)
                val endTime = DateUtil.getDayEnd(transactionVo.tradeTime)
                val dateStr = DateUtil.formatDate(transactionVo.tradeTime)

                // 查询按天汇总数据
                val byCategory = queryService.summarizeByCategory(beginTime, endTime)
                data.summary = LatestTransData.Summary()
                
                // 从结果中提取当天的支出和收入
                val dayData = byCategory[dateStr]
                val payOut: String?
                val income: String?
                if (dayData != null) {
                    val payoutAmount = dayData["payoutAmount"]
                    val incomeAmount = dayData["incomeAmount"]
                    payOut = if (payoutAmount != null && payoutAmount.toDouble() != 0.0) MoneyFormatUtil.formatMoneySigned(payoutAmount.toDouble()) else null
                    income = if (incomeAmount != null && incomeAmount.toDouble() != 0.0) MoneyFormatUtil.formatMoneySigned(incomeAmount.toDouble()) else null
                } else {
                    payOut = null
                    income = null
                }
                // The minor text depends on how far the date is from today. The same month shows
                // the week day, the same year but another month shows the month, and another year
                // shows both month and year.
                val headerItem = TransHeaderItemVo(
                    String.format("%d", data.timeDayOfMonth),
                    if (data.timeYear == currentYear) {
                        if (data.timeMonth == currentMonth) {
                            "日 / ${data.timeWeekDay}"
                        } else {
                            "日 / ${String.format("%d月", data.timeMonth)}"
                        }
                    } else "日 / ${String.format(" %d月 %d", data.timeMonth, data.timeYear)}",
                    income,
                    payOut
                )
                val headerItemWrapper: MultiItemEntity = LatestTransItemAdapter.HeaderItem(headerItem)
                trans.add(headerItemWrapper)
                lastRecordDayOfMonth = dayOfMonth
                lastRecordMonth = month
                lastRecordYear = year
            }

            val itemWrapper: MultiItemEntity = LatestTransItemAdapter.TransItem(data)
            trans.add(itemWrapper)
        }
        return trans
    }
}
