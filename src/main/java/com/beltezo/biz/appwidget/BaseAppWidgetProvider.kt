/*
 * Shared lifecycle for the home-screen widgets. Each subclass supplies a label, a stored update
 * timestamp and a preview renderer, and this class decides when to pass the label to
 * AppWidgetWorkerHelper. Enabling resets the timestamp, draws a preview and starts periodic work,
 * and disabling cancels the worker. Regular updates are throttled by the timestamp, while four
 * custom broadcast actions always trigger one.
 */
package com.beltezo.biz.appwidget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import com.beltezo.data.kv.AppKv
import unnamed.AppWidgetWorkerHelper
import unnamed.LogHelper

/**
 * 基础 AppWidget
 */
abstract class BaseAppWidgetProvider : AppWidgetProvider() {

    /**
     * 获取小组件标签
     */
    abstract fun getWidgetLabel(): String

    override fun onDisabled(context: Context) {
        super.onDisabled(context)
        LogHelper.logDebug(TAG, "onDisabled")
        AppWidgetWorkerHelper.cancelWorker()
    }

    override fun onEnabled(context: Context) {
        super.onEnabled(context)
        LogHelper.logDebug(TAG, "onEnabled")
        // Zeroing the timestamp first makes isRecentlyUpdated return false, so the onUpdate that
        // follows enabling is not skipped.
        resetUpdateTime()
        val appWidgetManager = AppWidgetManager.getInstance(context)
        updateWidgetPreview(context, appWidgetManager, true)
        AppWidgetWorkerHelper.enqueuePeriodicUpdate(false)
    }

    override fun onReceive(context: Context, intent: Intent) {
        LogHelper.logDebug(TAG, "onReceive:action=${intent.action}")
        when (intent.action) {
            "com.beltezo.action.bookkeeping.days.APPWIDGET_UPDATE",
            "com.beltezo.action.month.income.payout.APPWIDGET_UPDATE",
            "com.beltezo.action.today.income.APPWIDGET_UPDATE",
            "com.beltezo.action.today.payout.APPWIDGET_UPDATE" -> {
                // These actions bypass the throttle check, and whichever subclass receives one
                // queues its own label rather than one tied to the action.
                recordUpdateTime()
                AppWidgetWorkerHelper.enqueueSingleUpdate(getWidgetLabel())
            }

            else -> super.onReceive(context, intent)
        }
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        LogHelper.logDebug(TAG, "onUpdate")
        // At most one single update is queued inside the window that isRecentlyUpdated defines,
        // because the time is recorded before queuing and later calls in the window fall through.
        if (!isRecentlyUpdated()) {
            recordUpdateTime()
            AppWidgetWorkerHelper.enqueueSingleUpdate(getWidgetLabel())
        }
    }

    /**
     * 是否是最近被更新的
     */
    abstract fun isRecentlyUpdated(): Boolean

    abstract fun resetUpdateTime()

    /**
     * 更新小读数据预览样式
     */
    abstract fun updateWidgetPreview(
        context: Context,
        appWidgetManager: AppWidgetManager,
        exact: Boolean
    )

    abstract fun recordUpdateTime()

    companion object {
        private const val TAG = "AppWidgetProvider"
    }
}
