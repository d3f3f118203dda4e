/*
 * Loads today's income and payout figures and pushes them to the today-income and today-payout
 * home screen widgets. loadData builds a flow that first emits any cached response, then either
 * queries the server (cloud books, only when the network is up) or sums today's local
 * transactions. Each emission is a data/UI-state pair that collection renders to whichever of the
 * two widgets is placed. cachedResponse is shared between the flow body and the catch block, so a
 * failure resets the widgets only when nothing cached was shown.
 */
package com.beltezo.biz.appwidget.work.model

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import androidx.work.ListenableWorker
import com.beltezo.biz.appwidget.TodayIncomeWidget
import com.beltezo.biz.appwidget.TodayPayoutWidget
import com.beltezo.biz.appwidget.bean.WidgetUiState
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
import unnamed.NetworkUtils
import unnamed.ServiceRegistry
import unnamed.TodayIncomeWidgetRenderer
import unnamed.TodayPayoutWidgetUpdater

class TodayIncomePayoutWidgetLoader : BaseAppWidgetLoader() {
    /**
     * Written at the start of the flow and read in catch. If reading the cache itself throws, it
     * stays null, so the failure leads to a Reset.
     */
    private var cachedResponse: IAppWidgetApi.IncomePayoutCommonResponse? = null
    override suspend fun loadData(): ListenableWorker.Result {
        // Captured and reassigned from catch. It stays success unless a non-cancellation exception
        // reaches catch.
        var result = ListenableWorker.Result.success()
        flow {
            cachedResponse =
                cacheHelper.getValue(
                    "app_widget_cache_key_today_income_payout",
                    IAppWidgetApi.IncomePayoutCommonResponse::class.java,
                )
            // The cached value is emitted before any fetch, so the widgets show last-known figures
            // while fresh data loads.
            cachedResponse?.let { emit(it to WidgetUiState.Normal) }
            val book = accountBook
            val bookId = book?.bookId
            // With no book or an empty id, Reset is emitted only when there was no cache.
            // Otherwise the widgets keep the cached values.
            if (book == null || bookId.isNullOrEmpty()) {
                if (cachedResponse == null) {
                    emit(null to WidgetUiState.Reset)
                }
                return@flow
            }
            if (book.isCloudBook) {
                val isNetworkAvailable =
                    NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())
                if (isNetworkAvailable) {
                    // bookId is non-null here because of the earlier check. When the network is
                    // unavailable, nothing beyond the cached emission is produced.
                    val body = appWidgetApi.queryWidgets(bookId, "book", buildRequest())
                    // use closes the response body once its text has been read.
                    val responseJson = body.use { it.string() }
                    val list =
                        JsonUtils.fromJsonList<IAppWidgetApi.IncomePayoutCommonResponse>(
                            responseJson,
                            IAppWidgetApi.IncomePayoutCommonResponse::class.java,
                        )
                    // An empty list leaves the cache untouched and emits nothing. Only the first
                    // element is stored and shown.
                    if (list.isNotEmpty()) {
                        cacheHelper.putValue(
                            "app_widget_cache_key_today_income_payout",
                            list.firstOrNull(),
                        )
                        emit(list.firstOrNull() to WidgetUiState.Normal)
                    }
                }
            } else {
                val todayStart = DateUtil.todayStart
                val todayEnd = DateUtil.todayEnd
                // The summary map is keyed by formatted date, so this picks today's entry. A
                // missing entry or amount counts as 0.0.
                val key = DateUtil.formatDate(System.currentTimeMillis())
                val incomePayoutMap =
                    ServiceRegistry.getDefault()
                        .transactionService
                        .summarizeByCategory(todayStart, todayEnd)
                val incomePayoutResult = incomePayoutMap[key]
                val payoutValue = incomePayoutResult?.get("payoutAmount")?.toDouble() ?: 0.0
                val incomeValue = incomePayoutResult?.get("incomeAmount")?.toDouble() ?: 0.0
                // For example, income 100 and payout 130 give a balance of -30, which is formatted
                // with its sign like the other two figures.
                val balance = incomeValue - payoutValue
                val data =
                    IAppWidgetApi.IncomePayoutCommonResponse(
                        book.accountBookName,
                        MoneyFormatUtil.formatMoneySigned(incomeValue),
                        MoneyFormatUtil.formatMoneySigned(payoutValue),
                        MoneyFormatUtil.formatMoneySigned(balance),
                    )
                emit(data to WidgetUiState.Normal)
            }
        }.catch {
            // Coroutine cancellation matches this type, so a cancelled worker is not turned into a
            // retry.
            if (it !is CancellationException) {
                //需要重试
                result = ListenableWorker.Result.retry()
            }
            // Reset is emitted only when no cache was loaded before the failure. If one was, the
            // widgets keep showing it.
            if (cachedResponse == null) {
                emit(null to WidgetUiState.Reset)
            }
            LogHelper.logCaught(
                "",
                "MyMoney",
                "AppWidgetLoader_${this@TodayIncomePayoutWidgetLoader.javaClass.name}",
                it,
            )
        }.flowOn(Dispatchers.IO)
            .collect {
                LogHelper.logDebug("AppWidgetLoader_${this.javaClass.name}", "loadData: $it")
                // This runs once per emission, so widgets may render twice: cached data first,
                // then fresh data. Each widget is updated only if at least one instance is placed.
                if (!isIncomeWidgetMissing()) {
                    TodayIncomeWidgetRenderer(
                        AppContextHolder.getContext(),
                        it.second,
                        it.first,
                    ).update()
                }
                if (!isPayoutWidgetMissing()) {
                    TodayPayoutWidgetUpdater(
                        AppContextHolder.getContext(),
                        it.second,
                        it.first,
                    ).update()
                }
            }
        // collect returns only after the flow completes, so result already reflects any change
        // made in catch.
        return result
    }

    /**
     * Returns true only when neither the income widget nor the payout widget has any placed
     * instance.
     */
    override fun intercept(): Boolean {
        return isIncomeWidgetMissing() && isPayoutWidgetMissing()
    }

    /**
     * The request asks for four columns: book name, income, expense and balance. The three
     * currency columns carry a format function with the "#,##0.00" pattern. Rows are filtered by
     * transaction_time over a relative range whose from and to are the same expression.
     */
    private fun buildRequest(): IAppWidgetApi.QueryWidgetsBody {
        val columns =
            listOf(
                IAppWidgetApi.Columns(
                    name = "name",
                    label = "账本名",
                    placeholder = "我的账本",
                    type = "string",
                ),
                IAppWidgetApi.Columns(
                    name = "income",
                    label = "总收入",
                    placeholder = "1000.00",
                    function = IAppWidgetApi.Function("format", listOf("#,##0.00")),
                    type = "currency",
                ),
                IAppWidgetApi.Columns(
                    name = "expense",
                    label = "总支出",
                    placeholder = "1000.00",
                    function = IAppWidgetApi.Function("format", listOf("#,##0.00")),
                    type = "currency",
                ),
                IAppWidgetApi.Columns(
                    name = "balance",
                    label = "结余",
                    placeholder = "1000.00",
                    function = IAppWidgetApi.Function("format", listOf("#,##0.00")),
                    type = "currency",
                ),
            )
        return IAppWidgetApi.QueryWidgetsBody(
            columns,
            IAppWidgetApi.Filter(
                timeRange =
                    IAppWidgetApi.TimeRange(
                        "transaction_time",
                        mode = "Relative",
                        from = "now-0d/d",
                        to = "now-0d/d",
                    ),
            ),
            "book",
        )
    }

    /**
     * An empty id array from getAppWidgetIds means no instance of this provider is on the home
     * screen.
     */
    private fun isIncomeWidgetMissing(): Boolean {
        val ids =
            AppWidgetManager.getInstance(AppContextHolder.getContext())
                .getAppWidgetIds(
                    ComponentName(
                        AppContextHolder.getContext(),
                        TodayIncomeWidget::class.java,
                    ),
                )
        return ids.isEmpty()
    }

    /**
     * Same check as for the income widget, but for the payout widget's provider class.
     */
    private fun isPayoutWidgetMissing(): Boolean {
        val ids =
            AppWidgetManager.getInstance(AppContextHolder.getContext())
                .getAppWidgetIds(
                    ComponentName(
                        AppContextHolder.getContext(),
                        TodayPayoutWidget::class.java,
                    ),
                )
        return ids.isEmpty()
    }
}
