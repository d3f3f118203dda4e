/*
 * Turns the transaction list from the transaction service into the flat, ordered row list that a
 * multi-type timeline adapter shows, and works out how tall that list and its container are on
 * screen. loadTimeLines wraps buildTimeLines in an Observable, so the query and the conversion run
 * on whatever scheduler the caller subscribes on. buildTimeLines adds a year-month row when the
 * month or year changes and a day header when the day changes, then adds one income or payout row
 * per transaction. The object keeps two pieces of state across calls: the newest creation time
 * seen so far, and a map of rows created since the previous build, keyed by list position. Callers
 * read that map with getPendingItems and empty it with clearPendingItems.
 */
package com.beltezo.biz.main.v12.bottomboard.widget.timeline

import android.annotation.SuppressLint
import android.text.Spannable
import android.text.style.ForegroundColorSpan
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.zenlanix.lib.base.R.color
import com.beltezo.biz.main.v12.bottomboard.data.TimeLineData
import com.beltezo.trans.R.drawable
import com.beltezo.widget.v12.BaseMainTopBoardView
import java.util.Calendar
import unnamed.BaseApplication
import unnamed.DateUtil
import unnamed.MoneyFormatUtil
import io.reactivex.ObservableEmitter
import io.reactivex.Observable
import unnamed.ScreenSizeUtils
import unnamed.ServiceRegistry
import unnamed.TimeLineHeaderItemVo as TimeLineHeaderItem
import unnamed.TimelineSettingItem
import unnamed.TransactionDisplayUtils
import unnamed.TimeLineYearMonthItem as YearMonthVo
import unnamed.dipToPx
import unnamed.getStatusBarHeight

/**
 * 时间轴 Widget 关键数据加载器
 *
 * 使用 RxJava 异步获取交易数据，将原始交易记录转换为
 * [TimeLineItemAdapter] 所需的 [MultiItemEntity] 列表（含年月、日期头部、收支行）。
 */
object TimeLineLoader {

    /* 缓存已加载交易的最晚创建时间，用于判断是否有新增交易记录 */
    private var latestTradeTime: Long = 0
    /* 有新增交易记录的数据 */
    private val pendingItems = mutableMapOf<Int, MultiItemEntity>()

    /**
     * Nothing runs until a subscription is made. Each subscriber triggers a fresh query and build,
     * and each build also moves the shared creation-time mark forward.
     */
    @SuppressLint("CheckResult")
    fun loadTimeLines(): Observable<List<MultiItemEntity>> {
        return Observable.create<List<MultiItemEntity>> { emitter ->
            emitTimeLines(emitter)
        }
    }

    /**
     * 发射交易数据列表，通过 RxJava 异步获取并传递给订阅者
     */
    private fun emitTimeLines(emitter: ObservableEmitter<List<MultiItemEntity>>) {
        // A successful build emits one list. A failure in the query or the conversion goes to
        // onError, unless the subscriber has already disposed.
        try {
            val items = buildTimeLines()
            emitter.onNext(items)
        } catch (e: Exception) {
            if (!emitter.isDisposed) {
                emitter.onError(e)
            }
        }
        emitter.onComplete()
    }

    /**
     * 查询交易记录并构建 [MultiItemEntity] 列表
     *
     * 将数据转换为 [TimeLineItemAdapter] 所需的三种条目：
     * - [TimeLineItemAdapter.YearMonthItem]：年月分组头部
     * - [TimeLineItemAdapter.HeaderItem]：日期头部（含当日支出/收入汇总）
     * - [TimeLineItemAdapter.IncomeItem] / [TimeLineItemAdapter.PayoutItem]：收支行
     *
     * 上次加载之后新创建的收支行不放入列表，而是按位置存入 [pendingItems]。
     *
     * @return 构建完成的条目列表
     */
    private fun buildTimeLines(): List<MultiItemEntity> {
        val transactionService = ServiceRegistry.getDefault().getTransactionService()
        // The result is read by index, and its order decides the grouping below, because headers
        // are added only when a row's date differs from the previous row's date.
        val transactionQuery = transactionService.queryTransactionsByBookIds(15L, 0L, longArrayOf(0, 1))
        // The current year and month decide how much of the date each day header spells out.
        // Calendar months start at zero, hence the +1.
        val month = Calendar.getInstance()
        val currentYear = month.get(Calendar.YEAR)
        val currentMonth = month.get(Calendar.MONTH) + 1
        val size = transactionQuery.size
        val dataList = arrayListOf<MultiItemEntity>()
        // The -1 starting values make the first transaction always open both a year-month row and
        // a day header.
        var oldDay = -1
        var oldMonth = -1
        var oldYear = -1;
        //定义一个最晚创建时间,从所有的交易数据中找出
        var latestCreateTime: Long = 0
        //当前条目的位置索引
        var pendingPosition = 0
        // pendingPosition counts every row produced, including rows moved into pendingItems, so it
        // is the index a row would have in the complete list. dataList itself leaves the moved
        // rows out.
        for (i in 0 until size) {
            val transactionVo = transactionQuery[i]
            // The newest createdTime becomes the new mark only after the loop, so every row in
            // this pass is compared against the mark left by the previous build.
            latestCreateTime = Math.max(latestCreateTime, transactionVo.createdTime)
            val data = TimeLineData()
            // 给TimeLineData设置数据源信息
            data.setTransInfo(transactionVo.id, transactionVo.type, transactionVo.loanType)
            data.setTradeTime(transactionVo.tradeTime)
            data.money = TransactionDisplayUtils.buildAmountSpannableAlt(
                BaseApplication.application, transactionVo
            )
            data.title = TransactionDisplayUtils.buildSummaryText(transactionVo)
            data.iconDrawable =
                TransactionDisplayUtils.getTransactionIcon(BaseApplication.application, transactionVo, false)
            data.subTitle = transactionVo.memo
            // These date parts come from the tradeTime given to data. Comparing all three with the
            // previous row's parts decides whether a new day starts.
            var newMonth = data.timeMonth
            var newDay = data.timeDayOfMonth
            var newYear = data.timeYear
            //新增日期头部数据处理
            if (newDay == oldDay && newMonth == oldMonth && newYear == oldYear) {
                newMonth = oldMonth
            } else {
                // 年月变化时新增年月头部
                if (newMonth != oldMonth || newYear != oldYear) {
                    //新增年月数据
                    val yearMonthItem = YearMonthVo("${newYear}年${newMonth}月")
                    // A month or year change adds a year-month row before the day header, and that
                    // row takes up one position in the count.
                    dataList.add(
                        TimeLineItemAdapter.YearMonthItem(yearMonthItem)
                    )
                    //更新分组索引,有了年月分组数据
                    pendingPosition++
                }
                //查询当日收支汇总
                val startTimeMills = DateUtil.getDayStart(transactionVo.tradeTime)
                val endTimeMills = DateUtil.getDayEnd(transactionVo.tradeTime)
                val key = DateUtil.formatDate(transactionVo.tradeTime)
                //统计支出、收入汇总金额
                val values = transactionService.summarizeByCategory(startTimeMills, endTimeMills)
                val values1 = values[key]
                var payoutAmount: String? = null
                var incomeAmount: String? = null
                if (values1 != null) {
                    val payoutAmount1 = values1["payoutAmount"]
                    val incomeAmount1 = values1["incomeAmount"]
                    // A missing or zero amount leaves the header value null rather than a
                    // formatted zero.
                    if (payoutAmount1 != null && payoutAmount1.toDouble() != 0.0) {
                        payoutAmount = MoneyFormatUtil.formatMoneySigned(payoutAmount1.toDouble())
                    }
                    if (incomeAmount1 != null && incomeAmount1.toDouble() != 0.0) {
                        incomeAmount = MoneyFormatUtil.formatMoneySigned(incomeAmount1.toDouble())
                    }
                }
                //日期头部
                data.summary = TimeLineData.Summary()
                //样式: 17日 / 周四	2,130.00	574.00
                //新增日期头部数据
                val header = TimeLineHeaderItem(
                    String.format(
                        "%d日",
                        data.timeDayOfMonth
                    ),//17日
                    if (data.timeYear == currentYear)
                    {
                        // Within the current year and month the remark shows the weekday. Within
                        // the current year but another month it shows the month. In any other year
                        // it shows the month followed by the year.
                        if (data.timeMonth == currentMonth) {
                            "日 / ${data.timeWeekDay}"
                        } else {
                            val format = String.format(
                                "%d月",
                                data.timeMonth
                            )
                            "日 / $format"

                        }
                    } else {
                        val format = String.format(
                            " %d月 %d",
                            data.timeMonth, data.timeYear
                        )
                        "日 / $format"
                    },
                    incomeAmount,
                    payoutAmount
                )
                //更新分组索引
                dataList.add(
                    TimeLineItemAdapter.HeaderItem(
                        header
                    )
                )
                // The day header also takes up a position, so the first row after a new month
                // starts at index 2.
                pendingPosition++
                oldDay = newDay;
                // oldMonth is not set here but at the end of every iteration, which gives the same
                // value because newMonth equals the row's month on both paths.
                oldYear = newYear
            }
            //新增日账单数据
            //有新增交易记录的数据
            if (latestTradeTime != 0L && transactionVo.createdTime > latestTradeTime) {
                //交易类型：0:支出 1：收入
                when (transactionVo.type) {
                    // Rows are diverted only after an earlier build has set the mark, and only
                    // when they were created later than it. Such a row is stored under its
                    // would-be position and left out of the returned list. Example: a year-month
                    // row at 0, a header at 1 and an older row at 2 put the next new row under key
                    // 3. Types other than 0 and 1 produce no row and do not advance the position.
                    1 -> {
                        // The map is not cleared here, so keys from earlier builds stay until
                        // clearPendingItems runs. A later build that writes the same position
                        // replaces that entry.
                        pendingItems[pendingPosition] = TimeLineItemAdapter.IncomeItem(
                            data
                        )
                        pendingPosition++
                    }
                    0 -> {
                        pendingItems[pendingPosition] = TimeLineItemAdapter.PayoutItem(
                            data
                        )
                        pendingPosition++
                    }
                }
            } else {
                //交易类型：0:支出 1：收入
                when (transactionVo.type) {
                    // On the first build every row lands here, because the mark is still 0.
                    1 -> {
                        dataList.add(
                            TimeLineItemAdapter.IncomeItem(
                                data
                            )
                        )
                        pendingPosition++
                    }
                    0 -> {
                        dataList.add(
                            TimeLineItemAdapter.PayoutItem(
                                data
                            )
                        )
                        pendingPosition++
                    }
                }
            }
            oldMonth = newMonth
        }
        // The mark only moves forward. Taking the max keeps the old mark when the query returns
        // nothing newer, or nothing at all, in which case latestCreateTime stays 0.
        latestTradeTime = Math.max(latestTradeTime, latestCreateTime)
        return dataList
    }

    /**
     * 计算列表数据所需的总高度（像素）
     *
     * 遍历条目列表，根据条目类型累加 dp 高度，再转换为 px：
     * - [TimeLineItemAdapter.HeaderItem]：44dp
     * - [TimeLineItemAdapter.PayoutItem] / [TimeLineItemAdapter.IncomeItem]：55.25dp
     * - [TimeLineItemAdapter.YearMonthItem]：40dp
     *
     * @param data 交易数据列表
     * @return 列表总高度（px）
     */
    fun calculateListHeight(data: List<MultiItemEntity>): Int {
        // Heights are summed in dp and converted to px once at the end, and item types that match
        // no branch add nothing. Example: one year-month row, one header and two transaction rows
        // give 40 + 44 + 2 × 55.25 = 194.5 dp before conversion.
        var heightDp = 0F
        for (e in data) {
            when (e) {
                is TimeLineItemAdapter.HeaderItem -> {
                    //日账单列表头部高度44
                    heightDp += 44
                }
                is TimeLineItemAdapter.PayoutItem,
                is TimeLineItemAdapter.IncomeItem -> {
                    //日账单交易流水数据高度55.25
                    heightDp += 55.25f
                }
                is TimeLineItemAdapter.YearMonthItem -> {
                    //年月头部数据高度40dp
                    heightDp += 40f
                }
            }
        }
        return BaseApplication.application.dipToPx(heightDp)
    }

    /**
     * 计算时间轴控件的可用高度（像素）
     *
     * 可用高度 = 屏幕高度 - 状态栏高度 - 底部底栏 - （可选）底部面板高度，
     * 两种状态都不满足时为 0
     *
     * @param timeLineCompositeData TimeLine 配置数据，决定是否扣除底部面板高度
     * @return 控件可用高度（px）
     */
    fun calculateAvailableHeight(timeLineCompositeData: TimelineSettingItem): Int {
        //屏幕尺寸
        val screenSize = ScreenSizeUtils.getScreenSize(BaseApplication.application)
        //屏幕高度
        val screenHeightPixels = screenSize[1]
        //状态栏高度
        val statusBarHeight =
            BaseApplication.application.getStatusBarHeight()
        //底部底栏高度
        val bottomNavigationHeight =
            BaseApplication.application.dipToPx(112F)
        //屏幕-状态栏高度-底部底栏
        var availableHeight = screenHeightPixels - statusBarHeight - bottomNavigationHeight
        //是否锁定
        if (!timeLineCompositeData.isLocked) {
            // When locked, the result stays at the screen height minus the status bar and the
            // 112dp bottom bar. When unlocked and hidden, the board height is also subtracted.
            // When unlocked and not hidden, the result is 0. Example: a 2340 px screen, an 80 px
            // status bar and density 3 (112dp = 336 px) leave 1924 px when locked.
            if (timeLineCompositeData.isHidden) {
                // The board height is truncated with toInt before it is subtracted.
                var minBottomHeight = BaseMainTopBoardView.getBoardHeight(BaseApplication.application)
                availableHeight -= minBottomHeight.toInt()
            } else {
                availableHeight =0
            }

        }
        return availableHeight
    }

    /**
     * 清除所有缓存的新增交易条目
     */
    fun clearPendingItems() {
        // getPendingItems hands out this same map object, typed read-only, so callers see later
        // builds and this clear through it. Entries stay across builds until this method is
        // called.
        pendingItems.clear()
    }

    /**
     * 获取当前缓存的新增交易条目映射
     *
     * @return position 到条目的映射表
     */
    fun getPendingItems(): Map<Int, MultiItemEntity> = pendingItems

    /**
     * 构建示例数据集，用于预览或开发阶段
     *
     * @return 包含年月、日期头部、收支行的示例条目列表
     */
    fun buildSampleList(): List<MultiItemEntity> {
        // Returns fixed rows that are not tied to any query: one year-month row, one day header
        // with fixed totals, one income row and two payout rows. Only the weekday in the header
        // comes from the current time.
        val data = arrayListOf<MultiItemEntity>()
        //样式: 2019年12月
        val yearMonthVo = YearMonthVo(
            "2019" + "年" + 12 + "月"
        )
        data.add(TimeLineItemAdapter.YearMonthItem(yearMonthVo))

        //日账单日期头部数据
        val calendar = Calendar.getInstance()
        //样式: 17日 / 周四	2,130.00	574.00
        val dateRemark =
            "日 / " + DateUtil.getWeekName(
                System.currentTimeMillis()
            )
        val header = TimeLineHeaderItem(
            "30日",
            dateRemark, "2,129.00", "574.00"
        )
        data.add(TimeLineItemAdapter.HeaderItem(header))

        //收入流水数据，类型1
        val incomeData = TimeLineData()
        // Only the income amount is a coloured Spannable. The payout amounts are assigned as plain
        // strings, so money takes both kinds of text.
        val inDataMoneySpan = Spannable.Factory.getInstance().newSpannable("500.00")
        inDataMoneySpan.setSpan(
            ForegroundColorSpan(
                BaseApplication.application.resources.getColor(color.color_sui_num_list_r1)
            ),
            0, inDataMoneySpan.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        incomeData.money = inDataMoneySpan
        incomeData.title = "兼职"
        incomeData.subTitle = "11月份的私单"
        incomeData.iconRes = drawable.liu_shui_gongzishouru_v12
        data.add(TimeLineItemAdapter.IncomeItem(incomeData))
        //支出流水数据，类型0
        val payData = TimeLineData()
        payData.money = "249.00"

        payData.title = "衣服"
        payData.subTitle = "双11买的"
        payData.iconRes = drawable.liu_shui_yifushipin_v12
        data.add(TimeLineItemAdapter.PayoutItem(payData))

        //支出流水数据，类型0
        val payData1 = TimeLineData()
        payData1.money = "325.00"
        payData1.title = "娱乐"
        payData1.iconRes = drawable.liu_shui_xiuxianwanle_v12
        data.add(TimeLineItemAdapter.PayoutItem(payData1))

        return data
    }
}
