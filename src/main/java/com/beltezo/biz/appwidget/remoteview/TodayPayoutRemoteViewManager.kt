/*
 * Renders the today-payout home screen widget as RemoteViews, with a look chosen by the
 * WidgetUiState given to the constructor. update() calls one of three binders. Each binder builds
 * a fresh RemoteViews from the same layout, sets the background, texts and visibilities, and hands
 * the result to appWidgetManager.updateAppWidget through the shared componentName. Normal needs a
 * non-null bean. Reset shows zero values without it. Preview hides the content and shows the
 * preview container.
 */
package com.beltezo.biz.appwidget.remoteview

import android.content.ComponentName
import android.content.Context
import android.view.View
import android.widget.RemoteViews

import com.beltezo.R
import com.beltezo.biz.appwidget.TodayPayoutWidget
import com.beltezo.biz.appwidget.bean.WidgetUiState
import com.beltezo.biz.appwidget.work.model.IAppWidgetApi.IncomePayoutCommonResponse
import com.beltezo.helper.AccBookHelper

class TodayPayoutRemoteViewManager(context: Context,type: WidgetUiState,bean: IncomePayoutCommonResponse?)
    : BaseRemoteViewManager<IncomePayoutCommonResponse>(context,type,bean) {

    /**
     * Because this targets the TodayPayoutWidget provider class, not a single widget id,
     * updateAppWidget replaces the views of every placed instance of that widget at once.
     */
    val componentName = ComponentName(context, TodayPayoutWidget::class.java)

    override fun getWidgetKey(): String {
        return "小组件_记一笔_小号"
    }

    override fun update() {
        when(type){
            WidgetUiState.Preview ->{
                bindPreviewView()
            }
            WidgetUiState.Normal ->{
                bindNormalView()
            }
            WidgetUiState.Reset ->{
                bindResetView()
            }
        }
    }

    /**
     * Reset uses the same interactive layout as Normal but shows "0.00" and a blank book name, so
     * it works when there is no bean. A full update replaces the whole view tree, so each
     * visibility is set again here rather than relying on what an earlier update showed.
     */
    private fun bindResetView() {
        val remoteViews = RemoteViews(context.packageName, R.layout.app_widget_layout_today_payout)
        remoteViews.setTextViewText(R.id.app_widget_today_payout_money_tv, "0.00")
        remoteViews.setTextViewText(R.id.app_widget_today_payout_book_name_tv, "")
        remoteViews.setImageViewResource(R.id.app_widget_today_payout_bg_iv, R.drawable.app_widget_today_payout_bg)
        remoteViews.setViewVisibility(R.id.app_widget_today_payout_content_rl, View.VISIBLE)
        remoteViews.setViewVisibility(R.id.app_widget_today_payout_add_trans_iv, View.VISIBLE)
        remoteViews.setViewVisibility(R.id.app_widget_today_payout_preview_rl, View.GONE)
        val mAccountBookVo = AccBookHelper.getCurrentAccountBook()
        // The add icon gets getStatsPendingIntent with 1, and the root frame gets
        // getRecordPendingIntent with 7. Both use the account book that is current at bind time.
        remoteViews.setOnClickPendingIntent(R.id.app_widget_today_payout_add_trans_iv, getStatsPendingIntent(context, mAccountBookVo, 1))
        remoteViews.setOnClickPendingIntent(R.id.app_widget_today_payout_root_fl, getRecordPendingIntent(context,mAccountBookVo, 7))
        appWidgetManager.updateAppWidget(componentName, remoteViews)
    }

    private fun bindNormalView() {
        // With a null bean, Normal returns before any updateAppWidget call, so the widget keeps
        // its previous views.
        val bean = bean?:return
        val remoteViews = RemoteViews(context.packageName, R.layout.app_widget_layout_today_payout)
        remoteViews.setTextViewText(R.id.app_widget_today_payout_money_tv, bean.money)
        remoteViews.setTextViewText(R.id.app_widget_today_payout_book_name_tv, bean.bookName)
        remoteViews.setImageViewResource(R.id.app_widget_today_payout_bg_iv, R.drawable.app_widget_today_payout_bg)
        remoteViews.setViewVisibility(R.id.app_widget_today_payout_content_rl, View.VISIBLE)
        remoteViews.setViewVisibility(R.id.app_widget_today_payout_add_trans_iv, View.VISIBLE)
        remoteViews.setViewVisibility(R.id.app_widget_today_payout_preview_rl, View.GONE)
        val mAccountBookVo = AccBookHelper.getCurrentAccountBook()
        remoteViews.setOnClickPendingIntent(R.id.app_widget_today_payout_add_trans_iv, getStatsPendingIntent(context,mAccountBookVo, 1))
        remoteViews.setOnClickPendingIntent(R.id.app_widget_today_payout_root_fl, getRecordPendingIntent(context,mAccountBookVo, 7))
        appWidgetManager.updateAppWidget(componentName, remoteViews)
    }

    /**
     * Preview swaps in a different background and shows only the preview container. No texts or
     * click intents are set, so a tap on a preview does nothing.
     */
    private fun bindPreviewView() {
        val remoteViews = RemoteViews(context.packageName, R.layout.app_widget_layout_today_payout)
        remoteViews.setImageViewResource(R.id.app_widget_today_payout_bg_iv, R.drawable.app_widget_preview_bg_white_20dp)
        remoteViews.setViewVisibility(R.id.app_widget_today_payout_content_rl, View.GONE)
        remoteViews.setViewVisibility(R.id.app_widget_today_payout_add_trans_iv, View.GONE)
        remoteViews.setViewVisibility(R.id.app_widget_today_payout_preview_rl, View.VISIBLE)
        appWidgetManager.updateAppWidget(componentName, remoteViews)
    }
}
