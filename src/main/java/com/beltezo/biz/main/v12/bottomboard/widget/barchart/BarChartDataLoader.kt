/*
 * Builds the top-three bar chart rows for a bottom-board widget from report records.
 * loadChartItems is the entry point: applyFilterConfig turns the widget config into a
 * ReportFilterVo, the report service returns rows, filterRowsByAccounts may drop some of them, and
 * buildChartItems turns the rows into bar items with height ratios and percentage labels.
 * buildSampleItems returns fixed placeholder rows that do not use any of this. The object keeps no
 * state between calls; each call builds a fresh filter and item list.
 */
package com.beltezo.biz.main.v12.bottomboard.widget.barchart

import android.text.TextUtils
import com.beltezo.book.db.model.ReportFilterVo
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.NumberFormat
import unnamed.AccountBookManager
import unnamed.AccountBookPeriodUtils
import unnamed.AccountBookPreferences
import unnamed.BillItem
import unnamed.DateUtil
import unnamed.Logger2
import unnamed.ReportDateUtils
import unnamed.ServiceRegistry
import unnamed.TradeRecord3 as ReportItem
import unnamed.isNotEmptyCollection

/**
 * 柱状图数据加载器
 */
internal object BarChartDataLoader {

    /**
     * A null config leaves the clean filter as it is. A null result from the service becomes an
     * empty list, so the widget gets no items instead of failing.
     */
    fun loadChartItems(configBean: BillItem?): List<BarChartWidget.BarChartItem> {
        val reportFilterVo = ReportFilterVo.getCleanInstance()
        applyFilterConfig(reportFilterVo, configBean)
        var reportDataList: MutableList<ReportItem>? =
            ServiceRegistry.getDefault().reportService.getReportRecords(reportFilterVo)

        // Account filtering runs only for transfer-type reports when the preference to count
        // investment accounts is off. If no accounts are listed, the filter returns null and the
        // rows stay unchanged.
        if (reportDataList == null) {
            reportDataList = ArrayList()
        } else if (ReportDateUtils.isTransferReportType(reportFilterVo.reportType)
            && !AccountBookPreferences.getDefault().isCountInvestmentAccount) {

            val filteredList = filterRowsByAccounts(reportDataList)
            if (filteredList != null) {
                reportDataList.clear()
                reportDataList.addAll(filteredList)
            }
        }
        return buildChartItems(reportDataList, configBean)
    }

    /**
     * Two fixed items for preview display. The first item sets no ratio, so it keeps whatever
     * default BarChartItem gives it.
     */
    fun buildSampleItems(): List<BarChartWidget.BarChartItem> {
        val sampleItems = ArrayList<BarChartWidget.BarChartItem>()

        var item = BarChartWidget.BarChartItem()
        item.name = "衣服饰品" // 分类名
        item.iconKey = "icon_yfsp" // icon 名
        item.percentText = "30.0%" // 百分比
        sampleItems.add(item)

        item = BarChartWidget.BarChartItem()
        item.name = "腐败聚会"
        item.iconKey = "icon_xxyl_fbjh"
        item.percentText = "29.6%"
        item.ratio = 0.7f // 比例
        sampleItems.add(item)

        return sampleItems
    }

    /**
     * Ratio is amount divided by the largest positive amount, rounded to 2 places. Percent is
     * amount divided by the sum of positive amounts, rounded to 4 places and then multiplied by
     * 100. Example with amounts 50, 30, 20 and -10: max is 50 and total is 100, so the ratios are
     * 1.00, 0.60 and 0.40, and the labels are 50%, 30% and 20%. The -10 row gets ratio 0 and no
     * label.
     */
    fun buildChartItems(reportRows: List<ReportItem>, configBean: BillItem?): List<BarChartWidget.BarChartItem> {
        val items = ArrayList<BarChartWidget.BarChartItem>()
        val decimalFormat = NumberFormat.getInstance()
        // 取所有正数项中的最大值作为比例基准，保证最大项 ratio=1.0
        var maxAmount = BigDecimal.ZERO
        // 只对正数求和
        var totalAmount = BigDecimal.ZERO
        for (item in reportRows) {
            val amount = item.amount
            // maxAmount starts at zero, so if every amount is zero or negative it stays zero and
            // every ratio falls to 0f.
            if (amount.toDouble() > maxAmount.toDouble()) maxAmount = amount
            // 负数不计入总额
            if (amount.toDouble() > 0.0) totalAmount = totalAmount.add(amount)
        }
        for (reportItem in reportRows) {
            val item = BarChartWidget.BarChartItem()
            // The config's type3 sets the item flag: expense types set positive and income types
            // set negative. Any other type, or a null config, leaves both flags at their defaults.
            if (BillItem.isExpenseType(configBean?.type3)) {
                item.positive = true
            } else if (BillItem.isIncomeType(configBean?.type3)) {
                item.negative = true
            }
            item.name = reportItem.description

            // displayName 为空时使用 name
            item.iconKey = if (!TextUtils.isEmpty(reportItem.displayName)) reportItem.displayName else reportItem.name

            val amount = reportItem.amount
            var percentText: String? = null
            val percentRatio: Float
            // Zero amounts take this branch too and get ratio 0. A label is built only when some
            // positive total exists.
            if (amount.toDouble() >= 0) {
                // 条目之间的高度对比
                percentRatio = if (maxAmount.toDouble() > 0.0) (amount.divide(maxAmount, 2, RoundingMode.HALF_EVEN)).toFloat() else 0f
                // 文本显示百分比
                if (totalAmount.toDouble() > 0.0) percentText =
                    decimalFormat.format(amount.divide(totalAmount, 4, RoundingMode.HALF_EVEN).toFloat() * 100) + "%"
            } else {// 不显示负数
                percentRatio = 0f
            }

            item.amount = amount
            item.percentText = percentText
            item.ratio = percentRatio
            item.reportItem = reportItem
            items.add(item)
        }

        // 对数据进行排序，并获取前 3 条数据
        items.sort()
        return if (items.size > 3) items.subList(0, 3) else items
    }

    /**
     * Fills the filter in place. displayType is set, type3 is mapped to a report type code
     * (unlisted codes give 1), and span is mapped to a time period code (unlisted spans give 6).
     */
    fun applyFilterConfig(reportFilterVo: ReportFilterVo, configBean: BillItem?) {
        if (configBean == null) return

        reportFilterVo.displayType = 2

        // 筛选维度
        val reportType = when (configBean.type3) {
            101 -> 8
            102 -> 9
            2 -> 13
            3 -> 2
            4 -> 3
            5 -> 4
            6 -> 5
            7 -> 14
            8 -> 6
            9 -> 7
            10 -> 17
            11 -> 16
            else -> 1
        }
        reportFilterVo.reportType = reportType

        // 时间段
        val timePeriodType = when (configBean.span) {
            1 -> 1
            2 -> 2
            3 -> 0
            4 -> 3
            5 -> 4
            6 -> 5
            else -> 6
        }
        reportFilterVo.timePeriodType = timePeriodType
        // The current account book supplies the month, week, quarter and year bounds. Code 1 uses
        // today's start and end instead. Code 5 copies the config's own startAt and endAt. Code 6
        // uses a fixed wide span from DateUtil.
        val currentAccountBookVo = AccountBookManager.getInstance().getOrLoadCurrentBook()
        when (reportFilterVo.timePeriodType) {
            0 -> {
                reportFilterVo.beginTime = AccountBookPeriodUtils.getMonthBeginTime(currentAccountBookVo)
                reportFilterVo.endTime = AccountBookPeriodUtils.getMonthEndTime(currentAccountBookVo)
            }
            1 -> {
                reportFilterVo.beginTime = DateUtil.getTodayStart()
                reportFilterVo.endTime = DateUtil.getTodayEnd()
            }
            2 -> {
                reportFilterVo.beginTime = AccountBookPeriodUtils.getWeekBeginTime(currentAccountBookVo)
                reportFilterVo.endTime = AccountBookPeriodUtils.getWeekEndTime(currentAccountBookVo)
            }
            3 -> {
                reportFilterVo.beginTime = AccountBookPeriodUtils.getQuarterBeginTime(currentAccountBookVo)
                reportFilterVo.endTime = AccountBookPeriodUtils.getQuarterEndTime(currentAccountBookVo)
            }
            4 -> {
                reportFilterVo.beginTime = AccountBookPeriodUtils.getYearBeginTime(currentAccountBookVo)
                reportFilterVo.endTime = AccountBookPeriodUtils.getYearEndTime(currentAccountBookVo)
            }
            5 -> {
                reportFilterVo.beginTime = configBean.startAt
                reportFilterVo.endTime = configBean.endAt
            }
            6 -> {
                reportFilterVo.beginTime = DateUtil.getDayStart(1870, 0, 1)
                reportFilterVo.endTime = DateUtil.getDayEnd(2200, 11, 31)
            }
            else -> Logger2.logDebug("BarChartDataLoaderHelper", "unsupport timePeriodType")
        }
    }

    /**
     * Keeps only the rows whose id is not in the set of all account ids. A null or empty account
     * list returns null, which the caller treats as "keep everything".
     */
    private fun filterRowsByAccounts(reportDataList: List<ReportItem>): List<ReportItem>? {
        val accounts = ServiceRegistry.getDefault().accountService.listAllAccounts()
        if (accounts == null || !accounts.isNotEmptyCollection()) return null

        val ids = ArrayList<Long>()
        for (account in accounts) {
            ids.add(account.id)
        }
        val list = ArrayList<ReportItem>()
        for (row in reportDataList) {
            if (!ids.contains(row.id)) list.add(row)
        }

        return list
    }
}
