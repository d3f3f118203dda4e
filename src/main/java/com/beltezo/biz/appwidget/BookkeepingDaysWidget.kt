/*
 * Binds the bookkeeping-days widget to its label, its timestamp in AppKv and a preview drawn by
 * BookkeepingDaysRemoteViews.
 */
package com.beltezo.biz.appwidget

import android.appwidget.AppWidgetManager
import android.content.Context
import com.beltezo.biz.appwidget.bean.WidgetType
import com.beltezo.biz.appwidget.bean.WidgetUiState
import com.beltezo.data.kv.AppKv
import unnamed.BookkeepingDaysRemoteViews

class BookkeepingDaysWidget : BaseAppWidgetProvider() {

    override fun getWidgetLabel(): String {
        return WidgetType.BookkeepingDays.label
    }

    override fun isRecentlyUpdated(): Boolean {
        // Example: with a stored time of 0 after a reset, the difference is the whole epoch time,
        // so this returns false; with a time stored 4000 ms ago, 4000 <= 10000 returns true.
        return System.currentTimeMillis() - AppKv.recordBookkeepingDaysUpdateTime <= 10 * 1000
    }

    override fun resetUpdateTime() {
        AppKv.recordBookkeepingDaysUpdateTime = 0
    }

    override fun updateWidgetPreview(
        context: Context, appWidgetManager: AppWidgetManager,
        exact: Boolean
    ) {
        // The manager and exact arguments are ignored, and the preview is rendered in the Preview
        // state with no data bean.
        BookkeepingDaysRemoteViews(
            context = context,
            type = WidgetUiState.Preview,
            bean = null
        ).update()
    }

    override fun recordUpdateTime() {
        AppKv.recordBookkeepingDaysUpdateTime = System.currentTimeMillis()
    }
}
