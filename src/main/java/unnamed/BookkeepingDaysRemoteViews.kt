/*
 * Builds the RemoteViews for the bookkeeping-days home-screen widget and pushes them to every
 * placed instance of BookkeepingDaysWidget, choosing one of three renderings from the
 * WidgetUiState given at construction. Each path inflates the same layout afresh, sets text,
 * visibility and click intents, then calls updateAppWidget with the provider's ComponentName, so
 * each push replaces the whole view tree rather than patching it. Normal mode fills the date, day
 * count and descriptions from the bean, then loads a background image asynchronously and pushes
 * the views from the image callbacks. Reset mode shows blank date fields and a zero count, and
 * preview mode hides the content behind a placeholder panel.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.RemoteViews
import androidx.core.graphics.drawable.toBitmap
import coil.request.ImageRequest
import coil.size.Scale
import coil.transform.RoundedCornersTransformation
import coil.target.Target
import com.beltezo.R
import com.beltezo.biz.appwidget.BookkeepingDaysWidget
import com.beltezo.biz.appwidget.bean.WidgetUiState
import com.beltezo.helper.AccBookHelper

/**
 * type picks the rendering in update; bean may be null, in which case normal mode pushes nothing
 * and reset mode passes a null nav link.
 */
class BookkeepingDaysRemoteViews(
    context: Context,
    type: WidgetUiState,
    bean: AppWidgetOperationBean?
) : AbstractWidgetHelper<AppWidgetOperationBean?>(context, type, bean) {

  /**
   * Targets the provider as a whole, so updateAppWidget applies the views to all of its widget
   * instances at once, not to a single widget id.
   */
  private val componentName = ComponentName(context, BookkeepingDaysWidget::class.java)

  /**
   * Fixed label this widget returns as its source name.
   */
  override fun getFromSource(): String = "小组件_记账日历_小号"

  override fun update() {
    // Any other state falls through without building or pushing views, so the widget keeps
    // whatever it last showed.
    when (type) {
      WidgetUiState.Preview -> {
        updatePreviewViews()
      }
      WidgetUiState.Normal -> {
        updateNormalViews()
      }
      WidgetUiState.Reset -> {
        updateResetViews()
      }
      else -> {
        //do nothing
      }
    }
  }

  /**
   * Blanks the three date fields and sets the count to "0", hides the divider and both
   * descriptions, but keeps the add button and both click targets working.
   */
  private fun updateResetViews() {
    val remoteViews = RemoteViews(context.packageName, R.layout.app_widget_layout_bookkeeping_days)
    remoteViews.setTextViewText(R.id.app_widget_bookkeeping_days_year_tv, "")
    remoteViews.setTextViewText(R.id.app_widget_bookkeeping_days_month_tv, "")
    remoteViews.setTextViewText(R.id.app_widget_bookkeeping_days_day_tv, "")
    remoteViews.setTextViewText(R.id.app_widget_bookkeeping_days_total_day_tv, "0")
    remoteViews.setViewVisibility(R.id.app_widget_bookkeeping_days_divider_iv, View.GONE)
    remoteViews.setViewVisibility(R.id.app_widget_bookkeeping_days_first_desc_tv, View.GONE)
    remoteViews.setViewVisibility(R.id.app_widget_bookkeeping_days_second_desc_tv, View.GONE)
    remoteViews.setViewVisibility(R.id.app_widget_bookkeeping_days_content_rl, View.VISIBLE)
    remoteViews.setViewVisibility(R.id.app_widget_bookkeeping_days_add_trans_iv, View.VISIBLE)
    remoteViews.setViewVisibility(R.id.app_widget_bookkeeping_days_preview_rl, View.GONE)

    // The current account book is resolved here so the add-transaction intent opens against it;
    // reset uses the same codes 2 and 5 as normal mode.
    val currentAccountBook = AccBookHelper.ensureCurrentAccountBook()
    remoteViews.setOnClickPendingIntent(R.id.app_widget_bookkeeping_days_add_trans_iv,
        createReportPendingIntent(context, currentAccountBook, 2))
    remoteViews.setOnClickPendingIntent(R.id.app_widget_bookkeeping_days_root_fl,
        createFunctionPendingIntent(context, 5, bean?.navLink))
    appWidgetManager.updateAppWidget(componentName, remoteViews)
  }

  @SuppressLint("CheckResult")
  private fun updateNormalViews() {
    // Without a bean nothing is built or pushed, and the widget keeps its previous views.
    val operation = bean ?: return

    val remoteViews = RemoteViews(context.packageName, R.layout.app_widget_layout_bookkeeping_days)

    remoteViews.setTextViewText(R.id.app_widget_bookkeeping_days_year_tv, operation.year)
    // The month suffix is appended unconditionally, so an empty month renders as the suffix alone.
    remoteViews.setTextViewText(R.id.app_widget_bookkeeping_days_month_tv, "${operation.month}月")
    remoteViews.setTextViewText(R.id.app_widget_bookkeeping_days_day_tv, operation.day)
    remoteViews.setTextViewText(R.id.app_widget_bookkeeping_days_total_day_tv,
        operation.bookkeepingDays)
    // The divider is made visible only when all three date parts are non-empty; otherwise its
    // visibility is left as the layout declares it.
    if (operation.year.isNotEmpty() && operation.month.isNotEmpty() && operation.day.isNotEmpty()) {
      remoteViews.setViewVisibility(R.id.app_widget_bookkeeping_days_divider_iv, View.VISIBLE)
    }
    // Each description is hidden when null or empty, so an absent line takes no space.
    remoteViews.setViewVisibility(R.id.app_widget_bookkeeping_days_first_desc_tv,
        if (operation.firstDesc.isNullOrEmpty()) {
          View.GONE
        } else {
          View.VISIBLE
        })
    remoteViews.setViewVisibility(R.id.app_widget_bookkeeping_days_second_desc_tv,
        if (operation.secondDesc.isNullOrEmpty()) {
          View.GONE
        } else {
          View.VISIBLE
        })
    remoteViews.setTextViewText(R.id.app_widget_bookkeeping_days_first_desc_tv,
        operation.firstDesc)
    remoteViews.setTextViewText(R.id.app_widget_bookkeeping_days_second_desc_tv,
        operation.secondDesc)
    remoteViews.setViewVisibility(R.id.app_widget_bookkeeping_days_content_rl, View.VISIBLE)
    remoteViews.setViewVisibility(R.id.app_widget_bookkeeping_days_add_trans_iv, View.VISIBLE)
    remoteViews.setViewVisibility(R.id.app_widget_bookkeeping_days_preview_rl, View.GONE)

    val currentAccountBook = AccBookHelper.ensureCurrentAccountBook()
    remoteViews.setOnClickPendingIntent(R.id.app_widget_bookkeeping_days_add_trans_iv,
        createReportPendingIntent(context, currentAccountBook, 2))
    remoteViews.setOnClickPendingIntent(R.id.app_widget_bookkeeping_days_root_fl,
        createFunctionPendingIntent(context, 5, operation.navLink))

    // No updateAppWidget call comes before this point, so the text set above reaches the widget
    // only through onStart or onSuccess; exceptions thrown while building or enqueueing are logged
    // and swallowed.
    kotlin.runCatching {
      ImageLoaderProvider
          .getImageLoader(context)
          .enqueue(
              ImageRequest.Builder(context)
                  .data(operation.imageUrl)
                  .placeholder(R.drawable.app_widget_bookkeeping_days_bg)
                  .size(dipToPx(context, 147.0f))
                  .scale(Scale.FILL)
                  .transformations(RoundedCornersTransformation(dipToPx(context, 20.0f).toFloat()))
                  .target(object : Target {

                    // Replaces the placeholder with the loaded image, already sized to 147 dp,
                    // fill-scaled and rounded to 20 dp corners, then pushes the full views again.
                    override fun onSuccess(drawable: Drawable) {
                      drawable?.let { d ->
                        remoteViews.setImageViewBitmap(R.id.app_widget_bookkeeping_days_bg_iv,
                            d.toBitmap())
                        appWidgetManager.updateAppWidget(componentName, remoteViews)
                      }
                    }

                    // Receives the placeholder drawable before loading starts; pushing it here
                    // shows the new text right away, without waiting for the download.
                    override fun onStart(drawable: Drawable?) {
                      drawable?.let { d ->
                        remoteViews.setImageViewBitmap(R.id.app_widget_bookkeeping_days_bg_iv,
                            d.toBitmap())
                        appWidgetManager.updateAppWidget(componentName, remoteViews)
                      }
                    }

                    // On failure nothing further is pushed, so the placeholder render from onStart
                    // stays on screen.
                    override fun onError(drawable: Drawable?) = Unit
                  })
                  .build())
    }.onFailure {
      // The log tag carries this class's name, which identifies which widget failed.
      LogHelper.logCaught("", "MyMoney", "BaseRemoteViewManager_${BookkeepingDaysRemoteViews::class.java.name}", it)
    }
  }

  /**
   * Shows a white background and the preview panel with content and add button hidden; no click
   * intents are set in this mode.
   */
  private fun updatePreviewViews() {
    val remoteViews = RemoteViews(context.packageName, R.layout.app_widget_layout_bookkeeping_days)

    remoteViews.setImageViewResource(R.id.app_widget_bookkeeping_days_bg_iv,
        R.drawable.app_widget_preview_bg_white_20dp)
    remoteViews.setViewVisibility(R.id.app_widget_bookkeeping_days_content_rl, View.GONE)
    remoteViews.setViewVisibility(R.id.app_widget_bookkeeping_days_add_trans_iv, View.GONE)
    remoteViews.setViewVisibility(R.id.app_widget_bookkeeping_days_preview_rl, View.VISIBLE)
    appWidgetManager.updateAppWidget(componentName, remoteViews)
  }
}
