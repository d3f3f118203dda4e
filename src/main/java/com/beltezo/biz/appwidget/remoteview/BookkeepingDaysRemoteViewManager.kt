/*
 * Draws the bookkeeping-days widget in one of three states picked by update(): reset with a blank
 * date and a zero total, normal from the AppWidgetOperationBean, or preview with only the
 * placeholder panel. Each path builds a fresh RemoteViews from the same layout and pushes it to
 * the widget provider through the shared componentName. In the normal state Coil loads the
 * background image asynchronously, and the view is pushed only from the load callbacks, so the
 * texts and the background reach the screen in one update. Reset and normal give the add button a
 * stats PendingIntent with request code 2 and the root a navigation PendingIntent with request
 * code 5.
 */
package com.beltezo.biz.appwidget.remoteview

import android.content.ComponentName
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.RemoteViews
import androidx.core.graphics.drawable.toBitmap
import coil.Coil
import coil.request.ImageRequest
import coil.size.Scale
import coil.target.Target
import coil.transform.RoundedCornersTransformation
import com.zenlanix.tlog.TLog
import com.beltezo.R
import com.beltezo.biz.appwidget.BookkeepingDaysWidget
import com.beltezo.biz.appwidget.bean.AppWidgetOperationBean
import com.beltezo.biz.appwidget.bean.WidgetUiState
import com.beltezo.helper.AccBookHelper
import com.ixterio.android.extensions.framework.DimenUtils

class BookkeepingDaysRemoteViewManager(context: Context, type: WidgetUiState, bean: AppWidgetOperationBean?) :
        BaseRemoteViewManager<AppWidgetOperationBean>(context, type, bean) {

    /**
     * Addresses the provider class rather than single widget ids, so updateAppWidget replaces the
     * views of every placed instance.
     */
    private val componentName = ComponentName(context, BookkeepingDaysWidget::class.java)

    override fun getWidgetKey(): String {
        return "小组件_记账日历_小号"
    }

    /**
     * Wires both click targets even though the texts are cleared. It uses bean?.navLink because
     * the bean may be null in this state.
     */
    fun updateReset() {
        val remoteViews = RemoteViews(context.packageName, R.layout.app_widget_layout_bookkeeping_days)

        with(remoteViews) {
            setTextViewText(R.id.app_widget_bookkeeping_days_year_tv, "")
            setTextViewText(R.id.app_widget_bookkeeping_days_month_tv, "")
            setTextViewText(R.id.app_widget_bookkeeping_days_day_tv, "")
            setTextViewText(R.id.app_widget_bookkeeping_days_total_day_tv, "0")

            setViewVisibility(R.id.app_widget_bookkeeping_days_divider_iv, View.GONE)
            setViewVisibility(R.id.app_widget_bookkeeping_days_first_desc_tv, View.GONE)
            setViewVisibility(R.id.app_widget_bookkeeping_days_second_desc_tv, View.GONE)

            setViewVisibility(R.id.app_widget_bookkeeping_days_content_rl, View.VISIBLE)
            setViewVisibility(R.id.app_widget_bookkeeping_days_add_trans_iv, View.VISIBLE)
            setViewVisibility(R.id.app_widget_bookkeeping_days_preview_rl, View.GONE)

            // Read when the widget is drawn, so the add button's gate reflects the book selected
            // at render time, not at tap time.
            val accountBookVo = AccBookHelper.getCurrentAccountBook()
            // Uses getStatsPendingIntent, which is gated by isAddTransUnsupported and, when
            // allowed, navigates with code 2.
            setOnClickPendingIntent(R.id.app_widget_bookkeeping_days_add_trans_iv, getStatsPendingIntent(context, accountBookVo, 2))
            setOnClickPendingIntent(R.id.app_widget_bookkeeping_days_root_fl, getNavPendingIntent(context, 5, bean?.navLink))

        }

        appWidgetManager.updateAppWidget(componentName, remoteViews)
    }

    fun updateContent() {
        // A null bean leaves the widget untouched: nothing is built or pushed.
        if (bean != null) {

            val remoteViews = RemoteViews(context.packageName, R.layout.app_widget_layout_bookkeeping_days)

            with(remoteViews) {
                setTextViewText(R.id.app_widget_bookkeeping_days_year_tv, bean.year)
                // Appends a fixed suffix to the month text; the year and day go in unchanged.
                setTextViewText(R.id.app_widget_bookkeeping_days_month_tv, "${bean.month}月")
                setTextViewText(R.id.app_widget_bookkeeping_days_day_tv, bean.day)
                setTextViewText(R.id.app_widget_bookkeeping_days_total_day_tv, bean.totalDays)

                // The divider is turned on only when all three date parts are non-empty. If any
                // part is empty, this method never sets the divider, so it stays as the layout
                // inflates it.
                if (bean.year.isNotEmpty() && bean.month.isNotEmpty() && bean.day.isNotEmpty()) {
                    setViewVisibility(R.id.app_widget_bookkeeping_days_divider_iv, View.VISIBLE)
                }
                // A GONE view takes no space, so a null or empty description collapses its row.
                // The text is still set on the next lines either way.
                setViewVisibility(R.id.app_widget_bookkeeping_days_first_desc_tv, if (bean.firstDesc.isNullOrEmpty()) View.GONE else View.VISIBLE)
                setViewVisibility(R.id.app_widget_bookkeeping_days_second_desc_tv, if (bean.secondDesc.isNullOrEmpty()) View.GONE else View.VISIBLE)

                setTextViewText(R.id.app_widget_bookkeeping_days_first_desc_tv, bean.firstDesc)
                setTextViewText(R.id.app_widget_bookkeeping_days_second_desc_tv, bean.secondDesc)

                setViewVisibility(R.id.app_widget_bookkeeping_days_content_rl, View.VISIBLE)
                setViewVisibility(R.id.app_widget_bookkeeping_days_add_trans_iv, View.VISIBLE)
                setViewVisibility(R.id.app_widget_bookkeeping_days_preview_rl, View.GONE)

                val accountBookVo = AccBookHelper.getCurrentAccountBook()
                setOnClickPendingIntent(R.id.app_widget_bookkeeping_days_add_trans_iv, getStatsPendingIntent(context, accountBookVo, 2))
                setOnClickPendingIntent(R.id.app_widget_bookkeeping_days_root_fl, getNavPendingIntent(context, 5, bean.navLink))

                // runCatching covers only building and enqueueing the request. Exceptions thrown
                // later inside the target callbacks are not caught here.
                kotlin.runCatching {

                    // Scaled with FILL and given rounded corners of 20dp converted to pixels. The
                    // anonymous target holds remoteViews and writes into it when the load
                    // finishes.
                    Coil.imageLoader(context).enqueue(ImageRequest.Builder(context).f(bean.bgImage)
                            .i(R.drawable.app_widget_bookkeeping_days_bg)
                            .x(DimenUtils.dp2px(context, 147.0f))
                            .scale(Scale.FILL)
                            .transformations(RoundedCornersTransformation(DimenUtils.dp2px(context, 20.0f)))
                            .target(object : Target {
                                override fun onStart(placeholder: Drawable?) {}

                                // The drawable is turned into a bitmap because setImageViewBitmap
                                // takes a bitmap. Pushing here is the first time any of this state
                                // reaches the widget.
                                override fun onSuccess(result: Drawable) {
                                    setImageViewBitmap(R.id.app_widget_bookkeeping_days_bg_iv, result.toBitmap())
                                    appWidgetManager.updateAppWidget(componentName, remoteViews)
                                }

                                // With a null error drawable, neither the image nor the texts set
                                // above are pushed.
                                override fun onError(error: Drawable?) {
                                    if (error != null) {
                                        setImageViewBitmap(R.id.app_widget_bookkeeping_days_bg_iv, error.toBitmap())
                                        appWidgetManager.updateAppWidget(componentName, remoteViews)
                                    }
                                }
                            }).build())

                }.onFailure {
                    // The exception is logged with the class name in the tag and otherwise
                    // ignored.
                    TLog.error("", "MyMoney", "BaseRemoteViewManager_${BookkeepingDaysRemoteViewManager::class.java.name}", it)
                }
            }

        }
    }

    /**
     * Sets only the preview background and visibility. No texts or click targets are set in this
     * state.
     */
    fun updatePreview() {
        val remoteViews = RemoteViews(context.packageName, R.layout.app_widget_layout_bookkeeping_days)

        remoteViews.setImageViewResource(R.id.app_widget_bookkeeping_days_bg_iv, R.drawable.app_widget_preview_bg_white_20dp)
        remoteViews.setViewVisibility(R.id.app_widget_bookkeeping_days_content_rl, View.GONE)
        remoteViews.setViewVisibility(R.id.app_widget_bookkeeping_days_add_trans_iv, View.GONE)
        remoteViews.setViewVisibility(R.id.app_widget_bookkeeping_days_preview_rl, View.VISIBLE)

        appWidgetManager.updateAppWidget(componentName, remoteViews)
    }

    /**
     * Dispatches on the state fixed at construction. Each branch builds and pushes a new
     * RemoteViews.
     */
    override fun update() {
        when (type) {
            WidgetUiState.Reset -> updateReset()
            WidgetUiState.Normal -> updateContent()
            WidgetUiState.Preview -> updatePreview()
        }
    }
}
