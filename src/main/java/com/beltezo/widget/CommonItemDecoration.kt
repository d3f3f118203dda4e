/*
 * Draws horizontal divider lines under RecyclerView rows, on top of the child views. The secondary
 * constructor loads the drawable and stores the left inset, the starting index and the last-row
 * flag, which onDrawOver reads on every frame. With the no-argument constructor, divider stays
 * null and nothing is drawn.
 */
package com.beltezo.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.zenlanix.lib.base.R

class CommonItemDecoration() : RecyclerView.ItemDecoration() {

    private var dividerMargin = 0 // 分割线左侧margin
    private var divider: Drawable? = null
    private var fromIndex = 0 // 从第几个开始绘制分割线
    private var drawLast = false // 是否绘制最后一个元素的分割线

    constructor(
        context:
        Context,
        marginRight: Int = 0,
        @DrawableRes dividerRes: Int = R.drawable.recycler_line_divider_v12,
        fromIndex: Int = 0,
        drawLast: Boolean = false
    ) : this() {
        this.dividerMargin = marginRight
        divider = ContextCompat.getDrawable(context, dividerRes)
        this.fromIndex = fromIndex
        this.drawLast = drawLast
    }

    /**
     * Works on the currently attached children, not adapter positions, so fromIndex counts from
     * the first visible child. Rows from fromIndex to the second-to-last get an inset line, and
     * the last child is handled below.
     */
    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight
        divider?.run {
            (fromIndex until parent.childCount - 1)
                .map(parent::getChildAt)
                .forEach {
                    val params = it.layoutParams as RecyclerView.LayoutParams
                    // Example: a bottom of 200, bottomMargin 8 and intrinsicHeight 1 give bounds
                    // from 208 to 209.
                    val top = it.bottom + params.bottomMargin
                    val bottom = top + intrinsicHeight

                    setBounds(left + dividerMargin, top, right, bottom)
                    draw(c)
                }

            // The last row's line spans the full width with no dividerMargin inset, and it is
            // drawn even when fromIndex is past it.
            if (drawLast && parent.childCount > 0) {
                val child = parent.getChildAt(parent.childCount - 1)
                val params = child.layoutParams as RecyclerView.LayoutParams
                val top = child.bottom + params.bottomMargin
                val bottom = top + intrinsicHeight

                setBounds(left, top, right, bottom)
                draw(c)
            }
        }

    }

}
