/*
 * Builds the rows for the bar chart widget. A config bean is mapped onto a report filter, and the
 * current book's report rows are queried. For account reports, rows of hidden accounts may then be
 * dropped. The remaining rows become at most three chart items, with bar progress measured against
 * the largest amount and a percent text giving each share of the positive total. The object keeps
 * no state; previewItems returns fixed sample items.
 */
package com.beltezo.biz.main.v12.bottomboard.widget.barchart

import unnamed.AccountBookManager

import android.text.TextUtils
import com.zenlanix.tlog.TLog
import com.beltezo.biz.main.v12.bottomboard.config.BarChartWidgetConfigBean
import com.beltezo.biz.main.v12.bottomboard.widget.barchart.BarChartWidget.BarChartItemVO
import com.beltezo.biz.report.utils.ReportUtil
import com.beltezo.book.db.model.ReportFilterVo
import com.beltezo.book.db.model.ReportRow
import com.beltezo.book.db.service.TransServiceFactory
import unnamed.AccountBookPreferences
import com.beltezo.book.util.MoneyDateUtils
import com.beltezo.utils.DateUtils
import com.ixterio.android.extensions.collection.CollectionUtils
import java.math.BigDecimal
import java.text.NumberFormat

/**
 * 矩形图-数据加载辅助类
 *
 */
internal object BarChartDataLoaderHelper {

	/**
	 * 加载、构造 矩形图数据
	 *
	 * @param configBean
	 * @return 数据
	 */
	fun loadChartItems(configBean: BarChartWidgetConfigBean?): List<BarChartItemVO> {
		// Starts from a clean filter, so a null config queries with the filter's default settings.
		val reportFilter = ReportFilterVo.getCleanInstance()
		applyConfigToFilter(reportFilter, configBean)
		val serviceFactory = TransServiceFactory.ofCurrentBook()
		var reportDataList = serviceFactory.reportNewService.queryReportRows(reportFilter)
		// A null query result becomes an empty list, which yields an empty item list.
		if (reportDataList == null) {
			reportDataList = ArrayList()
		} else {
			if (ReportUtil.isAccountReport(reportFilter.reportType)) {
				val preferences = AccountBookPreferences.getDefault()
				val isContainPrivate = preferences.isCountInvestmentAccount
				// Hidden-account rows are removed only for account report types, and only when the
				// preference read here is false.
				if (!isContainPrivate) {
					val reportDataList2 = filterRowsByAccounts(reportDataList)
					// A null result means there are no hidden accounts, so the rows are kept as
					// queried. Otherwise the list is replaced in place.
					if (reportDataList2 != null) {
						reportDataList.clear()
						reportDataList.addAll(reportDataList2)
					}
				}
			}
		}
		return buildChartItems(reportDataList, configBean)
	}

	/**
	 * 过滤报表数据
	 * 主要用于过滤隐藏账户的信息！
	 */
	private fun filterRowsByAccounts(reportDataList: List<ReportRow>): List<ReportRow>? {
		//获取隐藏账户id列表
		var reportDataList2: MutableList<ReportRow>?
		val serviceFactory = TransServiceFactory.ofCurrentBook()
		val accVoList = serviceFactory.accountService.getHiddenAccounts()
		// Returns null for both a null list and an empty list of hidden accounts.
		if (accVoList == null || !CollectionUtils.isNotEmpty(accVoList)) {
			return null
		}
		val hiddenAccIdList = ArrayList<Long>()
		for (accInfoVo in accVoList) {
			hiddenAccIdList.add(accInfoVo.getId())
		}

		//过滤groupData得到reportDataList
		reportDataList2 = ArrayList()
		for (i in reportDataList.indices) {
			val reportRow = reportDataList[i]
			val accId = reportRow.getAccountId()
			if (!hiddenAccIdList.contains(accId)) {
				//不属于隐藏账户的行才保留
				reportDataList2.add(reportRow)
			}
		}

		return reportDataList2
	}

	/**
	 * 构造 矩形图数据
	 *
	 * @param reportDataList
	 * @param configBean
	 * @return 数据
	 */
	private fun buildChartItems(reportDataList: List<ReportRow>, configBean: BarChartWidgetConfigBean?): List<BarChartItemVO> {
		val itemList = ArrayList<BarChartItemVO>()
		val numberFormat = NumberFormat.getInstance()
		var maxMoneyValue = BigDecimal.ZERO
		var totalIncomeOrExpenseMoneyValue = BigDecimal.ZERO
		// 找出最大值、总收入/总支出
		for (reportRow in reportDataList) {
			val moneyValue = reportRow.getAmount()
			// Amounts are compared as doubles, and the maximum starts at zero. If every amount is
			// zero or negative, the maximum stays zero and every progress stays 0.
			if (moneyValue.toDouble() > maxMoneyValue.toDouble()) {
				maxMoneyValue = reportRow.getAmount()
			}
			// Only positive amounts count toward the total that the percent texts divide by.
			if (moneyValue.toDouble() > 0) {
				totalIncomeOrExpenseMoneyValue = totalIncomeOrExpenseMoneyValue.add(moneyValue)
			}
		}
		// 构造itemList
		for (reportRow in reportDataList) {
			val vo = BarChartItemVO()
			if (BarChartWidgetConfigBean.isPrimaryType(configBean?.reportType)) {
				vo.isPrimary = true
			} else if (BarChartWidgetConfigBean.isSecondaryType(configBean?.reportType)) {
				vo.isSecondary = true
			}
			vo.name = reportRow.getName()
			vo.icon = if (!TextUtils.isEmpty(reportRow.getCustomIcon())) reportRow.getCustomIcon() else reportRow.getIconName()
			val itemMoneyValue = reportRow.getAmount()
			var progressPercent = 0f
			var proportionPercentText: String? = null
			// A negative row keeps progress 0 and a null percent text.
			if (itemMoneyValue.toDouble() >= 0) {
				if (maxMoneyValue.toDouble() > 0) {
					// Rounds to 2 places with rounding mode 6 (half-even). With amounts 300, 150
					// and -50, the maximum is 300, so the 150 row gets progress 0.5.
					progressPercent = itemMoneyValue.divide(maxMoneyValue, 2, 6).toFloat()
				}
				if (totalIncomeOrExpenseMoneyValue.toDouble() > 0) {
					// In the same example the total is 450, so 150/450 rounds to 0.3333.
					// Multiplied by 100, this is formatted by the default-locale NumberFormat,
					// giving "33.33%" under a dot-decimal locale.
					val proportionNum = itemMoneyValue.divide(totalIncomeOrExpenseMoneyValue, 4, 6).toFloat() * 100
					proportionPercentText = numberFormat.format(proportionNum.toDouble()) + "%"
				}
			}
			vo.money = itemMoneyValue
			vo.percentText = proportionPercentText
			vo.progress = progressPercent
			vo.reportRow = reportRow
			itemList.add(vo)
		}
		// Sorting follows BarChartItemVO's own ordering. Only the first three items are kept, as a
		// subList view backed by itemList.
		itemList.sort()
		return if (itemList.size > 3) itemList.subList(0, 3) else itemList
	}

	/**
	 * 构造预览的列表子项
	 */
	val previewItems: List<BarChartItemVO>
		get() {
			// Each get builds a new list. The first sample item sets no progress.
			val itemList = ArrayList<BarChartItemVO>()
			var vo = BarChartItemVO()
			vo.name = "衣服饰品"
			vo.icon = "icon_yfsp"
			vo.percentText = "30.0%"
			itemList.add(vo)
			vo = BarChartItemVO()
			vo.name = "腐败聚会"
			vo.icon = "icon_xxyl_fbjh"
			vo.percentText = "29.6%"
			vo.progress = 0.7f
			itemList.add(vo)
			return itemList
		}

	/**
	 * 根据配置更新过滤器
	 *
	 * @param reportFilter
	 * @param configBean   配置
	 */
	fun applyConfigToFilter(reportFilter: ReportFilterVo, configBean: BarChartWidgetConfigBean?) {
		// A null config leaves the filter untouched.
		if (configBean == null) {
			return
		}
		reportFilter.displayType = 2
		// Any config report type not listed keeps report type 1.
		var reportType = 1
		when (configBean.reportType) {
			101 -> reportType = 8
			102 -> reportType = 9
			2 -> reportType = 13
			3 -> reportType = 2
			4 -> reportType = 3
			5 -> reportType = 4
			6 -> reportType = 5
			7 -> reportType = 14
			8 -> reportType = 6
			9 -> reportType = 7
			10 -> reportType = 17
			11 -> reportType = 16

		}
		reportFilter.reportType = reportType
		// Values outside 1 to 6 map to time period 6, which resolves to the widest fixed range
		// below.
		var timePeriodType = 2
		when (configBean.timePeriodType) {
			1 -> timePeriodType = 1
			2 -> timePeriodType = 2
			3 -> timePeriodType = 0
			4 -> timePeriodType = 3
			5 -> timePeriodType = 4
			6 -> timePeriodType = 5
			else -> timePeriodType = 6
		}
		reportFilter.timePeriodType = timePeriodType
		val accountBook = AccountBookManager.getInstance().getCurrentAccountBook()
		// Month and year bounds come from the current account book, while the week bounds come
		// from DateUtils alone. The custom case copies the config's begin and end times unchanged.
		when (reportFilter.timePeriodType) {
			0 -> {//当月
				reportFilter.beginTime = MoneyDateUtils.getCurrentMonthBeginTime(accountBook)
				reportFilter.endTime = MoneyDateUtils.getCurrentMonthEndTime(accountBook)
			}
			5 -> {//自定义
				reportFilter.beginTime = configBean.beginTime
				reportFilter.endTime = configBean.endTime
			}
			4 -> {//当年
				reportFilter.beginTime = MoneyDateUtils.getCurrentYearBeginTime(accountBook)
				reportFilter.endTime = MoneyDateUtils.getCurrentYearEndTime(accountBook)
			}
			1 -> {
				val beginTime = DateUtils.getCurrentWeekBeginTime()
				val endTime = DateUtils.getCurrentWeekEndTime()
				reportFilter.beginTime = beginTime
				reportFilter.endTime = endTime
			}
			2 -> {
				reportFilter.beginTime = MoneyDateUtils.getLastMonthBeginTime(accountBook)
				reportFilter.endTime = MoneyDateUtils.getLastMonthEndTime(accountBook)
			}
			3 -> {
				reportFilter.beginTime = MoneyDateUtils.getLastYearBeginTime(accountBook)
				reportFilter.endTime = MoneyDateUtils.getLastYearEndTime(accountBook)
			}
			6 -> {
				// Spans a fixed range from 1870 to 2200, so the query is effectively unbounded in
				// time.
				reportFilter.beginTime = DateUtils.getDayBeginTime(1870, 0, 1)
				reportFilter.endTime = DateUtils.getDayEndTime(2200, 11, 31)
			}
			else -> TLog.error("BarChartDataLoaderHelper", "unsupport timePeriodType")
		}
	}
}
