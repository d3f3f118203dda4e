/*
 * Refreshes the month income/payout widget: any cached result is shown first, then a fresher one
 * is fetched from the server for cloud books or summed locally over the current accounting month.
 * The flow body emits pairs of (data, UI state), the catch block turns failures into a retry
 * result, and the collector hands every emission to MonthIncomePayoutWidgetUpdater. cachedResponse
 * is shared between the flow body and the catch block, so the catch can tell whether the widget
 * already shows data.
 */
package com.beltezo.biz.appwidget.work.model

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import androidx.work.ListenableWorker
import com.beltezo.biz.appwidget.MonthIncomePayoutWidget
import com.beltezo.biz.appwidget.bean.WidgetUiState
import java.math.BigDecimal
import java.util.Calendar
import java.util.Date
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import unnamed.AppContextHolder
import unnamed.DateUtil
import unnamed.JsonUtils
import unnamed.LogHelper
import unnamed.MoneyFormatUtil
import unnamed.MonthIncomePayoutWidgetUpdater
import unnamed.NetworkUtils
import unnamed.ServiceRegistry

class MonthIncomePayoutWidgetLoader : BaseAppWidgetLoader() {
    /**
     * Reassigned at the start of every loadData run. Read by the catch block so it sends Reset
     * only when nothing cached was shown.
     */
    private var cachedResponse: IAppWidgetApi.IncomePayoutCommonResponse? = null
    /**
     * Returns true only when AppWidgetManager reports no placed instances of
     * MonthIncomePayoutWidget.
     */
    override fun intercept(): Boolean {
        return AppWidgetManager.getInstance(AppContextHolder.context).getAppWidgetIds(
            ComponentName(
                AppContextHolder.context, MonthIncomePayoutWidget::class.java
            )
        ).isEmpty()
    }

    /**
     * The collector can run twice in one call, once with the cached data and once with the fresh
     * data. The result stays success unless the catch block changes it.
     */
    override suspend fun loadData(): ListenableWorker.Result {
        var result: ListenableWorker.Result = ListenableWorker.Result.success()
        flow<Pair<IAppWidgetApi.IncomePayoutCommonResponse?, WidgetUiState>> {
            cachedResponse = cacheHelper.getValue(
                "app_widget_cache_key_month_income_payout", IAppWidgetApi.IncomePayoutCommonResponse::class.java
            )
            // Emitting the cache first lets the widget show the last known figures before the
            // slower load finishes.
            if (cachedResponse != null) {
                emit(Pair(cachedResponse, WidgetUiState.Normal))
            }
            val book = accountBook
            // With no usable book, an existing cached view is kept. Only an empty widget is sent
            // Reset.
            if (book == null || book.bookId.isNullOrEmpty()) {
                if (cachedResponse == null) {
                    emit(Pair(null, WidgetUiState.Reset))
                }
                return@flow
            }
            // For cloud books the server result is used. When offline, or when the server returns
            // an empty list, nothing new is emitted and the cached view stays.
            if (book.isCloudBook) {
                if (NetworkUtils.isNetworkAvailable(AppContextHolder.context)) {
                    appWidgetApi.queryWidgets(
                        book.bookId, "book", buildRequest()
                    ).use { response -> response.string() }
                        .let { resultString ->
                            val items = JsonUtils.fromJsonList<IAppWidgetApi.IncomePayoutCommonResponse>(
                                resultString, IAppWidgetApi.IncomePayoutCommonResponse::class.java
                            )
                            // Only the first item is cached and shown.
                            if (items.isNotEmpty()) {
                                cacheHelper.putValue("app_widget_cache_key_month_income_payout", items.first())
                                emit(Pair(items.first(), WidgetUiState.Normal))
                            }
                        }
                }
                return@flow
            }
            // Clamping to 1..28 makes sure the start day exists in every month, including
            // February.
            val startMonthDay =
                ServiceRegistry.getDefault().settingService.getMonthStartDay().coerceIn(1, 28)
            val calendar = Calendar.getInstance()
            val currentDay = calendar[Calendar.DAY_OF_MONTH]
            var startTime: Long
            var endTime: Long
            if (startMonthDay == 1) {
                startTime = DateUtil.getCurrentMonthStart()
                endTime = DateUtil.getCurrentMonthEnd()
            } else {
                // Example: start day 10 and today is 5 March, so the period is 10 February 00:00
                // to 9 March 23:59:59.999.
                if (currentDay < startMonthDay) {
                    //当前天数小于起始天数，开始时间为上月指定日期，结束时间为本月指定日期前一天
                    calendar[Calendar.DAY_OF_MONTH] = startMonthDay - 1
                    calendar[Calendar.HOUR_OF_DAY] = 23
                    calendar[Calendar.MINUTE] = 59
                    calendar[Calendar.SECOND] = 59
                    calendar[Calendar.MILLISECOND] = 999
                    endTime = calendar.timeInMillis
                    startTime = DateUtil.getDayStart(
                        DateUtil.getNextDay(
                            DateUtil.getPreviousMonth(Date(endTime)).time
                        )
                    )
                } else {
                    //处于本月与次月之间，开始时间为本月指定日期
                    val startCalendar = Calendar.getInstance()
                    // Example: start day 10 and today is 15 March, so the period is 10 March 00:00
                    // to 9 April at end of day.
                    startCalendar[Calendar.DAY_OF_MONTH] = startMonthDay
                    startCalendar[Calendar.HOUR_OF_DAY] = 0
                    startCalendar[Calendar.MINUTE] = 0
                    startCalendar[Calendar.SECOND] = 0
                    startCalendar[Calendar.MILLISECOND] = 0
                    startTime = startCalendar.timeInMillis
                    endTime = DateUtil.getDayEndTime(
                        DateUtil.getPreviousDay(
                            DateUtil.getNextMonth(Date(startTime)).time
                        )
                    )
                }
            }
            LogHelper.logDebug(
                "AppWidgetLoader_" + this@MonthIncomePayoutWidgetLoader.javaClass.name,
                "startTime:$startTime,endTime:$endTime"
            )
            // The result is a map of per-group maps. Only the payoutAmount and incomeAmount
            // entries are added up, and any other keys are ignored.
            val groupDataMap = ServiceRegistry.getDefault().transactionService.summarizeByCategory(startTime, endTime)
            var totalIncome = BigDecimal(0.0)
            var totalPayout = BigDecimal(0.0)
            groupDataMap.entries.forEach {
                it.value.entries.forEach { item ->
                    if (item.key == "payoutAmount") {
                        totalPayout = totalPayout.add(item.value)
                    }
                    if (item.key == "incomeAmount") {
                        totalIncome = totalIncome.add(item.value)
                    }

                }
            }
            // Example: income 1000 and payout 350 give a balance of 650. A larger payout gives a
            // negative balance.
            val balance = totalIncome.subtract(totalPayout)
            emit(
                Pair(
                    IAppWidgetApi.IncomePayoutCommonResponse(
                        book.accountBookName,
                        MoneyFormatUtil.formatMoneySigned(totalIncome.toDouble()),
                        MoneyFormatUtil.formatMoneySigned(totalPayout.toDouble()),
                        MoneyFormatUtil.formatMoneySigned(balance.toDouble())
                    ), WidgetUiState.Normal
                )
            )
        }.catch { e ->
            if (e !is CancellationException) {
                // Cancellation does not request a retry. Any other exception makes WorkManager
                // retry the work.
                result = ListenableWorker.Result.retry()
            }
            // The Reset is emitted from the catch block, so the collector still clears an empty
            // widget after a failure.
            if (cachedResponse == null) {
                emit(Pair(null, WidgetUiState.Reset))
            }
            LogHelper.logCaught("", "MyMoney", "AppWidgetLoader_" + this@MonthIncomePayoutWidgetLoader.javaClass.name, e)
        }.flowOn(Dispatchers.IO).collect {
            LogHelper.logDebug("AppWidgetLoader_" + javaClass.name, "loadData: $it")
            // A new updater is built for each emission. The UI state and the possibly-null data
            // are passed on unchanged.
            MonthIncomePayoutWidgetUpdater(
                AppContextHolder.context, it.second, it.first
            ).update()
        }
        // The value may have been changed inside catch before collect returned.
        return result
    }

    /**
     * Builds the server query body: four columns (name, income, expense, balance), with the three
     * money columns formatted as "#,##0.00". The filter gives a relative time range on
     * transaction_time. The locally computed start day and period are not sent with this request.
     */
    private fun buildRequest(): IAppWidgetApi.QueryWidgetsBody = IAppWidgetApi.QueryWidgetsBody(
        column = listOf(
            IAppWidgetApi.Columns(
                label = "账本名",
                placeholder = "我的账本",
                name = "name",
                type = "string",
            ),
            IAppWidgetApi.Columns(
                label = "总收入",
                placeholder = "1000.00",
                name = "income",
                type = "currency",
                function = IAppWidgetApi.Function(
                    name = "format", params = listOf("#,##0.00")
                )
            ),
            IAppWidgetApi.Columns(
                label = "总支出",
                placeholder = "1000.00",
                name = "expense",
                type = "currency",
                function = IAppWidgetApi.Function(
                    name = "format", params = listOf("#,##0.00")
                )
            ),
            IAppWidgetApi.Columns(
                label = "结余",
                placeholder = "1000.00",
                name = "balance",
                type = "currency",
                function = IAppWidgetApi.Function(
                    name = "format", params = listOf("#,##0.00")
                )
            ),
        ), filter = IAppWidgetApi.Filter(
            timeRange = IAppWidgetApi.TimeRange(
                column = "transaction_time",
                mode = "Relative",
                from = "now-0d/m",
                to = "now-0d/m"
            )
        ), vtable = "book"
    )
}
