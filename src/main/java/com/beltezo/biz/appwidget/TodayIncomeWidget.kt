/*
 * Binds the today-income widget to its label, its own AppKv timestamp and a preview drawn by
 * TodayIncomeWidgetRenderer.
 */
package com.beltezo.biz.appwidget

import android.appwidget.AppWidgetManager
import android.content.Context
import com.beltezo.biz.appwidget.bean.WidgetType
import com.beltezo.biz.appwidget.bean.WidgetUiState
import com.beltezo.data.kv.AppKv
import unnamed.TodayIncomeWidgetRenderer

class TodayIncomeWidget : BaseAppWidgetProvider() {
    override fun getWidgetLabel(): String {
        return WidgetType.TodayIncome.label
    }

    override fun isRecentlyUpdated(): Boolean {
        // Example: if the time was stored 12 000 ms ago, 12 000 > 10 000 gives false, so the base
        // onUpdate queues a new update.
        return System.currentTimeMillis() - AppKv.recordTodayIncomeUpdateTime <= 10 * 1000
    }

    override fun resetUpdateTime() {
        AppKv.recordTodayIncomeUpdateTime = 0
    }

    override fun updateWidgetPreview(
        context: Context,
        appWidgetManager: AppWidgetManager,
        exact: Boolean
    ) {
        // Renders the Preview state with a null bean and does not use appWidgetManager or exact.
        TodayIncomeWidgetRenderer(
            context = context, type = WidgetUiState.Preview,
            bean = null
        ).update()
    }

    override fun recordUpdateTime() {
        AppKv.recordTodayIncomeUpdateTime = System.currentTimeMillis()
    }
}
