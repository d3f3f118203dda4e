/*
 * Specializes the base wheel so the centered item stands out: after each base view update, the
 * child at the current position is marked selected at full size and opacity, while the others
 * shrink and fade by distance. It also overrides the base resource setup so the center and shadow
 * drawables are gradients built from one shared color array, each created only when none is set
 * yet.
 */
package com.beltezo.widget.datepicker

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import com.beltezo.widget.wheelview.WheelView
import kotlin.math.abs
import unnamed.dipToPx

/**
 * 时间选择自定义选择器
 * 调整选中项样式
 */
internal class TimePickerWheelView : WheelView {
    private var itemHeight = dipToPx(context, 40f)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context) : super(context)

    override fun getItemOffset(context: Context): Int {
        return 0
    }

    override fun updateView() {
        // The base update must run first so the children exist; currentItem minus firstItem then
        // maps the current item to its child index.
        super.updateView()
        //定义选中项位置
        val centralItem = currentItem - firstItem
        //遍历显示的所有项
        val childCount = itemsLayout.getChildCount()
        // Example: with currentItem 10 and firstItem 8, child 2 gets scale 1 and alpha 1, children
        // 1 and 3 get scale 0.78 and alpha 0.56, and children 0 and 4 get scale 0.78 and alpha
        // 0.1.
        for (index in 0 until childCount) {
            //调整选中项字体的大小
            if (index == centralItem) {
                itemsLayout.getChildAt(index).isSelected = true
                itemsLayout.getChildAt(index).scaleX = 1f
                itemsLayout.getChildAt(index).scaleY = 1f
            } else {
                itemsLayout.getChildAt(index).isSelected = false
                itemsLayout.getChildAt(index).scaleX = 0.78f
                itemsLayout.getChildAt(index).scaleY = 0.78f
            }

            //调整非选中项透明度
            if (index == centralItem) {
                itemsLayout.getChildAt(index).alpha = 1f
            } else if (abs(index - centralItem) == 1) {
                itemsLayout.getChildAt(index).alpha = 0.56f
            } else {
                itemsLayout.getChildAt(index).alpha = 0.1f
            }
        }
    }

    override fun initResources() {
        // The null checks keep any drawable already assigned, so repeated calls do not replace
        // existing ones.
        if (centerDrawable == null) {
            centerDrawable = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors)
        }
        if (topShadow == null) {
            topShadow = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors)
        }
        if (bottomShadow == null) {
            bottomShadow = GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors)
        }
    }

    companion object {
        /**
         * One array feeds all three gradients and is shared by every instance.
         */
        private val colors = intArrayOf(0xffffff, 0xffffff, 0xffffff)
    }
}
