/*
 * Loads content for the bookkeeping-days widget, skipping all work when no such widget is placed.
 * Otherwise a flow emits cached operation data first, then fresh data from the API when the
 * network is up, caching only non-empty replies. Collect renders each emitted pair into remote
 * views. An upstream failure marks the result for retry unless it is a cancellation, and resets
 * the widget when nothing was cached.
 */
package com.beltezo.biz.appwidget.work.model

import android.appwidget.AppWidgetManager
import android.content.ComponentName

import androidx.work.ListenableWorker

import com.beltezo.biz.appwidget.BookkeepingDaysWidget
import com.beltezo.biz.appwidget.bean.WidgetUiState

import java.util.concurrent.CancellationException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

import unnamed.AppContextHolder
import unnamed.AppWidgetOperationBean
import unnamed.BookkeepingDaysRemoteViews
import unnamed.DateUtil
import unnamed.LogHelper
import unnamed.NetworkUtils

/**
 * 记账天数计数小部件数据加载
 */
class BookkeepingDaysWidgetLoader : BaseAppWidgetLoader() {

    /**
     * Set from the cache inside the flow; the catch block reads it to tell whether the widget
     * already shows cached data.
     */
    private var operationResponse: IAppWidgetApi.OperationResponse? = null

    /**
     * True when no bookkeeping-days widget instance exists, so doWork returns success without
     * loading.
     */
    override fun intercept(): Boolean {
        return AppWidgetManager.getInstance(AppContextHolder.get())
            .getAppWidgetIds(
                ComponentName(AppContextHolder.get(), BookkeepingDaysWidget::class.java)
            )
            .isEmpty()
    }

    override suspend fun loadData(): ListenableWorker.Result {
        // Stays success unless the flow fails with a non-cancellation error.
        var result: ListenableWorker.Result = ListenableWorker.Result.success()
        flow<Pair<IAppWidgetApi.OperationResponse?, WidgetUiState>> {
            operationResponse = cacheHelper.getValue(
                "app_widget_cache_key_bookkeeping_days",
                IAppWidgetApi.OperationResponse::class.java
            )
            if (null != operationResponse) {
                emit(operationResponse to WidgetUiState.Normal)
            }
            // When offline, stop after the cached emission, if any; the worker still succeeds.
            if (!NetworkUtils.isNetworkAvailable(AppContextHolder.get())) {
                return@flow
            }
            /* 请求小部件运营信息 */
            val response = appWidgetApi.getWidgetOperationInfo()
            // An empty reply neither overwrites the cache nor updates the widget.
            if (response.dataList.isNotEmpty()) {
                /* 缓存获取到的数据 */
                cacheHelper.putValue("app_widget_cache_key_bookkeeping_days", response)
                emit(response to WidgetUiState.Normal)
            }
        }.catch {
            // Cancellation is not retried; any other error asks WorkManager to retry.
            if (it !is CancellationException) {
                result = ListenableWorker.Result.retry()
            }
            // If cached data was already emitted, leave it on screen; otherwise reset the widget.
            if (null == operationResponse) {
                emit(null to WidgetUiState.Reset)
            }
            LogHelper.logCaught(
                processName = "",
                logType = "MyMoney",
                tag = "AppWidgetLoader_${this@BookkeepingDaysWidgetLoader.javaClass.name}",
                throwable = it
            )
        }.flowOn(Dispatchers.IO).collect {
            // Collection runs in the caller's context; flowOn moves only the upstream cache and
            // network work to IO.
            LogHelper.logDebug(
                tag = "AppWidgetLoader_${this@BookkeepingDaysWidgetLoader.javaClass.name}",
                message = "loadData: $it"
            )
            try {
                // A null or empty list, such as the Reset emission, renders the widget with a null
                // bean.
                if (it.first?.dataList?.isNotEmpty() == true) {
                    val styleResponse = it.first?.dataList?.get(0)
                    // Only the default style with items is rendered; any other style leaves the
                    // widget untouched.
                    if (styleResponse?.style == "default" && styleResponse.styleItemList.isNotEmpty()) {
                        val accountingDays =
                            styleResponse.styleItemList.find { true == (it.key == "accounting_days") }?.value
                                ?: ""
                        val firstContent =
                            styleResponse.styleItemList.find { true == (it.key == "first_content") }?.value
                                ?: ""
                        val secondContent =
                            styleResponse.styleItemList.find { true == (it.key == "second_content") }?.value
                                ?: ""
                        // A missing current_time becomes an empty string, so toLong throws
                        // NumberFormatException, which the catch below logs without updating the
                        // widget.
                        val currentTime =
                            styleResponse.styleItemList.find { true == (it.key == "current_time") }?.value
                                ?: ""
                        val imageUrl = styleResponse.image?.url
                        val navLink = styleResponse.navLink ?: ""
                        val year = DateUtil.getYear(currentTime.toLong()).toString()
                        // getMonth's value is shifted up by one before display, so 0 becomes "1".
                        val month =
                            (DateUtil.getMonth(currentTime.toLong()) + 1).toString()
                        val day = DateUtil.getDayOfMonth(currentTime.toLong()).toString()
                        BookkeepingDaysRemoteViews(
                            context = AppContextHolder.get(),
                            type = it.second,
                            bean = AppWidgetOperationBean(
                                year,
                                month,
                                day,
                                accountingDays,
                                firstContent,
                                secondContent,
                                imageUrl,
                                navLink
                            )
                        ).update()
                    }
                } else {
                    BookkeepingDaysRemoteViews(
                        context = AppContextHolder.get(),
                        type = it.second,
                        bean = null
                    ).update()
                }
            } catch (ex: Exception) {
                // Rendering errors are only logged, so they never change result.
                LogHelper.logCaught(
                    processName = "",
                    logType = "MyMoney",
                    tag = "AppWidgetLoader_${this@BookkeepingDaysWidgetLoader.javaClass.name}",
                    throwable = ex
                )
            }
        }
        // Returned after collect completes, that is, after every emission has been rendered.
        return result
    }
}
