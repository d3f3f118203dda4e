/*
 * Adapts a WheelView for panel pickers. Items sit with zero offset, and the center and edge
 * drawables are fully transparent gradients. The item at the current position is drawn larger and
 * in the stronger surface color, while the others are smaller and dimmer. Each redraw can also
 * pass every item view and its selected flag to onUpdateView. Touches go straight to the scroller,
 * and the parent is kept from intercepting them.
 */
package com.beltezo.cloud.ui.widget.transpanel.widget

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.beltezo.cloud.R
import com.beltezo.widget.wheelview.WheelView

open class PanelCommonWheelView : WheelView {

    /**
     * All three stops have zero alpha, so every gradient built from them draws nothing visible.
     */
    private val gradientColors = intArrayOf(0x00ffffff, 0x00ffffff, 0x00ffffff)
    var onUpdateView: ((View, Boolean) -> Unit)? = null
    /**
     * Set to true on every dispatched touch; this class never resets it.
     */
    var scrollByUser = false

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(
        context, attrs, defStyle
    )

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?) : super(context)

    override fun getItemOffset(context: Context): Int {
        return 0
    }

    override fun initResources() {
        // Each drawable is created only while it is null, so one that already exists is kept.
        if (centerDrawable == null) {
            centerDrawable = GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                gradientColors
            )
        }
        if (topShadow == null) {
            topShadow = GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                gradientColors
            )
        }
        if (bottomShadow == null) {
            bottomShadow = GradientDrawable(
                GradientDrawable.Orientation.BOTTOM_TOP,
                gradientColors
            )
        }
    }

    override fun updateView() {
        super.updateView()
        // 当前选中项在布局中的位置，选中项放大高亮
        val offset = currentItem - firstItem
        for (i in 0 until itemsLayout.childCount) {
            // Each child must be a LinearLayout holding a contentTv text view; otherwise the cast
            // or the text calls fail.
            val textView = (itemsLayout.getChildAt(i) as LinearLayout).findViewById<AppCompatTextView>(R.id.contentTv)
            if (i == offset) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                textView.setTextColor(
                    ContextCompat.getColor(
                        context,
                        com.beltezo.widget.R.color.color_on_surface
                    )
                )
            } else {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                textView.setTextColor(
                    ContextCompat.getColor(
                        context,
                        com.beltezo.widget.R.color.color_on_surface_80
                    )
                )
            }
            // The callback runs after the default styling, so it can override size or color for
            // each item.
            if (null != onUpdateView) {
                onUpdateView?.invoke(
                    itemsLayout.getChildAt(i) as LinearLayout,
                    i == offset
                )
            }
        }
        // Changing text sizes alters measured heights, so a new layout pass is requested.
        requestLayout()
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Any touch marks the scroll as user-driven, including a plain tap.
        scrollByUser = true
        // 按下或移动时禁止父布局拦截触摸
        when (ev?.action) {
            MotionEvent.ACTION_DOWN -> parent.requestDisallowInterceptTouchEvent(true)
            MotionEvent.ACTION_MOVE -> parent.requestDisallowInterceptTouchEvent(true)
        }
        // The event skips the base dispatch and goes straight to the scroller, whose result
        // decides whether the gesture is consumed.
        return scroller.onTouchEvent(ev)
    }
}
