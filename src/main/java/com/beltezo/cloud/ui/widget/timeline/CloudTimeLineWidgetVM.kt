/*
 * Builds the item list and layout metrics for a timeline widget that shows the newest transactions
 * grouped by month and day. getNewsData drives the flow. loadLatestTrans fetches the 15 most
 * recent transactions and emits a year-month entity on each month change, a header on each day
 * change and one entry per transaction, and it fills each header with that day's income and
 * expense totals. Entries created after the newest creation time seen on a previous load go into
 * hiddenItems instead of the list, keyed by the position they would take. Pixel heights are then
 * summed for both shown and hidden entries, and items plus loadResult publish the outcome.
 */
package com.beltezo.cloud.ui.widget.timeline

import android.annotation.SuppressLint
import android.text.Spannable
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.cloud.api.YunTransApi
import com.beltezo.cloud.data.SuperTransBottomGroup
import com.beltezo.cloud.data.TradeType
import com.beltezo.cloud.data.TransSortType
import com.beltezo.cloud.data.Transaction
import com.beltezo.cloud.ui.trans.StatisticalType
import com.beltezo.trans.R
import com.beltezo.widget.v12.BaseMainTopBoardView
import java.util.ArrayList
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AppContextHolder
import unnamed.DateUtil
import unnamed.ErrorMessage
import unnamed.Logger2
import unnamed.ScreenSizeUtils
import unnamed.TimeLineHeaderItemVo as TimeLineHeaderItem
import unnamed.TimeLineYearMonthItem as TimeLineMonthItem
import unnamed.TimelinePreviewState
import unnamed.TransactionSpans
import unnamed.dipToPx
import unnamed.MoneyFormatUtil
import unnamed.YunTransApiDefaults
import unnamed.getStatusBarHeight
import unnamed.isNotEmptyCollection

/**
 * 时间轴
 */
class CloudTimeLineWidgetVM : BaseViewModel() {

    /**
     * 展示的项目
     */
    var items: List<MultiItemEntity>? = null

    /**
     * 创建时间晚于上次最新交易时间、暂不显示的项目
     */
    val hiddenItems = mutableMapOf<Int, MultiItemEntity>()

    /**
     * 数据是否加载成功
     */
    val loadResult = MutableLiveData<Boolean>()

    /**
     * 所有 item 的总高度
     */
    var totalHeight: Int = 0

    /**
     * 时间轴滑动的 offset
     */
    var timeLineOffset = 0

    /**
     * 最新交易的时间
     */
    private var latestTransTime: Long = 0

    private val api = YunTransApi.getApi()
    /**
     * The same three business types filter both the transaction page and the per-day summary, so
     * header totals and listed entries count the same kinds of transactions.
     */
    private val tradeTypes: List<String> = arrayListOf(TradeType.PAYOUT.value, TradeType.INCOME.value, TradeType.REFUND.value)

    companion object {
        /**
         * 降序排序
         */
        private const val KEY_DESC = "DESC"
    }

    /**
     * 计算所有 item 的高度
     */
    private fun calcItemsHeight(data: List<MultiItemEntity>): Int {
        // Sums a fixed dp height per entity kind and converts to pixels once at the end; any other
        // entity kind adds nothing. Example: one year-month row, one header and three transactions
        // give 40 + 44 + 3 × 55.25 = 249.75 dp.
        var totalItemHeight = 0f
        data.forEach {
            when (it) {
                is CloudTimeLineItemAdapter.HeaderEntity -> totalItemHeight += 44
                is CloudTimeLineItemAdapter.IncomeEntity,
                is CloudTimeLineItemAdapter.PayoutEntity -> totalItemHeight += 55.25f
                is CloudTimeLineItemAdapter.YearMonthEntity -> totalItemHeight += 40
            }
        }
        val context = AppContextHolder.context
        return dipToPx(context, totalItemHeight)
    }

    /**
     * 根据屏幕的高度，计算时间轴滑动的 offset
     */
    private fun calcTimeLineHeight(timeLineInfo: TimelinePreviewState): Int {
        // Starts from the full screen height and removes the status bar and 112 dp. Layouts that
        // are not full screen also lose the top board height.
        val context = AppContextHolder.context

        // 整个屏幕的高度
        val screenHeight = ScreenSizeUtils.getScreenSize(context)[1]
        // 减去状态栏的高度
        var offset = screenHeight - getStatusBarHeight(context)
        // 减去头部数据的部分
        offset -= dipToPx(context, 112f)

        // 减去控件顶部的高度
        if (!timeLineInfo.isFullScreen()) {
            if (timeLineInfo.hasTopBoard()) {
                val topItemHeight = BaseMainTopBoardView.getBoardHeight(context)
                offset -= topItemHeight.toInt()
            } else {
                // getNewsData calls this only when the layout is full screen or has a top board,
                // so this branch is not taken from there.
                offset = 0
            }
        }
        return offset
    }

    /**
     * 移除隐藏的数据
     */
    fun clearHiddenItems() {
        // loadLatestTrans only adds or overwrites keys and never empties the map, so hidden
        // entries stay here across loads until this is called.
        hiddenItems.clear()
    }

    /**
     * 构建示例数据 item
     */
    fun buildSampleItems(): List<MultiItemEntity> {
        // Fixed preview list with one month row, a header whose weekday comes from the current
        // time, one income entry and two payout entries; nothing is fetched.
        val itemList = mutableListOf<MultiItemEntity>()
        itemList.add(CloudTimeLineItemAdapter.YearMonthEntity(TimeLineMonthItem("2019年12月")))
        val time = Calendar.getInstance()
        val weekday = "日 / " + DateUtil.getWeekName(System.currentTimeMillis())
        val headerItem = TimeLineHeaderItem("30日", weekday, "2,129.00", "574.00")
        itemList.add(CloudTimeLineItemAdapter.HeaderEntity(headerItem))

        val incomeItem = TimeLineData()
        // The income amount is wrapped in a span colored over its whole length, while the payout
        // amounts below are plain strings.
        val span = Spannable.Factory.getInstance().newSpannable("500.00")
        val color = AppContextHolder.context.resources.getColor(com.zenlanix.lib.base.R.color.color_sui_num_list_r1)
        val span1 = ForegroundColorSpan(color)
        span.setSpan(span1, 0, span.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        incomeItem.setMoney(span)
        incomeItem.setTitle("兼职")
        incomeItem.setSubTitle("11月份的私单")
        incomeItem.setIconRes(R.drawable.liu_shui_gongzishouru_v12)
        itemList.add(CloudTimeLineItemAdapter.IncomeEntity(incomeItem))

        val payoutItem = TimeLineData()
        payoutItem.setMoney("249.00")
        payoutItem.setTitle("衣服")
        payoutItem.setSubTitle("双11买的")
        payoutItem.setIconRes(R.drawable.liu_shui_yifushipin_v12)
        itemList.add(CloudTimeLineItemAdapter.PayoutEntity(payoutItem))

        val payoutItem1 = TimeLineData()
        payoutItem1.setMoney("325.00")
        payoutItem1.setTitle("娱乐")
        payoutItem1.setIconRes(R.drawable.liu_shui_xiuxianwanle_v12)
        itemList.add(CloudTimeLineItemAdapter.PayoutEntity(payoutItem1))
        return itemList
    }

    /**
     * 获取交易当日的分组汇总
     */
    private suspend fun getFirstDayAmount(transaction: Transaction): List<YunTransApi.SuperTransGroup> {
        // Limits the summary to the calendar day of the given transaction, from its day start to
        // its day end, using the same business types as the list.
        val superTransFilterBody = YunTransApi.TransFilterBody()
        superTransFilterBody.businessTypes = tradeTypes
        superTransFilterBody.startTime = DateUtil.getDayStart(transaction.transTime).toString()
        superTransFilterBody.endTime = DateUtil.getDayEnd(transaction.transTime).toString()
        // Groups by date and requests expense and income measures, so each date group carries
        // those two totals.
        val superTransGroupByBody = YunTransApi.SuperTransGroupByBody(SuperTransBottomGroup.TIME_DATE.key, true)
        val measureList = arrayListOf(StatisticalType.EXPENSE.value, StatisticalType.INCOME.value)
        val body = YunTransApi.SuperTransGroupBody(superTransFilterBody, superTransGroupByBody, null, null, measureList)
        // The call's data is returned as is; loadLatestTrans reads only the first group's first
        // child.
        return with(YunTransApiDefaults) { api.querySuperTransGroup(body = body) }.data
    }

    /**
     * 获取组装后的数据
     */
    @SuppressLint("CheckResult")
    fun getNewsData(timeLineInfo: TimelinePreviewState) {
        // Runs on the main thread so items and loadResult are assigned there; only the height math
        // moves to IO.
        viewModelScope.launch(Dispatchers.Main) {
            try {
                // These are reset first, so layouts that are neither full screen nor topped by a
                // board end with both values at 0.
                timeLineOffset = 0
                totalHeight = 0

                // 加载最新交易数据
                val latestTransData = loadLatestTrans()

                withContext(Dispatchers.IO) {
                    // 符合对应样式时进行计算
                    if (timeLineInfo.isFullScreen() || timeLineInfo.hasTopBoard()) {
                        // 计算展示数据与隐藏数据的总高度
                        totalHeight = calcItemsHeight(latestTransData)
                        // Hidden entries are counted too, because loadLatestTrans has already
                        // filled hiddenItems when this runs; the height therefore covers the list
                        // once they are shown.
                        totalHeight += calcItemsHeight(hiddenItems.values.toList())
                        timeLineOffset = calcTimeLineHeight(timeLineInfo)
                    }
                }

                // This is set only after loading and height work succeed. On failure, items keep
                // their previous value and only loadResult changes.
                items = latestTransData
                loadResult.value = true
            } catch (e: Exception) {
                // Any exception from the page query, the awaited day summary or the height math
                // ends here and reports failure to observers.
                loadResult.value = false
                val stackTrace = ErrorMessage.getStackTraceString(e)
                Logger2.info("", "release", "TimeLineWidgetDataLoaderHelper", stackTrace ?: e.message)
            }
        }
    }

    /**
     * 获取最近的15条流水
     */
    private suspend fun loadLatestTrans(): List<MultiItemEntity> {
        val superTransFilterBody = YunTransApi.TransFilterBody()
        superTransFilterBody.businessTypes = tradeTypes

        // Requests the first page of 15, with the newest transaction time first.
        val superTransPagerBody = YunTransApi.SuperTransPagerBody(0, 15)
        val sortBody = YunTransApi.SuperTransSortBody(TransSortType.TIME.value, KEY_DESC)
        val requestBody = YunTransApi.SuperTransBody(transFilterBody = superTransFilterBody, pagerBody = superTransPagerBody, sortBody = sortBody)
        val superTransRet = with(YunTransApiDefaults) { api.querySuperTransaction(body = requestBody) }

        val transList = superTransRet.data

        // 不足 15 条不请求每日的统计
        val todayGroupInfoJob = if (transList.size == 15) {
            // Exactly 15 results means the page may have cut off part of the oldest day, so that
            // day's full totals are fetched in parallel while the list is built. With fewer
            // results, every day is fully on the page and local sums suffice.
            viewModelScope.async {
                getFirstDayAmount(transList.last())
            }
        } else {
            null
        }

        val time = Calendar.getInstance()
        val currentYear = time.get(Calendar.YEAR)
        // Calendar.MONTH counts from 0, so 1 is added to get the month number.
        val currentMonth = time.get(Calendar.MONTH) + 1

        val items = ArrayList<MultiItemEntity>()

        // 当前日期的头部 item
        var headerItem: TimeLineHeaderItem? = null
        // 最新的交易创建时间
        var maxCreateTime = 0L
        var totalIncomeAmount = 0.0
        var totalExpenseAmount = 0.0
        var dayOfMonth = -1
        var compareMonth = -1
        var compareYear = -1
        // Counts every row emitted so far, hidden transactions included, so it equals the position
        // a row would have in the merged list of shown and hidden entries.
        var compareCount = 0

        for (index in transList.indices) {
            val transItem = transList[index]
            // Tracks the largest creation time on this page; it later becomes latestTransTime.
            maxCreateTime = maxCreateTime.coerceAtLeast(transItem.createdTime)

            val timeLineItem = TimeLineData()
            timeLineItem.setTransInfo(transItem.id.toLong(), transItem.tradeType)
            timeLineItem.setTradeTime(transItem.transTime)
            timeLineItem.setMoney(TransactionSpans.buildAmountSpan(AppContextHolder.context, transItem))
            timeLineItem.setTitle(TransactionSpans.buildTypeLabel(vo = transItem))
            timeLineItem.setIconUrl(transItem.category.iconUrl)
            timeLineItem.setSubTitle(transItem.memo)
            timeLineItem.setTransaction(transItem)

            val itemDayOfMonth = timeLineItem.getTimeDayOfMonth()
            val itemMonth = timeLineItem.getTimeMonth()
            val itemYear = timeLineItem.getTimeYear()

            // A new header starts whenever the day, month or year differs from the previous
            // transaction. Because the initial values are -1, the first transaction always opens
            // one.
            if (itemDayOfMonth != dayOfMonth || itemMonth != compareMonth || itemYear != compareYear) {
                // Month rows appear only on a month or year change, so two days of the same month
                // share one month row.
                if (itemMonth != compareMonth || itemYear != compareYear) {
                    items.add(CloudTimeLineItemAdapter.YearMonthEntity(TimeLineMonthItem("$itemYear" + "年" + itemMonth + "月")).also {
                        compareCount++
                    })
                }
                // The second label shows the weekday for the current month. For another month of
                // this year it shows that month: a 5 March entry seen in June gives "5日" and "日 /
                // 3月". Other years show both month and year. Totals start at "0" and are filled
                // when the day closes.
                val header = TimeLineHeaderItem(
                    String.format("%d日", timeLineItem.getTimeDayOfMonth()),
                    if (timeLineItem.getTimeYear() == currentYear) {
                        if (timeLineItem.getTimeMonth() == currentMonth) {
                            "日 / " + timeLineItem.getTimeWeekDay()
                        } else {
                            val str = String.format("%d月", timeLineItem.getTimeMonth())
                            "日 / $str"
                        }
                    } else {
                        val str = String.format(" %d月 %d", timeLineItem.getTimeMonth(), timeLineItem.getTimeYear())
                        "日 / $str"
                    },
                    "0",
                    "0"
                )

                // 日期变化时，填充上一个头部的收支合计
                headerItem?.incomeContent = MoneyFormatUtil.formatMoneySigned(totalIncomeAmount)
                headerItem?.payoutContent = MoneyFormatUtil.formatMoneySigned(totalExpenseAmount)
                // The previous day's header got its formatted sums just above, before headerItem
                // switches to this new one. On the first transaction headerItem is null and those
                // assignments do nothing.
                items.add(CloudTimeLineItemAdapter.HeaderEntity(header).also {
                    compareCount++
                })

                headerItem = header
                dayOfMonth = itemDayOfMonth
                compareMonth = itemMonth
                compareYear = itemYear

                // Day sums restart for the new header.
                totalIncomeAmount = 0.0
                totalExpenseAmount = 0.0
            }

            when {
                // Income adds to the day total even when its entry is hidden, so header totals
                // include hidden rows.
                transItem.tradeType == TradeType.INCOME.value -> {
                    totalIncomeAmount += transItem.transAmount

                    // 创建时间晚于上次最新交易时间的数据会隐藏
                    if (latestTransTime != 0L && transItem.createdTime > latestTransTime) {
                        // A latestTransTime of 0 means there was no earlier load, so nothing is
                        // hidden on the first load. Example: the month row sits at 0 and the
                        // header at 1, a newly created income is keyed at 2, and the next older
                        // payout is placed at list index 2.
                        hiddenItems[compareCount] = CloudTimeLineItemAdapter.IncomeEntity(timeLineItem)
                    } else {
                        items.add(CloudTimeLineItemAdapter.IncomeEntity(timeLineItem))
                    }
                }
                // Payout and refund amounts both go into the day's expense sum.
                transItem.tradeType == TradeType.PAYOUT.value || transItem.tradeType == TradeType.REFUND.value -> {
                    totalExpenseAmount += transItem.transAmount

                    if (latestTransTime != 0L && transItem.createdTime > latestTransTime) {
                        hiddenItems[compareCount] = CloudTimeLineItemAdapter.PayoutEntity(timeLineItem)
                    } else {
                        items.add(CloudTimeLineItemAdapter.PayoutEntity(timeLineItem))
                    }
                }
                else -> continue
            }
            // Other trade types never reach this line because continue skips it, so they take no
            // position.
            compareCount++
        }

        // 填充最后一个 header 数据（如果是一条数据的情况，则填充这一条的数据）
        headerItem?.incomeContent = MoneyFormatUtil.formatMoneySigned(totalIncomeAmount)
        // Together with the line above, this closes the last day's header; with a single
        // transaction it is the only time that header gets sums.
        headerItem?.payoutContent = MoneyFormatUtil.formatMoneySigned(totalExpenseAmount)

        // 获取每日分组后的结果
        val todayIncomeExpenseRet = todayGroupInfoJob?.await()
        // A non-empty server summary replaces the local sums of the last header, which belongs to
        // the oldest day on the page and matches the day queried. A missing measure sets that
        // content to null.
        if (todayIncomeExpenseRet.isNotEmptyCollection()) {
            headerItem?.payoutContent = todayIncomeExpenseRet?.firstOrNull()?.children?.firstOrNull()?.measureList?.firstOrNull { it.key == StatisticalType.EXPENSE.value }?.value
            headerItem?.incomeContent = todayIncomeExpenseRet?.firstOrNull()?.children?.firstOrNull()?.measureList?.firstOrNull { it.key == StatisticalType.INCOME.value }?.value
        }

        // 保存最新的交易时间
        latestTransTime = latestTransTime.coerceAtLeast(maxCreateTime)

        // latestTransTime has just been raised to this page's newest creation time and is never
        // lowered, so the next load hides anything created after it.
        return items
    }

}
