/*
 * Builds a horizontal banner row entirely in code that leads to the account book upgrade screen.
 * The row is an 18dp spacer, a 20dp plus icon, a 16dp spacer, and a weighted vertical column
 * holding a title and a full-width image. setViewItemType looks the item type up in a fixed map to
 * fill the title, image and report ID. Types missing from the map leave the view unchanged. Clicks
 * are throttled, log an event that embeds reportID, and open MigrateBookActivity for the current
 * book.
 */
package com.beltezo.biz.main.v12.bottomboard.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.ContextCompat
import com.beltezo.R
import com.beltezo.biz.main.v12.bottomboard.data.FlowBookUpgradeHookData
import com.beltezo.biz.main.v12.bottomboard.data.FlowBookUpgradeHookData.ItemType
import com.beltezo.biz.upgrade.MigrateBookActivity
import com.beltezo.widget.R as WidgetR
import java.util.concurrent.TimeUnit
import unnamed.AccountBookManager
import unnamed.EventTracker6
import com.jakewharton.rxbinding2.view.RxView

@StabilityInferred(parameters = 0)
class BookUpgradeHookWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val titleTv = TextView(context)
    private val iconView = ImageView(context)
    /**
     * Stays empty until setViewItemType finds a mapped type, so an earlier click logs an event
     * with an empty segment in its name.
     */
    private var reportID = ""

    init {
        orientation = HORIZONTAL

        // 设置布局参数
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT, // 宽度占满父容器
            LayoutParams.WRAP_CONTENT  // 高度根据内容调整
        )
        setBackgroundColor((ContextCompat.getColor(context, WidgetR.color.color_surface_FB)))

        // throttleFirst passes the first click and drops any others within the following second,
        // so rapid taps open the activity once.
        RxView.clicks(this)
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                EventTracker6.logClickEvent("首页_自定义首页_账本升级引导_${reportID}_点击")
                // The current book's bookId falls back to an empty string when it is null.
                MigrateBookActivity.start(
                    context,
                    bookId = AccountBookManager.getInstance().currentBook.bookId ?: "",
                    functionCode = "homepageDefined816",
                    sourceFrom = "自定义首页_中部按钮_账本升级引导卡片"
                )
            }

        // 添加左 + 号图标
        val addIcon = ImageView(context).apply {
            setImageResource(R.drawable.icon_add)
            layoutParams = LayoutParams(dpToPx(20), dpToPx(20))
            // ImageView has no gravity, so this sets the gravity of the widget itself
            gravity = Gravity.CENTER_VERTICAL
        }
        // A zero-height view used only as an 18dp left gap before the icon.
        addView(View(context).apply {
            layoutParams  = LayoutParams(dpToPx(18), dpToPx(0))
        })
        addView(addIcon)

        // A 16dp gap between the icon and the text and image column.
        addView(View(context).apply {
            layoutParams  = LayoutParams(dpToPx(16), dpToPx(0))
        })

        val main = LinearLayout(context).apply {
            orientation = VERTICAL
            // A weight of 1 lets the column take whatever width remains after the icon and both
            // spacers.
            layoutParams =
                LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1f).apply {
                    topMargin = dpToPx(10)
                    bottomMargin = dpToPx(10)
                }
            setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    WidgetR.color.color_surface
                )
            )
        }

        // 添加标题
        titleTv.apply {
            // These are LinearLayout.LayoutParams, since the class extends LinearLayout. They give
            // the title a fixed 52dp height with an 18dp start margin.
            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, dpToPx(52)).apply {
                marginStart = dpToPx(18)
            }
            gravity = Gravity.CENTER_VERTICAL
            // Plain textSize is interpreted in sp.
            textSize = 13f
            setTextColor(ContextCompat.getColor(context, WidgetR.color.color_on_surface_AA))
        }
        main.addView(titleTv)

        // 添加图片
        iconView.apply {
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            )
            // With full width and wrap-content height, adjustViewBounds lets the image height
            // follow the drawable's aspect ratio.
            adjustViewBounds = true
            scaleType = ImageView.ScaleType.CENTER_CROP
        }
        main.addView(iconView)
        addView(main)
    }


    /**
     * Scales by display density and truncates toward zero. For example, 18dp at density 2.75 gives
     * 49.5, which becomes 49px.
     */
    private fun dpToPx(dp: Number): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp.toFloat(),
            resources.displayMetrics
        ).toInt()
    }

    fun setViewItemType(type: FlowBookUpgradeHookData.ItemType) {
        val itemData = itemDataMap[type]
        // An unmapped type skips the whole block, keeping the previous title, image and reportID.
        itemData?.let { data ->
            titleTv.text = data.title
            iconView.setImageResource(data.drawable)
            // 设置布局参数
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT, // 宽度占满父容器
                LayoutParams.WRAP_CONTENT  // 高度根据内容调整
            )
            reportID = data.reportID
        }
    }

    companion object {
        /**
         * C05 and C10 share the title 本月收支 but differ in image and report ID, so the logged click
         * name tells them apart.
         */
        private val itemDataMap = mapOf(
            ItemType.C16 to ItemData("日历卡片", R.drawable.img_hook_calendar, "日历"),
            ItemType.C12 to ItemData("二级分类支出饼图", R.drawable.img_hook_pie, "环形图"),
            ItemType.C11 to ItemData("支出对比", R.drawable.img_hook_histogram, "柱形图"),
            ItemType.C05 to ItemData("本月收支", R.drawable.img_hook_line, "折线图"),
            ItemType.C13 to ItemData("账单列表", R.drawable.img_hook_sheet, "表格"),
            ItemType.C10 to ItemData("本月收支", R.drawable.img_hook_bar, "对比条形图")
        )
    }
    /**
     * title fills the text view, drawable is the image resource, and reportID is inserted into the
     * click event name.
     */
    private data class ItemData(val title: String, val drawable: Int, val reportID: String)
}
