package com.beltezo.biz.appwidget.work

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.beltezo.biz.appwidget.bean.WidgetType
import com.beltezo.biz.appwidget.work.model.BookkeepingDaysWidgetLoader
import com.beltezo.biz.appwidget.work.model.MonthIncomePayoutWidgetLoader
import com.beltezo.biz.appwidget.work.model.TodayIncomePayoutWidgetLoader
import kotlinx.coroutines.withContext
import unnamed.LogHelper
import unnamed.AppDispatchers

/**
 * Background job that refreshes widget data. It reads two input values: a run flag and a widget
 * label. It maps the label to a WidgetType and runs the matching loader on the io dispatcher. A
 * label with no match refreshes all three loaders and retries unless each of them succeeds. When
 * the flag is false, the job reports success without loading anything.
 */
class AppWidgetWorker(appContext: Context, params: WorkerParameters) :
    CoroutineWorker(appContext, params) {

    /**
     * Compares against each label in turn. Null, an empty string or any unknown text yields None,
     * which doWork treats as "refresh everything".
     */
    fun String?.toWidgetType(): WidgetType {
        return when (this) {
            WidgetType.BookkeepingDays.label -> {
                WidgetType.BookkeepingDays
            }

            WidgetType.TodayIncome.label -> {
                WidgetType.TodayIncome
            }

            WidgetType.TodayPayout.label -> {
                WidgetType.TodayPayout
            }

            WidgetType.MonthIncomePayout.label -> {
                WidgetType.MonthIncomePayout
            }

            else -> {
                WidgetType.None
            }
        }
    }

    override suspend fun doWork(): Result {
        // When the key is missing, the default is true, so the work runs.
        val isDoWork = inputData.getBoolean(
            "app_worker_key_is_do_work",
            true
        )
        // Example: "today_payout" resolves to TodayPayout, and a missing key gives null and
        // therefore None.
        val widgetType =
            inputData.getString("widget_worker_key_single_update").toWidgetType()
        LogHelper.logDebug(
            "AppWidgetWorker",
            "doWork:refreshTime:${System.currentTimeMillis()},isDoWork=$isDoWork,widgetType:${widgetType.label}"
        )
        return if (!isDoWork) {
            Result.success()
        } else {
            withContext(AppDispatchers.io()) {
                when (widgetType) {
                    WidgetType.BookkeepingDays -> {
                        BookkeepingDaysWidgetLoader().doWork()
                        Result.success()
                    }
                    WidgetType.TodayIncome -> {
                        // Today's income and today's payout share one loader, so either label runs
                        // the same refresh.
                        TodayIncomePayoutWidgetLoader().doWork()
                        Result.success()
                    }
                    WidgetType.TodayPayout -> {
                        TodayIncomePayoutWidgetLoader().doWork()
                        Result.success()
                    }
                    WidgetType.MonthIncomePayout -> {
                        MonthIncomePayoutWidgetLoader().doWork()
                        Result.success()
                    }
                    WidgetType.None -> {
                        // Loaders run one after another in this order. Success requires every
                        // result to equal Result.success(). For example, if only the bookkeeping
                        // loader returns a failure, the whole job returns retry and all three
                        // loaders run again on the next attempt.
                        val todayIncomeResult = TodayIncomePayoutWidgetLoader().doWork()
                        val monthIncomePayoutResult = MonthIncomePayoutWidgetLoader().doWork()
                        val bookkeepingResult = BookkeepingDaysWidgetLoader().doWork()
                        if (
                            todayIncomeResult == Result.success() &&
                            monthIncomePayoutResult == Result.success() &&
                            bookkeepingResult == Result.success()
                        ) {
                            Result.success()
                        } else {
                            Result.retry()
                        }
                    }
                }
            }
        }
    }

}
