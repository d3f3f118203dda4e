/*
 * Builds the row list for a latest-transactions bottom-board widget and computes its pixel
 * heights. queryTransItems reads recent transactions of the current book and turns each one into a
 * LatestTransData row. Whenever the calendar day changes between consecutive rows, it first
 * inserts a date header carrying that month's income and payout totals. loadLatestTrans wraps this
 * query in an Observable. The two height methods convert the rows and the display mode into
 * pixels, and getSampleItems supplies one header plus two placeholder rows.
 */
package com.beltezo.biz.main.v12.bottomboard.widget.latesttrans

import android.annotation.SuppressLint

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.beltezo.BaseApplication
import com.beltezo.biz.main.v12.bottomboard.data.LatestTransCompositeData
import com.beltezo.biz.main.v12.bottomboard.data.LatestTransData
import com.beltezo.biz.navtrans.util.TransInfoUtil
import com.beltezo.book.db.service.TransServiceFactory
import com.beltezo.book.util.CardWidgetUtils
import com.beltezo.trans.R
import com.beltezo.utils.DateUtils
import unnamed.MoneyFormatUtil
import com.beltezo.widget.transitem.TransHeaderItemVo
import com.beltezo.widget.v12.BaseMainTopBoardView
import com.ixterio.android.extensions.framework.DimenUtils
import com.ixterio.android.extensions.framework.StatusBarUtils

import io.reactivex.Observable

import java.math.BigDecimal
import java.util.Calendar

object LatestTransWidgetDataLoaderHelper {

    /**
     * Each header row counts as 44dp and each transaction row as 64.25dp, and other entity types
     * add nothing. For example, two headers and three rows give 88 + 192.75 = 280.75dp before
     * pixel conversion.
     */
    fun calculateItemsHeight(data: MutableList<MultiItemEntity>): Int {
        var totalDpSize = 0f
        data.forEach { itemData ->
            when (itemData) {
                is LatestTransItemAdapter.TransHeaderItemData -> totalDpSize += 44f
                is LatestTransItemAdapter.TransItemData -> totalDpSize += 64.25f
            }

        }
        return DimenUtils.dp2px(BaseApplication.context, totalDpSize)
    }

    /**
     * Full-screen is checked before below-top-board, so it takes precedence when both hold. Any
     * other mode yields 0.
     */
    fun calculateWidgetHeight(latestTransCompositeData: LatestTransCompositeData): Int {
        val screenHeight = CardWidgetUtils.getScreenSize(BaseApplication.context)[1]
        val statusBarHeight = StatusBarUtils.getStatusBarHeight(BaseApplication.context)
        var realMaxHeight =
            screenHeight - statusBarHeight - DimenUtils.dp2px(BaseApplication.context, 112f)
        return when {
            latestTransCompositeData.isFullScreen() -> {
                realMaxHeight
            }
            latestTransCompositeData.isBelowTopBoard() -> {
                realMaxHeight -= BaseMainTopBoardView.getTopBoardHeight(BaseApplication.context).toInt()
                realMaxHeight
            }
            else -> {
                0
            }
        }
    }

    fun getSampleItems(): MutableList<MultiItemEntity> {
        val resultItems = mutableListOf<MultiItemEntity>()
        // The sample header is built from today's day of month and weekday text.
        val calendar = Calendar.getInstance()
        val dayOfMonth = String.format("%d", calendar[Calendar.DAY_OF_MONTH])
        val dateStr = "日 / " + DateUtils.getDayOfWeekText(System.currentTimeMillis())
        val transHeaderItemVo = TransHeaderItemVo(dayOfMonth, dateStr)
        resultItems.add(LatestTransItemAdapter.TransHeaderItemData(transHeaderItemVo))

        val trans1 = LatestTransData()
        // The sample rows get an empty amount string, and only their title and icon carry content.
        trans1.money = ""
        trans1.title = "衣服饰品"
        trans1.iconRes = R.drawable.liu_shui_yifushipin_v12
        resultItems.add(LatestTransItemAdapter.TransItemData(trans1))

        val trans2 = LatestTransData()
        trans2.money = ""
        trans2.title = "腐败聚会"
        trans2.iconRes = R.drawable.liu_shui_fubaijuhui_v12
        resultItems.add(LatestTransItemAdapter.TransItemData(trans2))

        return resultItems
    }

    /**
     * The query runs on whichever thread subscribes. A failure is forwarded as onError only if the
     * emitter is not yet disposed. onComplete is called in every case, and after an onError RxJava
     * ignores it because the emitter has already terminated.
     */
    @SuppressLint("CheckResult")
    fun loadLatestTrans(): Observable<MutableList<MultiItemEntity>> {
        return Observable.create { e ->
            try {
                e.onNext(queryTransItems())
            } catch (exp: Exception) {
                if (!e.isDisposed) {
                    e.onError(exp)
                }
            }
            e.onComplete()
        }
    }

    fun queryTransItems(): MutableList<MultiItemEntity> {
        val transService =
            TransServiceFactory.ofCurrentBook().transactionService
        // Rows are processed in the order this call returns them. A header is added whenever
        // consecutive rows differ in day, month or year, so same-day rows share one header only if
        // they arrive adjacent.
        val transQueryTreeList = transService.listTransactionsByTime(10, 0)
        val calendarCurrent = Calendar.getInstance()
        val currentYear = calendarCurrent[Calendar.YEAR]
        // Calendar months are zero-based, so 1 is added before comparing with the row's timeMonth.
        val currentMonth = calendarCurrent[Calendar.MONTH] + 1

        val size = transQueryTreeList.size
        // The -1 starting values make the first row's date differ from them, which opens the first
        // header.
        var tmpTimeDayOfMonth = -1
        var tmpTimeMonth = -1
        var tmpTimeYear = -1
        val resultList = mutableListOf<MultiItemEntity>()
        for (i in 0 until size) {
            val transQueryTree = transQueryTreeList[i]
            val latestTransData = LatestTransData()
            latestTransData.setTransInfo(
                transQueryTree.categoryVo,
                transQueryTree.type,
                transQueryTree.accountVo
            )
            latestTransData.tradeTime = transQueryTree.tradeTime

            latestTransData.money = TransInfoUtil.createListAmountSpannable(
                BaseApplication.context, transQueryTree
            )
            latestTransData.title = TransInfoUtil.getTransInfoText(transQueryTree)
            latestTransData.iconDrawable = TransInfoUtil.getTransIconDrawable(
                BaseApplication.context, transQueryTree, false
            )
            latestTransData.subTitle = transQueryTree.memo

            val curTimeDayOfMonth = latestTransData.timeDayOfMonth
            val curTimeMonth = latestTransData.timeMonth
            val curTimeYear = latestTransData.timeYear
            //日期发生变化，那么赋值之前先加一个Header数据
            if (curTimeDayOfMonth != tmpTimeDayOfMonth
                || curTimeMonth != tmpTimeMonth
                || curTimeYear != tmpTimeYear) {
                val transMonthBeginTime = DateUtils.getMonthBeginTime(transQueryTree.tradeTime)
                val transMonthEndTime = DateUtils.getMonthEndTime(transQueryTree.tradeTime)
                val monthDate = DateUtils.getMonthKey(transQueryTree.tradeTime)
                // Monthly totals are queried once per header. If several days of the same month
                // appear, summarizeByMonth runs once for each of those day headers.
                val summarizeByMonthMap = transService.summarizeByMonth(
                    transMonthBeginTime,
                    transMonthEndTime
                )
                // The first row of each day gets a fresh, empty Summary. Its fields are not filled
                // in this method.
                latestTransData.summary = LatestTransData.Summary()
                var summaryMapJieYu: MutableMap<String, BigDecimal>? = summarizeByMonthMap[monthDate]
                var summaryPoolIn: String? = null
                var summaryPayOut: String? = null
                if (summaryMapJieYu != null) {
                    val payOut = summaryMapJieYu["payoutAmount"]
                    val poolIn = summaryMapJieYu["incomeAmount"]
                    // Missing or zero amounts stay null and are passed to the header as null.
                    if (payOut != null && payOut.toDouble() != .0) {
                        summaryPayOut = MoneyFormatUtil.formatMoney(payOut.toDouble())
                    }
                    if (poolIn != null && poolIn.toDouble() != .0) {
                        summaryPoolIn = MoneyFormatUtil.formatMoney(poolIn.toDouble())
                    }
                }

                val dayOfMonth =  String.format("%d", latestTransData.timeDayOfMonth)
                // A row from the current year and month is labelled with its weekday. A row from
                // another month of the current year is labelled with its month number, and a row
                // from another year with its month and year. For example, with the current month
                // 5, a same-year row from month 3 gets "日 / 3月".
                val dateStr = if (latestTransData.timeYear == currentYear) {
                    if (latestTransData.timeMonth ==  currentMonth) {
                        "日 / ${latestTransData.timeWeekDay}"
                    } else {
                        "日 / ${String.format("%d月", latestTransData.timeMonth)}"
                    }
                } else {
                    "日 / ${String.format(" %d月 %d", latestTransData.timeMonth, latestTransData.timeYear)}"

                }
                val transHeaderItemVo = TransHeaderItemVo(
                    dayOfMonth,
                    dateStr,
                    summaryPoolIn, summaryPayOut
                )
                resultList.add(LatestTransItemAdapter.TransHeaderItemData(transHeaderItemVo))

                //重置
                tmpTimeDayOfMonth = curTimeDayOfMonth
                tmpTimeMonth = curTimeMonth
                tmpTimeYear = curTimeYear
            }
            // Each transaction row is appended after any header that its date required.
            resultList.add(LatestTransItemAdapter.TransItemData(latestTransData))
        }
        return resultList
    }
}
