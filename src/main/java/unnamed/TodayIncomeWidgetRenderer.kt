/*
 * Draws the today-income home-screen widget into RemoteViews and pushes it to the
 * TodayIncomeWidget provider through appWidgetManager. update picks one of three renderings from
 * type. Preview shows only the preview layer on a white background. Reset shows "0.00" with an
 * empty book name, and normal shows income and book name from bean. Reset and normal both show the
 * content layer and the add button, and attach the same two click intents for the current account
 * book.
 */
package unnamed

import android.content.ComponentName
import android.content.Context
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.widget.RemoteViews
import com.beltezo.R
import com.beltezo.biz.appwidget.TodayIncomeWidget
import com.beltezo.biz.appwidget.bean.WidgetUiState
import com.beltezo.biz.appwidget.work.model.IAppWidgetApi
import com.beltezo.helper.AccBookHelper

class TodayIncomeWidgetRenderer(context: Context, type: WidgetUiState, bean: IAppWidgetApi.IncomePayoutCommonResponse?) :
    AbstractWidgetHelper<IAppWidgetApi.IncomePayoutCommonResponse?>(context, type, bean) {

    /**
     * Passing the provider's ComponentName to updateAppWidget replaces the views of every placed
     * instance of this widget at once.
     */
    private val componentName: ComponentName = ComponentName(context, TodayIncomeWidget::class.java)


    override fun getFromSource(): String {
        return "小组件_记一笔_小号"
    }

    /** 绘制无任何信息的小部件 */
    fun renderResetWidget() {
        // A fresh RemoteViews is built on each render, and updateAppWidget replaces the whole
        // view, so every text, image and visibility the widget needs must be set here.
        val remoteViews = RemoteViews(context.packageName, R.layout.app_widget_layout_today_income)

        remoteViews.setImageViewResource(R.id.app_widget_today_income_bg_iv, R.drawable.app_widget_today_income_bg)
        remoteViews.setTextViewText(R.id.app_widget_today_income_money_tv, "0.00")
        remoteViews.setTextViewText(R.id.app_widget_today_income_book_name_tv, "")
        // Below Android O the money text is forced to 16sp; on O and later the size from the
        // layout stands.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            remoteViews.setTextViewTextSize(R.id.app_widget_today_income_money_tv, TypedValue.COMPLEX_UNIT_SP, 16f)
        }

        // Content and add button shown and preview hidden: the exact opposite of
        // renderPreviewWidget.
        remoteViews.setViewVisibility(R.id.app_widget_today_income_content_rl, View.VISIBLE)
        remoteViews.setViewVisibility(R.id.app_widget_today_income_add_trans_iv, View.VISIBLE)
        remoteViews.setViewVisibility(R.id.app_widget_today_income_preview_rl, View.GONE)

        // The current book is looked up on every render, so both click targets follow whichever
        // book is current at draw time; 3 and 6 are passed unchanged to the intent builders.
        val accountBookVo = AccBookHelper.ensureCurrentAccountBook()
        remoteViews.setOnClickPendingIntent(
            R.id.app_widget_today_income_add_trans_iv, createAddTransactionPendingIntent(context, accountBookVo, 3)
        )

        remoteViews.setOnClickPendingIntent(
            R.id.app_widget_today_income_root_fl, createBookPendingIntent(context, accountBookVo, 6)
        )

        appWidgetManager.updateAppWidget(componentName, remoteViews)
    }

    /** 绘制正常的小部件 */
    fun renderNormalWidget() {
        // With no bean the method returns before building any views, so the widget keeps what it
        // last showed instead of falling back to the reset look.
        val realBean = bean ?: return

        val remoteViews = RemoteViews(context.packageName, R.layout.app_widget_layout_today_income)

        // income and name are shown as given, with no formatting; a null value is passed straight
        // to setTextViewText.
        remoteViews.setTextViewText(R.id.app_widget_today_income_money_tv, realBean.income)
        remoteViews.setTextViewText(R.id.app_widget_today_income_book_name_tv, realBean.name)
        remoteViews.setImageViewResource(R.id.app_widget_today_income_bg_iv, R.drawable.app_widget_today_income_bg)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            remoteViews.setTextViewTextSize(R.id.app_widget_today_income_money_tv, TypedValue.COMPLEX_UNIT_SP, 16f)
        }

        remoteViews.setViewVisibility(R.id.app_widget_today_income_content_rl, View.VISIBLE)
        remoteViews.setViewVisibility(R.id.app_widget_today_income_add_trans_iv, View.VISIBLE)
        remoteViews.setViewVisibility(R.id.app_widget_today_income_preview_rl, View.GONE)

        val accountBookVo = AccBookHelper.ensureCurrentAccountBook()
        remoteViews.setOnClickPendingIntent(
            R.id.app_widget_today_income_add_trans_iv, createAddTransactionPendingIntent(context, accountBookVo, 3)
        )

        remoteViews.setOnClickPendingIntent(
            R.id.app_widget_today_income_root_fl, createBookPendingIntent(context, accountBookVo, 6)
        )

        appWidgetManager.updateAppWidget(componentName, remoteViews)
    }

    /**
     * 绘制预览小部件
     */
    fun renderPreviewWidget() {
        // No text and no click intents are set here, so the preview only swaps the background and
        // shows the preview layer.
        val remoteViews2 = RemoteViews(context.packageName, R.layout.app_widget_layout_today_income)
        remoteViews2.setImageViewResource(R.id.app_widget_today_income_bg_iv, R.drawable.app_widget_preview_bg_white_20dp)
        remoteViews2.setViewVisibility(R.id.app_widget_today_income_content_rl, View.GONE)
        remoteViews2.setViewVisibility(R.id.app_widget_today_income_add_trans_iv, View.GONE)
        remoteViews2.setViewVisibility(R.id.app_widget_today_income_preview_rl, View.VISIBLE)

        appWidgetManager.updateAppWidget(componentName, remoteViews2)
    }

    /**
     * The else branch covers any other WidgetUiState value and leaves the widget untouched.
     */
    override fun update() {
        when (type) {
            WidgetUiState.Preview -> renderPreviewWidget()
            WidgetUiState.Normal -> {
                renderNormalWidget()
            }

            WidgetUiState.Reset -> renderResetWidget()
            else -> {}
        }
    }
}
