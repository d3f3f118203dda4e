/*
 * Renders the monthly income and expense home-screen widget through RemoteViews. update() chooses
 * one of three renderings from the WidgetUiState it was built with: a preview card, live figures
 * from the response bean, or a zeroed reset view. Every render builds a new RemoteViews from the
 * same layout and sets the views it needs. It then pushes the result with the component name,
 * which updates all widget instances of this provider at once. Context, bean, type and
 * appWidgetManager come from the base helper.
 */
package unnamed

import android.content.ComponentName
import android.content.Context
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.widget.RemoteViews
import com.beltezo.R
import com.beltezo.biz.appwidget.MonthIncomePayoutWidget
import com.beltezo.biz.appwidget.bean.WidgetUiState
import com.beltezo.biz.appwidget.work.model.IAppWidgetApi
import com.beltezo.helper.AccBookHelper

/**
 * 每月收支小组件Updater
 */
class MonthIncomePayoutWidgetUpdater(
    context: Context,
    type: WidgetUiState,
    bean: IAppWidgetApi.IncomePayoutCommonResponse?
) :
    AbstractWidgetHelper<IAppWidgetApi.IncomePayoutCommonResponse?>(context, type, bean) {
    /**
     * Addresses the provider class as a whole, not a single widget id.
     */
    private val componentName = ComponentName(context, MonthIncomePayoutWidget::class.java)

    /**
     * Overrides the base helper's source label with a fixed string.
     */
    override fun getFromSource(): String {
        return "小组件_每月收支_小号"
    }

    /**
     * Blanks the book name, shows 0.00 for all three amounts and hides the divider. The content
     * panel stays visible and the tap action is still set.
     */
    fun renderResetState() {
        val views = RemoteViews(context.packageName, R.layout.app_widget_layout_month_income_payout)
            .apply {
                setTextViewText(R.id.app_widget_month_income_payout_book_name_tv, "")
                setTextViewText(R.id.app_widget_month_income_payout_payout_tv, "0.00")
                setTextViewText(R.id.app_widget_month_income_payout_income_tv, "0.00")
                setTextViewText(R.id.app_widget_month_income_payout_balance_tv, "0.00")
                setViewVisibility(R.id.app_widget_month_income_payout_line_iv, View.GONE)
                //version < 26，设置textSize
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O){
                    // Only the payout view gets the fixed size; income and balance keep the size
                    // from the layout.
                    setTextViewTextSize(
                        R.id.app_widget_month_income_payout_payout_tv,
                        TypedValue.COMPLEX_UNIT_SP, 16f
                    )
                }
                setImageViewResource(
                    R.id.app_widget_month_income_payout_bg_iv,
                    R.drawable.app_widget_month_income_payout_bg
                )
                setViewVisibility(R.id.app_widget_month_income_payout_content_rl, View.VISIBLE)
                setViewVisibility(R.id.app_widget_month_income_payout_preview_rl, View.GONE)
                // Tapping the root fires the search PendingIntent for the current account book, so
                // even a reset widget stays clickable.
                setOnClickPendingIntent(
                    R.id.app_widget_month_income_payout_root_fl,
                    createSearchPendingIntent(
                        context,
                        AccBookHelper.ensureCurrentAccountBook(),
                        4
                    )
                )
            }
        appWidgetManager.updateAppWidget(componentName, views)
    }

    /**
     * Returns without pushing anything when bean is null, so the widget keeps its last views. Null
     * amounts fall back to 0.00, while the name is set as it comes.
     */
    fun renderNormalState() {
        val incomePayoutBean = bean ?: return

        val views = RemoteViews(context.packageName,
            R.layout.app_widget_layout_month_income_payout
        )
            .apply {
                setTextViewText(
                    R.id.app_widget_month_income_payout_book_name_tv,
                    incomePayoutBean.name
                )
                setTextViewText(
                    R.id.app_widget_month_income_payout_payout_tv,
                    incomePayoutBean.expense ?: "0.00"
                )
                setTextViewText(
                    R.id.app_widget_month_income_payout_income_tv,
                    incomePayoutBean.income ?: "0.00"
                )
                setTextViewText(
                    R.id.app_widget_month_income_payout_balance_tv,
                    incomePayoutBean.balance ?: "0.00"
                )
                // The divider is only ever shown here, never hidden. With a null or empty name its
                // visibility is whatever the layout declares.
                if (!incomePayoutBean.name.isNullOrEmpty()) {
                    setViewVisibility(R.id.app_widget_month_income_payout_line_iv, View.VISIBLE)
                }
                //version < 26，设置textSize
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O){
                    setTextViewTextSize(
                        R.id.app_widget_month_income_payout_payout_tv,
                        TypedValue.COMPLEX_UNIT_SP, 16f
                    )
                }
                setImageViewResource(
                    R.id.app_widget_month_income_payout_bg_iv,
                    R.drawable.app_widget_month_income_payout_bg
                )
                setViewVisibility(R.id.app_widget_month_income_payout_content_rl, View.VISIBLE)
                setViewVisibility(R.id.app_widget_month_income_payout_preview_rl, View.GONE)
                setOnClickPendingIntent(
                    R.id.app_widget_month_income_payout_root_fl,
                    createSearchPendingIntent(
                        context,
                        AccBookHelper.ensureCurrentAccountBook(),
                        4
                    )
                )
            }

        appWidgetManager.updateAppWidget(componentName, views)
    }

    /**
     * Shows only the preview panel on the white preview background; no text or click action is
     * set.
     */
    fun renderPreviewState() {
        val views = RemoteViews(context.packageName,
            R.layout.app_widget_layout_month_income_payout
        ).apply {
            setImageViewResource(
                R.id.app_widget_month_income_payout_bg_iv,
                R.drawable.app_widget_preview_bg_white_20dp
            )
            setViewVisibility(R.id.app_widget_month_income_payout_content_rl, View.GONE)
            setViewVisibility(R.id.app_widget_month_income_payout_preview_rl, View.VISIBLE)
        }
        appWidgetManager.updateAppWidget(componentName, views)
    }

    /**
     * Preview, Normal and Reset each map to one render method; any other state leaves the widget
     * untouched.
     */
    override fun update() {
        when (type) {
            WidgetUiState.Preview -> {
                renderPreviewState()
            }
            WidgetUiState.Normal -> {
                renderNormalState()
            }
            WidgetUiState.Reset ->{
                renderResetState()
            }
            else -> {
            }
        }

    }

}
