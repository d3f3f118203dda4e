/*
 * Schedules widget refresh work with WorkManager, and tags every request with one shared tag so
 * that all of it can be cancelled together. Each enqueue method first calls hasNoWidgets and does
 * nothing unless at least one of the four widget providers is placed. Single updates use a
 * separate unique name for each widget type, while the periodic refresh uses one fixed unique
 * name. Both use REPLACE, so a new request supersedes the pending one with the same name.
 */
package com.beltezo.biz.appwidget.helper

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import androidx.work.BackoffPolicy
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.zenlanix.tlog.TLog
import com.beltezo.biz.appwidget.BookkeepingDaysWidget
import com.beltezo.biz.appwidget.MonthIncomePayoutWidget
import com.beltezo.biz.appwidget.TodayIncomeWidget
import com.beltezo.biz.appwidget.TodayPayoutWidget
import com.beltezo.biz.appwidget.work.AppWidgetWorker
import com.beltezo.data.kv.AppKv
import com.beltezo.helper.appContext
import java.util.concurrent.TimeUnit

/**
 * 软件小组件任务助手
 */
object AppWidgetWorkerHelper {
    /**
     * Cancels all tagged work, both periodic and single, only once no widget of the four providers
     * remains. Otherwise it does nothing.
     */
    fun cancelWidgetWork() {
        if (hasNoWidgets()) {
            // 如果没有软件小组件，取消执行所有的任务
            WorkManager.getInstance(appContext())
                .cancelAllWorkByTag("com_beltezo_app_widget_worker")
        }
    }

    /**
     * True only when all four providers report zero placed widget ids. One placed widget of any
     * kind makes it false.
     */
    fun hasNoWidgets(): Boolean {
        val appWidgetManager = AppWidgetManager.getInstance(appContext())
        return appWidgetManager.getAppWidgetIds(
            ComponentName(
                appContext(),
                TodayIncomeWidget::class.java
            )
        ).isEmpty() &&
                appWidgetManager.getAppWidgetIds(
                    ComponentName(
                        appContext(),
                        TodayPayoutWidget::class.java
                    )
                ).isEmpty() &&
                appWidgetManager.getAppWidgetIds(
                    ComponentName(
                        appContext(),
                        MonthIncomePayoutWidget::class.java
                    )
                ).isEmpty() &&
                appWidgetManager.getAppWidgetIds(
                    ComponentName(
                        appContext(),
                        BookkeepingDaysWidget::class.java
                    )
                ).isEmpty()
    }

    /**
     * 执行单独更新小组件
     * 使用 WorkManager 启动 AppWidgetWorker，如果已经存在就先 Cancel 之前的再执行
     */
    fun enqueueSingleUpdate(widgetType: String) {
        if (hasNoWidgets()) {
            return
        }
        try {
            // The unique name is the shared tag followed by widgetType. A repeated request for the
            // same type replaces the pending one, while different types run independently.
            val workRequest = OneTimeWorkRequest.Builder(AppWidgetWorker::class.java)
                .addTag("com_beltezo_app_widget_worker")
                .setInputData(
                    workDataOf(
                        "widget_worker_key_single_update" to widgetType
                    )
                )
                .build()
            /**
             * 使用独一无二的任务执行，
             * 执行前先 cancel 之前的任务
             */
            WorkManager.getInstance(appContext()).enqueueUniqueWork(
                "com_beltezo_app_widget_worker" + widgetType,
                ExistingWorkPolicy.REPLACE,
                workRequest
            )
        } catch (e: Exception) {
            // Failures while building or enqueueing are logged and not rethrown, so a caller never
            // sees them.
            TLog.error("", "MyMoney","AppWidgetWorkerHelper", e)
        }
    }

    /**
     * 按设置中的间隔更新小组件
     * 此处为重复定时任务
     */
    fun enqueuePeriodicUpdate(isDoWork: Boolean = true) {
        if (hasNoWidgets()) {
            return
        }
        try {
            // 间隔为 0 时使用默认的 1800 秒
            val intervalTimeSec = if (AppKv.syncInterval == 0L) 1800L else AppKv.syncInterval
            val workRequest =
                PeriodicWorkRequest.Builder(
                    AppWidgetWorker::class.java,
                    intervalTimeSec,
                    TimeUnit.SECONDS
                )
                    .setBackoffCriteria(
                        BackoffPolicy.LINEAR,
                        300000L,
                        TimeUnit.MILLISECONDS
                    )
                    .addTag("com_beltezo_app_widget_worker")
                    .setInputData(workDataOf("app_worker_key_is_do_work" to isDoWork))
                    .build()
            /**
             * 使用独一无二的任务执行，
             * 执行前先 cancel 之前的任务
             */
            WorkManager.getInstance(appContext()).enqueueUniquePeriodicWork(
                "com_beltezo_app_widget_worker",
                ExistingPeriodicWorkPolicy.REPLACE,
                workRequest
            )
        } catch (e: Exception) {
            TLog.error("", "MyMoney","AppWidgetWorkerHelper", e)
        }
    }
}
