/*
 * Draws the today-payout app widget through RemoteViews, in the state chosen by the type passed to
 * the constructor. update() dispatches to a render method. Each render method builds new views
 * from the same layout, sets the background and which of the content, add-button and preview
 * groups show, then pushes the result for the TodayPayoutWidget provider. The reset and normal
 * states also bind click intents built from the current account book. The reset state shows a zero
 * amount and a blank book name, while the normal state shows both from bean.
 */
package unnamed

import android.content.ComponentName
import android.content.Context
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.widget.RemoteViews
import com.beltezo.R
import com.beltezo.biz.appwidget.TodayPayoutWidget
import com.beltezo.biz.appwidget.bean.WidgetUiState
import com.beltezo.biz.appwidget.work.model.IAppWidgetApi
import com.beltezo.helper.AccBookHelper
import com.beltezo.model.AccountBookVo

class TodayPayoutWidgetUpdater(
    context: Context,
    type: WidgetUiState,
    bean: IAppWidgetApi.IncomePayoutCommonResponse?
) : AbstractWidgetHelper<IAppWidgetApi.IncomePayoutCommonResponse?>(context, type, bean) {
    /**
     * Names the provider class, so updateAppWidget replaces the views of every placed instance of
     * this widget at once.
     */
    val widgetComponent: ComponentName = ComponentName(context, TodayPayoutWidget::class.java)

    override fun getFromSource(): String {
        return "小组件_记一笔_小号"
    }

    fun renderPreviewState() {
        // A new RemoteViews replaces the previous one in full, so each render must set every view
        // it relies on.
        val remoteViews = RemoteViews(context.packageName, R.layout.app_widget_layout_today_payout)
        remoteViews.setImageViewResource(R.id.app_widget_today_payout_bg_iv, R.drawable.app_widget_preview_bg_white_20dp)
        // Preview hides the live content and the add button, shows only the preview group, and
        // binds no click handlers.
        remoteViews.setViewVisibility(R.id.app_widget_today_payout_content_rl, View.GONE)
        remoteViews.setViewVisibility(R.id.app_widget_today_payout_add_trans_iv, View.GONE)
        remoteViews.setViewVisibility(R.id.app_widget_today_payout_preview_rl, View.VISIBLE)
        appWidgetManager.updateAppWidget(widgetComponent, remoteViews)
    }

    fun renderResetState() {
        val remoteViews = RemoteViews(context.packageName, R.layout.app_widget_layout_today_payout)
        // Reset shows a zero amount and a blank book name but keeps the normal background and
        // buttons.
        remoteViews.setTextViewText(R.id.app_widget_today_payout_money_tv, "0.00")
        remoteViews.setTextViewText(R.id.app_widget_today_payout_book_name_tv, "")
        remoteViews.setImageViewResource(R.id.app_widget_today_payout_bg_iv, R.drawable.app_widget_today_payout_bg)
        // Below API 26 the amount text is set to 16sp; newer versions keep the size from the
        // layout.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            remoteViews.setTextViewTextSize(R.id.app_widget_today_payout_money_tv, TypedValue.COMPLEX_UNIT_SP, 16f)
        }
        remoteViews.setViewVisibility(R.id.app_widget_today_payout_content_rl, View.VISIBLE)
        remoteViews.setViewVisibility(R.id.app_widget_today_payout_add_trans_iv, View.VISIBLE)
        remoteViews.setViewVisibility(R.id.app_widget_today_payout_preview_rl, View.GONE)
        //绑定子视图事件
        val accountBookVo = AccBookHelper.ensureCurrentAccountBook()
        remoteViews.setOnClickPendingIntent(
            R.id.app_widget_today_payout_add_trans_iv,
            createReportPendingIntent(context, accountBookVo, 1)
        )
        remoteViews.setOnClickPendingIntent(
            R.id.app_widget_today_payout_root_fl,
            createBookPendingIntent(context, accountBookVo, 7)
        )
        appWidgetManager.updateAppWidget(widgetComponent, remoteViews)
    }

    fun renderNormalState() {
        // Without data nothing is pushed, so the widget keeps the views it last had.
        if (bean == null) {
            return
        }
        val remoteViews = RemoteViews(context.packageName, R.layout.app_widget_layout_today_payout)
        // Amount and book name are shown exactly as the strings in bean, with no formatting here.
        remoteViews.setTextViewText(R.id.app_widget_today_payout_money_tv, bean!!.expense)
        remoteViews.setTextViewText(R.id.app_widget_today_payout_book_name_tv, bean!!.name)
        remoteViews.setImageViewResource(R.id.app_widget_today_payout_bg_iv, R.drawable.app_widget_today_payout_bg)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            remoteViews.setTextViewTextSize(R.id.app_widget_today_payout_money_tv, TypedValue.COMPLEX_UNIT_SP, 16f)
        }
        remoteViews.setViewVisibility(R.id.app_widget_today_payout_content_rl, View.VISIBLE)
        remoteViews.setViewVisibility(R.id.app_widget_today_payout_add_trans_iv, View.VISIBLE)
        remoteViews.setViewVisibility(R.id.app_widget_today_payout_preview_rl, View.GONE)
        //绑定子视图事件

        val accountBookVo = AccBookHelper.ensureCurrentAccountBook()
        remoteViews.setOnClickPendingIntent(
            R.id.app_widget_today_payout_add_trans_iv,
            createReportPendingIntent(context, accountBookVo, 1)
        )
        remoteViews.setOnClickPendingIntent(
            R.id.app_widget_today_payout_root_fl,
            createBookPendingIntent(context, accountBookVo, 7)
        )
        appWidgetManager.updateAppWidget(widgetComponent, remoteViews)
    }

    override fun update() {
        // Any other state leaves the widget untouched.
        when (type) {
            WidgetUiState.Preview -> renderPreviewState()
            WidgetUiState.Normal -> renderNormalState()
            WidgetUiState.Reset -> renderResetState()
            else -> {}
        }
    }
}
