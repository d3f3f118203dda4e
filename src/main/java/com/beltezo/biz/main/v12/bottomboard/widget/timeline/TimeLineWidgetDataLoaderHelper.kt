/*
 * Builds the row list for the bottom-board time-line widget: a year-month row for each new month,
 * a day header row with that day's formatted totals, then one row per type-0 or type-1 transaction
 * of the current book, newest query order preserved. The object keeps state across calls:
 * `latestLoadedTime` remembers the newest `createTime` seen, and on later loads any transaction
 * created after it goes into `pendingItems`, keyed by position, instead of the returned list.
 * Callers subscribe to `loadTimeLineItems`, can read or clear the pending map, and size the view
 * with `calculateListHeight` and `getAvailableHeight`, both in px.
 */
package com.beltezo.biz.main.v12.bottomboard.widget.timeline

import android.annotation.SuppressLint
import android.text.Spannable
import android.text.style.ForegroundColorSpan
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.zenlanix.lib.base.R
import com.beltezo.BaseApplication
import com.beltezo.biz.main.v12.bottomboard.data.TimeLineCompositeData
import com.beltezo.biz.main.v12.bottomboard.data.TimeLineData
import com.beltezo.biz.navtrans.util.TransInfoUtil
import com.beltezo.book.db.service.TransServiceFactory
import com.beltezo.book.util.CardWidgetUtils
import com.beltezo.utils.DateUtils
import unnamed.MoneyFormatUtil
import com.beltezo.widget.timeline.TimeLineHeaderItemVo
import com.beltezo.widget.timeline.TimeLineYearMonthItemVo
import com.beltezo.widget.v12.BaseMainTopBoardView
import com.ixterio.android.extensions.framework.DimenUtils
import com.ixterio.android.extensions.framework.StatusBarUtils
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import java.util.Calendar

object TimeLineWidgetDataLoaderHelper {
    /**
     * 缓存的待插入项, key 为插入位置
     */
    private val pendingItems: MutableMap<Int, MultiItemEntity> = LinkedHashMap()

    /**
     * 最后加载数据时间
     */
    private var latestLoadedTime = 0L

    /**
     * Fixed preview rows (one month row, one day header, one income row and two expense rows) that
     * need no database; the weekday in the header subtitle is taken from the current time.
     */
    fun getSampleData(): List<MultiItemEntity> {
        val dataList = ArrayList<MultiItemEntity>()
        dataList.add(TimeLineItemAdapter.YearMonthItemData(TimeLineYearMonthItemVo("2019年12月")))
        val calendar = Calendar.getInstance()
        val timeSubTitle = "日 / ${DateUtils.formatWeekDay(System.currentTimeMillis())}"
        dataList.add(
            TimeLineItemAdapter.TransHeaderItemData(
                TimeLineHeaderItemVo(
                    "30日",
                    timeSubTitle,
                    "2,129.00",
                    "574.00"
                )
            )
        )
        dataList.add(TimeLineItemAdapter.InComeItemData(TimeLineData().apply {
            // The span covers the whole text, from 0 to its length, so the full amount is drawn in
            // the list colour.
            money = Spannable.Factory.getInstance().newSpannable("500.00").apply {
                setSpan(
                    ForegroundColorSpan(
                        BaseApplication.context.resources.getColor(
                            R.color.color_sui_num_list_r1
                        )
                    ), 0, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
            title = "兼职"
            subTitle = "11月份的私单"
            iconRes = com.beltezo.trans.R.drawable.liu_shui_gongzishouru_v12
        }))
        dataList.add(TimeLineItemAdapter.TransItemData(TimeLineData().apply {
            money = "249.00"
            title = "衣服"
            subTitle = "双11买的"
            iconRes = com.beltezo.trans.R.drawable.liu_shui_yifushipin_v12
        }))
        dataList.add(TimeLineItemAdapter.TransItemData(TimeLineData().apply {
            money = "325.00"
            title = "娱乐"
            iconRes = com.beltezo.trans.R.drawable.liu_shui_xiuxianwanle_v12
        }))
        return dataList
    }

    /**
     * Returns the live map itself, so whatever the caller removes or clears also changes the state
     * used by the next load.
     */
    fun getPendingItems() = pendingItems

    /**
     * 清除缓存
     */
    fun clearCache() {
        // Only the pending rows are dropped; `latestLoadedTime` keeps its value, so later loads
        // still divert newer transactions.
        pendingItems.clear()
    }

    /**
     * 加载交易流水数据
     */
    @SuppressLint("CheckResult")
    fun loadTimeLineItems(): Observable<List<MultiItemEntity>> {
        // The body runs on each subscription, on the subscribing thread, so the database query
        // follows whatever scheduler the caller chooses.
        return Observable.create<List<MultiItemEntity>> { emitTransactions(it) }
    }

    @JvmStatic
    fun emitTransactions(e: ObservableEmitter<List<MultiItemEntity>>) {
        // Emits the whole list as one item; a failed query reaches `onError` only while the
        // subscriber is still attached.
        try {
            val list = queryTimeLineItems()
            e.onNext(list)
        } catch(exception: Exception) {
            if (!e.isDisposed) {
                e.onError(exception)
            }
        }
        e.onComplete()

    }

    /**
     * 查询交易流水(只显示收入和支出)
     */
    private fun queryTimeLineItems(): List<MultiItemEntity> {
        // The arguments are passed to the service exactly as given; rows are grouped below in the
        // order they are returned, so headers assume that order keeps each day together.
        val transService = TransServiceFactory.ofCurrentBook().transactionService
        // 查询收入和支出
        val transactions = transService.listTransactionsByCategoryIds(
            15L,
            0L,
            longArrayOf(0L, 1L)
        )
        val calendar = Calendar.getInstance()
        val currentYear = calendar[Calendar.YEAR]
        val currentMonth = calendar[Calendar.MONTH] + 1

        // Starting the sentinels at -1 makes the first transaction always open a year-month row
        // and a day header.
        var lastDay = -1
        var lastMonth = -1
        var lastYear = -1
        val size = transactions.size
        // `order` counts every row, headers and pending rows included, so a pending key is the
        // index that row would have in a list holding both.
        var order = 0
        var lastLoadedTime = 0L
        val dataList = ArrayList<MultiItemEntity>()
        for (i in 0 until size) {
            val transaction = transactions[i]
            // Tracks the newest creation time of this pass; it is only written back to
            // `latestLoadedTime` after the loop, so the pending test uses the previous load's
            // value throughout.
            lastLoadedTime = Math.max(lastLoadedTime, transaction.createTime)
            val data = TimeLineData()
            val accountId = transaction.accountId
            val categoryId = transaction.type

            data.setTransInfo(accountId, categoryId, transaction.relationId)
            data.tradeTime = transaction.tradeTime
            data.money = TransInfoUtil.createListAmountSpannable(BaseApplication.context, transaction)
            data.title = TransInfoUtil.getTransInfoText(transaction)
            data.iconDrawable = TransInfoUtil.getTransIconDrawable(BaseApplication.context, transaction, false)
            data.subTitle = transaction.memo

            val day = data.getTimeDayOfMonth()
            val month = data.getTimeMonth()
            val year = data.getTimeYear()
            if (day != lastDay || month != lastMonth || year != lastYear) {
                // Example: rows on 3 Dec, 3 Dec and 28 Nov give a Dec month row, a 3rd header, two
                // rows, then a Nov month row, a 28th header and one row.
                if (month != lastMonth || year != lastYear) {
                    dataList.add(
                        TimeLineItemAdapter.YearMonthItemData(
                            TimeLineYearMonthItemVo("${year}年${month}月")
                        )
                    )
                    order++
                }
                val startTime = DateUtils.getBeginTimeOfMonth(transaction.tradeTime)
                val endTime = DateUtils.getEndTimeOfMonth(transaction.tradeTime)
                val dayString = DateUtils.formatDayKey(transaction.tradeTime)
                // The month summary is queried again for each new day, and only the entry under
                // this day's key is read.
                val result = transService.summarizeByMonth(startTime, endTime)
                val resultData = TimeLineData.Summary()
                data.summary = resultData

                val dayCount = result[dayString]
                var expenseText: String? = null
                var incomeText: String? = null
                if (dayCount != null) {
                    val expense = dayCount["payoutAmount"]
                    val income = dayCount["incomeAmount"]
                    // A missing or zero amount gives null text, so the header shows nothing rather
                    // than 0.00.
                    expenseText = if (expense == null) {
                        null
                    } else if (expense.toDouble() != 0.0) {
                        MoneyFormatUtil.formatAmount(expense.toDouble())
                    } else {
                        null
                    }
                    incomeText = if (income == null) {
                        null
                    } else if (income.toDouble() != 0.0) {
                        MoneyFormatUtil.formatAmount(income.toDouble())
                    } else {
                        null
                    }
                }
                // Subtitle: same year and month shows the weekday; same year but another month
                // shows the month; another year shows the month and the year.
                val timeText = String.format("%d日", data.getTimeDayOfMonth())
                // 副标题  这年的 这个月的 周几
                val timeWeekOfDayText = if (data.getTimeYear() == currentYear) {
                    if (data.getTimeMonth() == currentMonth) {
                        "日 / ${data.getTimeWeekDay()}"
                    } else {
                        "日 / " + String.format("%d月", data.getTimeMonth())
                    }
                } else {
                    // 其它年
                    "日 / " + String.format(" %d月 %d", data.getTimeMonth(), data.getTimeYear())
                }
                // Income text is passed before expense text.
                dataList.add(
                    TimeLineItemAdapter.TransHeaderItemData(
                        TimeLineHeaderItemVo(
                            timeText,
                            timeWeekOfDayText,
                            incomeText,
                            expenseText
                        )
                    )
                )
                order++
                lastDay = data.getTimeDayOfMonth()
                lastMonth = data.getTimeMonth()
                lastYear = data.getTimeYear()
            }

            // On the first load `latestLoadedTime` is 0, so every row goes into the returned list;
            // later, a transaction newer than the last load is stored in `pendingItems` at its
            // `order` position, while its headers are still added to the list.
            if (latestLoadedTime != 0L && transaction.createTime > latestLoadedTime) {
                if (transaction.type == 1) {
                    pendingItems[order] =
                        TimeLineItemAdapter.InComeItemData(data)
                } else if (transaction.type == 0) {
                    pendingItems[order] =
                        TimeLineItemAdapter.TransItemData(data)
                } else {
                    // For other types the day header may already have been added, but no row is
                    // kept and `order` does not advance.
                    continue
                }
            } else {
                if (transaction.type == 1) {
                    dataList.add(TimeLineItemAdapter.InComeItemData(data))
                } else if (transaction.type == 0) {
                    dataList.add(TimeLineItemAdapter.TransItemData(data))
                } else {
                    continue
                }
            }
            order++
        }
        // Kept as the largest creation time ever seen, so it never moves backwards.
        latestLoadedTime = Math.max(latestLoadedTime, lastLoadedTime)
        return dataList
    }

    /**
     * 计算列表总高度
     */
    fun calculateListHeight(data: List<MultiItemEntity>): Int {
        // Heights in dp per row kind, summed then converted once; example: one month row, one
        // header and two items give 40 + 44 + 110.5 = 194.5 dp.
        var height = 0f
        for (itemEntity in data) {
            if (itemEntity is TimeLineItemAdapter.TransHeaderItemData) {
                height += 44
            } else if (itemEntity is TimeLineItemAdapter.TransItemData || itemEntity is TimeLineItemAdapter.InComeItemData) {
                height += 55.25f
            } else if (itemEntity is TimeLineItemAdapter.YearMonthItemData) {
                height += 40
            }
        }
        return DimenUtils.dp2px(BaseApplication.context, height)
    }

    /**
     * 计算要显示的高度
     *
     * @return px
     */
    fun getAvailableHeight(timeLineCompositeData: TimeLineCompositeData): Int {
        val context = BaseApplication.context
        // Index 1 of the screen size is used as the height; the status bar and a fixed 112 dp are
        // removed from it.
        val height = CardWidgetUtils.getScreenSize(context)[1]
        val statusHeight = StatusBarUtils.getStatusBarHeight(context)
        var availableHeight =
            height - statusHeight - DimenUtils.dp2px(context, 112f)
        // Time-line-only is tested first; with the calendar the top board height is also removed;
        // any other layout gets 0.
        return when {
            timeLineCompositeData.isTimeLineOnly() -> {
                // 只加载 时光流逾
                availableHeight
            }
            timeLineCompositeData.isWithCalendar() -> {
                // 日历+时光流逾
                availableHeight - BaseMainTopBoardView.getTopBoardHeight(context).toInt()
            }
            else -> 0
        }
    }

}
