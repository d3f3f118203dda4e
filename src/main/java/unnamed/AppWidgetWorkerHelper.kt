/*
 * Schedules and cancels background refreshes of the home-screen widgets through WorkManager,
 * running AppWidgetWorker. Every entry point first asks hasNoAppWidgets, which queries
 * AppWidgetManager for four widget providers. No work is queued while no widget is placed, and
 * cancelWorker only clears work once the last widget is gone. One-off and periodic requests share
 * one tag, so cancelWorker removes both kinds with one call. Scheduling failures are caught and
 * handed to LogHelper.logCaught instead of reaching the caller.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.beltezo.biz.appwidget.BookkeepingDaysWidget
import com.beltezo.biz.appwidget.MonthIncomePayoutWidget
import com.beltezo.biz.appwidget.TodayIncomeWidget
import com.beltezo.biz.appwidget.TodayPayoutWidget
import com.beltezo.biz.appwidget.work.AppWidgetWorker
import com.beltezo.data.kv.AppKv
import java.util.concurrent.TimeUnit

object AppWidgetWorkerHelper {

    /**
     * Does nothing while any widget is still placed; when none remain, it cancels every request
     * that carries the shared tag, both one-off and periodic.
     */
    fun cancelWorker() {
        if (hasNoAppWidgets()) {
            WorkManager
                    .getInstance(AppContextHolder3.context)
                    .cancelAllWorkByTag("com_beltezo_app_widget_worker")
        }
    }

    /**
     * 判断是否所有类型的Widget都没有添加
     */
    fun hasNoAppWidgets(): Boolean {
        // Providers are checked in a fixed order and false is returned at the first one with any
        // placed widget id, so later providers are queried only when earlier ones have none.
        val widgetManager = AppWidgetManager.getInstance(AppContextHolder3.context)

        val todayIncomeProvider = ComponentName(AppContextHolder3.context, TodayIncomeWidget::class.java)
        val todayIncomeWidgetIds = widgetManager.getAppWidgetIds(todayIncomeProvider)
        if (todayIncomeWidgetIds.isNotEmpty()) {
            return false
        }

        val todayPayoutProvider = ComponentName(AppContextHolder3.context, TodayPayoutWidget::class.java)
        val todayPayoutWidgetIds = widgetManager.getAppWidgetIds(todayPayoutProvider)
        if (todayPayoutWidgetIds.isNotEmpty()) {
            return false
        }

        val monthIncomePayoutProvider = ComponentName(AppContextHolder3.context, MonthIncomePayoutWidget::class.java)
        val monthIncomePayoutWidgetIds = widgetManager.getAppWidgetIds(monthIncomePayoutProvider)
        if (monthIncomePayoutWidgetIds.isNotEmpty()) {
            return false
        }

        val bookkeepingDaysProvider = ComponentName(AppContextHolder3.context, BookkeepingDaysWidget::class.java)
        val bookkeepingDaysWidgetIds = widgetManager.getAppWidgetIds(bookkeepingDaysProvider)
        if (bookkeepingDaysWidgetIds.isNotEmpty()) {
            return false
        }

        return true
    }

    /**
     * Needs a connected network. The unique name is the tag plus widgetType, so a newer request
     * for the same type replaces a pending one and other types stay untouched. For example,
     * "Today" gives "com_beltezo_app_widget_workerToday".
     */
    fun enqueueSingleUpdate(widgetType: String) {
        if (hasNoAppWidgets()) {
            return
        }

        try {
            val constrains = Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()
            val request = OneTimeWorkRequest
                    .Builder(AppWidgetWorker::class.java)
                    .addTag("com_beltezo_app_widget_worker")
                    .setConstraints(constrains)
                    .setInputData(workDataOf("widget_worker_key_single_update" to widgetType))
                    .build()

            // With REPLACE, an existing request under the same unique name is cancelled and this
            // one takes its place.
            WorkManager.getInstance(AppContextHolder3.context)
                    .enqueueUniqueWork("${"com_beltezo_app_widget_worker"}$widgetType", ExistingWorkPolicy.REPLACE, request)
        } catch (e: Exception) {
            LogHelper.logCaught("", "MyMoney", "AppWidgetWorkerHelper", e)
        }
    }

    /**
     * doWork is put in the input data under its own key, so the worker receives it on every run;
     * unlike enqueueSingleUpdate, this request has no network constraint.
     */
    fun enqueuePeriodicUpdate(doWork: Boolean = true) {
        if (hasNoAppWidgets()) {
            return
        }

        try {
            // The interval is read in seconds, so a stored 3600 gives an hourly refresh;
            // WorkManager raises any interval below its 15-minute minimum to that minimum.
            val repeatInterval = AppKv.widgetRefreshSeconds.toLong().let {
                if (it == 0L) {
                    // 为 0 时默认 30 分钟
                    1800L
                } else {
                    it
                }
            }

            // A failed run is retried with linear backoff: the first wait is 300000 ms, which is 5
            // minutes, and each further attempt adds that step again.
            val request = PeriodicWorkRequest
                    .Builder(AppWidgetWorker::class.java, repeatInterval, TimeUnit.SECONDS)
                    .setBackoffCriteria(BackoffPolicy.LINEAR, 60 * 5 * 1000L, TimeUnit.MILLISECONDS)
                    .addTag("com_beltezo_app_widget_worker")
                    .setInputData(workDataOf("app_worker_key_is_do_work" to doWork))
                    .build()

            // The unique name is the bare tag, so at most one periodic request exists. Each call
            // replaces it and restarts its schedule with the newly read interval.
            WorkManager
                    .getInstance(AppContextHolder3.context)
                    .enqueueUniquePeriodicWork("com_beltezo_app_widget_worker", ExistingPeriodicWorkPolicy.REPLACE, request)
        } catch (e: Exception) {
            LogHelper.logCaught("", "MyMoney", "AppWidgetWorkerHelper", e)
        }
    }
}
