/*
 * Draws the today-income widget in three states, chosen by update(). Reset shows "0.00" and an
 * empty book name, normal shows the bean's income and book name, and preview shows only the
 * placeholder panel and hides the add button. Reset and normal attach two taps built from the
 * current book. The add button uses getHomePendingIntent with request code 3, gated on the
 * add-transaction switch. The root uses getRecordPendingIntent with request code 6, gated on the
 * account switch. Every state builds a new RemoteViews and pushes it to the TodayIncomeWidget
 * provider.
 */
package com.beltezo.biz.appwidget.remoteview

import android.content.ComponentName
import android.content.Context
import android.view.View
import android.widget.RemoteViews
import com.beltezo.R
import com.beltezo.biz.appwidget.TodayIncomeWidget
import com.beltezo.biz.appwidget.bean.WidgetUiState
import com.beltezo.biz.appwidget.work.model.IAppWidgetApi
import com.beltezo.helper.AccBookHelper

class TodayIncomeRemoteViewManager(context: Context, type: WidgetUiState, bean: IAppWidgetApi.IncomePayoutCommonResponse?) :
        BaseRemoteViewManager<IAppWidgetApi.IncomePayoutCommonResponse>(context, type, bean) {

    private val componentName = ComponentName(context, TodayIncomeWidget::class.java)

    private fun updateReset() {
        val remoteViews = RemoteViews(context.packageName, R.layout.app_widget_layout_today_income)

        with(remoteViews) {
            setImageViewResource(R.id.app_widget_today_income_bg_iv, R.drawable.app_widget_today_income_bg)
            setTextViewText(R.id.app_widget_today_income_money_tv, "0.00")
            setTextViewText(R.id.app_widget_today_income_book_name_tv, "")

            setViewVisibility(R.id.app_widget_today_income_content_rl, View.VISIBLE)
            setViewVisibility(R.id.app_widget_today_income_add_trans_iv, View.VISIBLE)
            setViewVisibility(R.id.app_widget_today_income_preview_rl, View.GONE)

            // Read once and shared by both taps, so both gates see the same book.
            val accountBookVo = AccBookHelper.getCurrentAccountBook()
            // The two gates are independent. Example: with a book present, add-transaction off and
            // account on, the add button opens the main screen while the root navigates with code
            // 4, or 5 for an alternate book.
            setOnClickPendingIntent(R.id.app_widget_today_income_add_trans_iv, getHomePendingIntent(context, accountBookVo, 3))
            setOnClickPendingIntent(R.id.app_widget_today_income_root_fl, getRecordPendingIntent(context, accountBookVo, 6))
        }
        appWidgetManager.updateAppWidget(componentName, remoteViews)
    }

    private fun updateContent() {
        // A null bean returns early, leaving the widget's previous views in place.
        if (bean == null) {
            return
        }

        val remoteViews = RemoteViews(context.packageName, R.layout.app_widget_layout_today_income)

        with(remoteViews) {
            // Unlike the monthly widget, no "0.00" fallback is applied to the income here.
            setTextViewText(R.id.app_widget_today_income_money_tv, bean.income)
            setTextViewText(R.id.app_widget_today_income_book_name_tv, bean.bookName)
            setImageViewResource(R.id.app_widget_today_income_bg_iv, R.drawable.app_widget_today_income_bg)

            setViewVisibility(R.id.app_widget_today_income_content_rl, View.VISIBLE)
            setViewVisibility(R.id.app_widget_today_income_add_trans_iv, View.VISIBLE)
            setViewVisibility(R.id.app_widget_today_income_preview_rl, View.GONE)

            val accountBookVo = AccBookHelper.getCurrentAccountBook()
            setOnClickPendingIntent(R.id.app_widget_today_income_add_trans_iv, getHomePendingIntent(context, accountBookVo, 3))
            setOnClickPendingIntent(R.id.app_widget_today_income_root_fl, getRecordPendingIntent(context, accountBookVo, 6))
        }
        appWidgetManager.updateAppWidget(componentName, remoteViews)
    }

    private fun updatePreview() {
        val remoteViews = RemoteViews(context.packageName, R.layout.app_widget_layout_today_income)

        // Preview swaps in the white background and hides the add button, so no tap is reachable
        // in this state.
        remoteViews.setImageViewResource(R.id.app_widget_today_income_bg_iv, R.drawable.app_widget_preview_bg_white_20dp)
        remoteViews.setViewVisibility(R.id.app_widget_today_income_content_rl, View.GONE)
        remoteViews.setViewVisibility(R.id.app_widget_today_income_add_trans_iv, View.GONE)
        remoteViews.setViewVisibility(R.id.app_widget_today_income_preview_rl, View.VISIBLE)

        appWidgetManager.updateAppWidget(componentName, remoteViews)
    }

    override fun getWidgetKey(): String {
        return "小组件_记一笔_小号"
    }

    override fun update() {
        when (type) {
            WidgetUiState.Reset -> updateReset()
            WidgetUiState.Normal -> updateContent()
            WidgetUiState.Preview -> updatePreview()
        }
    }
}
