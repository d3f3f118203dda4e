/*
 * Draws the monthly income/payout widget in reset, normal or preview state. Each time it builds a
 * new RemoteViews and pushes it to the MonthIncomePayoutWidget provider. The normal state copies
 * the book name, payout, income and balance strings from IncomePayoutCommonResponse, putting
 * "0.00" in place of missing amounts, the same value reset shows. Reset and normal attach one root
 * tap from getAccountPendingIntent with request code 4, gated on the current book and the account
 * switch; preview attaches none.
 */
package com.beltezo.biz.appwidget.remoteview

import android.content.ComponentName
import android.content.Context
import android.view.View
import android.widget.RemoteViews
import com.beltezo.R
import com.beltezo.biz.appwidget.MonthIncomePayoutWidget
import com.beltezo.biz.appwidget.bean.WidgetUiState
import com.beltezo.biz.appwidget.work.model.IAppWidgetApi
import com.beltezo.helper.AccBookHelper

class MonthIncomePayoutRemoteViewManager(context: Context, type: WidgetUiState, bean: IAppWidgetApi.IncomePayoutCommonResponse?) :
        BaseRemoteViewManager<IAppWidgetApi.IncomePayoutCommonResponse>(context, type, bean) {

    private val componentName = ComponentName(context, MonthIncomePayoutWidget::class.java)

    private fun updateReset() {
        val remoteViews = RemoteViews(context.packageName, R.layout.app_widget_layout_month_income_payout)
        with(remoteViews) {

            setTextViewText(R.id.app_widget_month_income_payout_book_name_tv, "")
            setTextViewText(R.id.app_widget_month_income_payout_payout_tv, "0.00")
            setTextViewText(R.id.app_widget_month_income_payout_income_tv, "0.00")
            setTextViewText(R.id.app_widget_month_income_payout_balance_tv, "0.00")

            // Reset hides the line under the book name because the book name is cleared just
            // above.
            setViewVisibility(R.id.app_widget_month_income_payout_line_iv, View.GONE)
            setImageViewResource(R.id.app_widget_month_income_payout_bg_iv, R.drawable.app_widget_month_income_payout_bg)

            setViewVisibility(R.id.app_widget_month_income_payout_content_rl, View.VISIBLE)
            setViewVisibility(R.id.app_widget_month_income_payout_preview_rl, View.GONE)

            // The book is read at render time. A null book or a disabled account feature makes the
            // tap open the main screen instead of navigating.
            setOnClickPendingIntent(R.id.app_widget_month_income_payout_root_fl, getAccountPendingIntent(context, AccBookHelper.getCurrentAccountBook(), 4))
        }
        appWidgetManager.updateAppWidget(componentName, remoteViews)
    }

    private fun updateContent() {
        // A null bean returns before any view is built, so the widget keeps whatever it last
        // showed.
        if (bean == null) {
            return
        }

        val remoteViews = RemoteViews(context.packageName, R.layout.app_widget_layout_month_income_payout)
        with(remoteViews) {
            setTextViewText(R.id.app_widget_month_income_payout_book_name_tv, bean.bookName)
            // Each amount falls back on its own. Example: payout null and income "12.50" show as
            // "0.00" and "12.50".
            setTextViewText(R.id.app_widget_month_income_payout_payout_tv, bean.payout ?: "0.00")
            setTextViewText(R.id.app_widget_month_income_payout_income_tv, bean.income ?: "0.00")
            setTextViewText(R.id.app_widget_month_income_payout_balance_tv, bean.balance ?: "0.00")

            // The line is shown only for a non-empty book name. This method never hides it.
            if (!bean.bookName.isNullOrEmpty()) {
                setViewVisibility(R.id.app_widget_month_income_payout_line_iv, View.VISIBLE)
            }
            // The background is set again in every non-preview state, because preview swaps it for
            // the white preview drawable.
            setImageViewResource(R.id.app_widget_month_income_payout_bg_iv, R.drawable.app_widget_month_income_payout_bg)

            setViewVisibility(R.id.app_widget_month_income_payout_content_rl, View.VISIBLE)
            setViewVisibility(R.id.app_widget_month_income_payout_preview_rl, View.GONE)

            setOnClickPendingIntent(R.id.app_widget_month_income_payout_root_fl, getAccountPendingIntent(context, AccBookHelper.getCurrentAccountBook(), 4))
        }
        appWidgetManager.updateAppWidget(componentName, remoteViews)
    }

    private fun updatePreview() {
        val remoteViews = RemoteViews(context.packageName, R.layout.app_widget_layout_month_income_payout)
        // Preview hides the whole content panel and sets no click target.
        remoteViews.setImageViewResource(R.id.app_widget_month_income_payout_bg_iv, R.drawable.app_widget_preview_bg_white_20dp)
        remoteViews.setViewVisibility(R.id.app_widget_month_income_payout_content_rl, View.GONE)
        remoteViews.setViewVisibility(R.id.app_widget_month_income_payout_preview_rl, View.VISIBLE)
        appWidgetManager.updateAppWidget(componentName, remoteViews)
    }

    override fun getWidgetKey(): String {
        return "小组件_每月收支_小号"
    }

    override fun update() {
        when (type) {
            WidgetUiState.Reset -> updateReset()
            WidgetUiState.Normal -> updateContent()
            WidgetUiState.Preview -> updatePreview()
        }
    }
}
