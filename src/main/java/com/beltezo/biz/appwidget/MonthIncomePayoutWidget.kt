/*
 * Binds the monthly income and payout widget to its label, its own AppKv timestamp and a preview
 * drawn by MonthIncomePayoutWidgetUpdater.
 */
package com.beltezo.biz.appwidget

import android.appwidget.AppWidgetManager
import android.content.Context
import com.beltezo.biz.appwidget.bean.WidgetType
import com.beltezo.biz.appwidget.bean.WidgetUiState
import com.beltezo.data.kv.AppKv
import unnamed.MonthIncomePayoutWidgetUpdater

class MonthIncomePayoutWidget : BaseAppWidgetProvider() {
    override fun getWidgetLabel(): String {
        return WidgetType.MonthIncomePayout.label
    }

    override fun isRecentlyUpdated(): Boolean {
        // Returns true for 10 000 ms after recordUpdateTime, including exactly 10 000 ms, and
        // always returns false after resetUpdateTime sets the stored time to 0.
        return System.currentTimeMillis() - AppKv.recordMonthIncomePayoutUpdateTime <= 10 * 1000
    }

    override fun resetUpdateTime() {
        AppKv.recordMonthIncomePayoutUpdateTime = 0
    }

    override fun updateWidgetPreview(
        context: Context,
        appWidgetManager: AppWidgetManager,
        exact: Boolean
    ) {
        // Neither appWidgetManager nor exact reaches the renderer, which gets the Preview state
        // and a null bean.
        MonthIncomePayoutWidgetUpdater(
            context = context, type = WidgetUiState.Preview,
            bean = null
        ).update()
    }

    override fun recordUpdateTime() {
        AppKv.recordMonthIncomePayoutUpdateTime = System.currentTimeMillis()
    }
}
