/*
 * Binds the today-payout widget to its label, its own AppKv timestamp and a preview drawn by
 * TodayPayoutWidgetUpdater.
 */
package com.beltezo.biz.appwidget

import android.appwidget.AppWidgetManager
import android.content.Context
import com.beltezo.biz.appwidget.bean.WidgetType
import com.beltezo.biz.appwidget.bean.WidgetUiState
import com.beltezo.data.kv.AppKv
import unnamed.TodayPayoutWidgetUpdater

class TodayPayoutWidget : BaseAppWidgetProvider() {
    override fun getWidgetLabel(): String {
        return WidgetType.TodayPayout.label
    }

    override fun isRecentlyUpdated(): Boolean {
        // The window is inclusive: a stored time exactly 10 000 ms old still counts as recent, so
        // onUpdate skips queuing.
        return System.currentTimeMillis() - AppKv.recordTodayPayoutUpdateTime <= 10 * 1000
    }

    override fun resetUpdateTime() {
        AppKv.recordTodayPayoutUpdateTime = 0
    }

    override fun updateWidgetPreview(
        context: Context,
        appWidgetManager: AppWidgetManager,
        exact: Boolean
    ) {
        // Draws the Preview state with a null bean, and the manager and exact parameters go
        // unused.
        TodayPayoutWidgetUpdater(
            context = context, type = WidgetUiState.Preview,
            bean = null
        ).update()
    }

    override fun recordUpdateTime() {
        AppKv.recordTodayPayoutUpdateTime = System.currentTimeMillis()
    }
}
