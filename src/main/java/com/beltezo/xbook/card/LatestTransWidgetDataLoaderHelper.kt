/*
 * Loads recent transactions of the current book and turns them into a flat list for a multi-type
 * adapter, putting a date header before each run of transactions that share a calendar day.
 * loadLatestTrans wraps the synchronous build in an Observable that emits the whole list once and
 * then completes, so the subscriber picks the thread the queries run on. Each header carries the
 * day number, a second date text whose form depends on how far that day is from now, and that
 * day's income and payout totals from a summary query.
 */
package com.beltezo.xbook.card

import android.annotation.SuppressLint
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.beltezo.BaseApplication
import com.beltezo.biz.navtrans.util.TransInfoUtil
import com.beltezo.book.db.model.TransactionVo
import com.beltezo.book.db.service.TransServiceFactory
import com.beltezo.utils.DateUtils
import unnamed.MoneyFormatUtil
import com.beltezo.widget.transitem.TransHeaderItemVo
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import java.math.BigDecimal
import java.util.Calendar
import java.util.Calendar.MONTH
import java.util.Calendar.YEAR

internal object LatestTransWidgetDataLoaderHelper {
	@SuppressLint("CheckResult")
	fun loadLatestTrans(): Observable<List<MultiItemEntity>> {
		// Observable.create runs this block on subscription, so nothing is queried until someone
		// subscribes.
		return Observable.create { emitter ->
			emitLatestTrans(emitter)
		}
	}

	private fun emitLatestTrans(e: ObservableEmitter<List<MultiItemEntity>>) {
		try {
			e.onNext(buildLatestItems())
		} catch (e1: Exception) {
			if (!e.isDisposed) {
				// The error is forwarded only while the subscriber is still attached, so a
				// disposed emitter is not handed the error.
				e.onError(e1)
			}
		}
		e.onComplete()
	}

	fun buildLatestItems() :  List<MultiItemEntity> {
		//获取服务
		var transactionService = TransServiceFactory.ofCurrentBook().transactionService
		//查询交易
		val transactions = transactionService.listTransactionsByTime(10,0)
		//创建uiItem容器
		val itemVoList = ArrayList<MultiItemEntity>()
		//当前时间
		val currentCalendar = Calendar.getInstance()
		val currentYear = currentCalendar.get(YEAR)
		// Calendar months are zero-based, so adding 1 makes January 1; currentMonth is compared
		// with getTimeMonth below.
		val currentMonth = currentCalendar.get(MONTH) + 1

		//拿到交易集合，也就是必要数据
		val transactionCount = transactions.size
		//取全集，并对取全集实施遍历
		 var curTimeDayOfMonth:Int = -1
		// The -1 starting values never equal a real date, so the first transaction always gets a
		// header.
		var curTimeMonth :Int = -1
		var curTimeYear :Int = -1
		var transactionVo:TransactionVo
		//准备item的数据
		var latestTransData: LatestTransData
		// Each transaction is compared only with the date of the last header, so same-day
		// transactions share one header only when they are adjacent in the list.
		for( i in 0 until transactionCount){
			//为当前对象赋值
			transactionVo = transactions[i]
			//为当前item数据赋值
			latestTransData = LatestTransData()
			latestTransData.setTransInfo(transactionVo.id, transactionVo.type, transactionVo.photoId)
			latestTransData.tradeTime = transactionVo.tradeTime
			latestTransData.money = TransInfoUtil.createListAmountSpannable(BaseApplication.context, transactionVo)
			latestTransData.title = TransInfoUtil.getTransInfoText(transactionVo)
			latestTransData.iconDrawable = TransInfoUtil.getTransIconDrawable(BaseApplication.context, transactionVo, false)
			val timeDayOfMonth = latestTransData.getTimeDayOfMonth()
			val timeMonth = latestTransData.getTimeMonth()
			val timeYear = latestTransData.getTimeYear()

			//判断是否同一天
			if (timeDayOfMonth != curTimeDayOfMonth || timeMonth != curTimeMonth || timeYear != curTimeYear) {
				//创建header
				val dailyStartTime = DateUtils.getDayStartTime(transactionVo.tradeTime)
				// The summary query spans one day's start to end, so the header totals cover that
				// single day.
				val dailyEndTime = DateUtils.getDayEndTime(transactionVo.tradeTime)

				//处理，结余显示的逻辑
				val monthKey: String = DateUtils.formatDate(transactionVo.tradeTime)
				val monthlySummaryMap: Map<String, Map<String, BigDecimal?>> =
					transactionService.summarizeByMonth(
						dailyStartTime,
						dailyEndTime,
					)
				latestTransData.setSummary(LatestTransData.Summary())

				var payAmountValue: String? = null
				var incomeAmountValue: String? = null
				val monthlySummary: Map<String, BigDecimal?>? = monthlySummaryMap[monthKey]
				if (monthlySummary != null) {
					val payAmount = monthlySummary["payoutAmount"]
					val incomeAmount = monthlySummary["incomeAmount"]
					// Zero totals are also left null, so a day with only income passes a null
					// payout value to the header.
					if (payAmount != null && payAmount.toDouble() != 0.0) {
						payAmountValue = MoneyFormatUtil.formatAmount(payAmount.toDouble())
					}
					if (incomeAmount != null && incomeAmount.toDouble() != 0.0) {
						incomeAmountValue = MoneyFormatUtil.formatAmount(incomeAmount.toDouble())
					}
				}


				//生成header的最终数据
				val headerDatePriStr:String = String.format("%d",latestTransData.getTimeDayOfMonth())
				// Same year and month gives the weekday, same year but another month gives the
				// month number, and another year gives month and year; for a trade in March of
				// last year the result is "日 /  3月" plus the year.
				val headerDateSecStr:String
				if(latestTransData.getTimeYear() == currentYear){
					if(latestTransData.getTimeMonth() == currentMonth){
						//本月
						val headerDateSecFormat = String.format(
							"日 / %s",
							latestTransData.getTimeWeekDay()
						)
						headerDateSecStr = headerDateSecFormat
					}else{
						//本年
						val headerDateSecFormat = String.format(
							"日 / %d月",
							latestTransData.getTimeMonth()
						)
						headerDateSecStr = headerDateSecFormat
					}
				}else{
					//跨年
					val headerDateSecFormat = String.format(
						"日 /  %d月 %d",
						latestTransData.getTimeMonth(),
						latestTransData.getTimeYear()
					)
					headerDateSecStr = headerDateSecFormat
				}
				val headerItemVo = TransHeaderItemVo(
					headerDatePriStr, headerDateSecStr, incomeAmountValue, payAmountValue
				)

				// Updating the cur values here makes later transactions of the same day skip this
				// branch.
				run {
					//放入到容器中
					itemVoList.add(LatestTransItemAdapter.TransHeaderItemData(headerItemVo))

					// 更新一下时间
					curTimeDayOfMonth = timeDayOfMonth
					curTimeMonth = timeMonth
					curTimeYear = timeYear
				}

			}
            //放入到容器中
            itemVoList.add(LatestTransItemAdapter.TransItemData(latestTransData))
		}
		return  itemVoList;
	}
}
