/*
 * Sticky-header decoration for the cross-book search list that supplies layout, position lookup,
 * spacing and skip rules to StickyHeaderDecoration. The header is measured to the list's width,
 * and the item to pin starts from the first visible position. Non-first parent groups get an 8 dp
 * top gap, and the sticky offset is 10 dp for every group but the first. Drawing is skipped while
 * the first item is fully on screen.
 */
package com.beltezo.biz.home.search.across.adapter

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.beltezo.cloud.ui.widget.transpanel.adapter.StickyHeaderDecoration
import unnamed.AcrossBookSearchParentGroup
import unnamed.dipToPx

class AcrossBookSearchStickyHeaderDecoration(
    val context: Context,
    rv: RecyclerView,
    listener: StickyHeaderDecoration.StickyHeaderAdapter
) : StickyHeaderDecoration(rv, listener) {

    /**
     * Width is forced to the parent's width while height is unspecified, so the header sizes
     * itself to its content. The parent's vertical padding is passed as space already used.
     */
    override fun layoutHeader(parent: ViewGroup, view: View) {
        val widthSize = View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)
        val heightSize = View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED)
        val childWidthSpec = ViewGroup.getChildMeasureSpec(widthSize, 0, view.layoutParams.width)
        val childHeightSpec = ViewGroup.getChildMeasureSpec(
            heightSize, parent.paddingTop + parent.paddingBottom, view.layoutParams.height
        )
        view.measure(childWidthSpec, childHeightSpec)
        val width = view.measuredWidth
        // headerHeight is stored so the base decoration knows how tall the drawn header is.
        headerHeight = view.measuredHeight
        view.layout(0, 0, width, headerHeight)
    }

    override fun findHeaderPosition(parent: RecyclerView, state: RecyclerView.State): Int {
        // Returns -1 when the layout manager is not a LinearLayoutManager.
        return (parent.layoutManager as? LinearLayoutManager)?.findFirstVisibleItemPosition() ?: -1
    }

    override fun getStickyOffset(topPosition: Int, parent: RecyclerView, state: RecyclerView.State): Int {
        // 首组不需要设置间隔
        return if (topPosition == 0) 0 else context.dipToPx(10F)
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // super runs first. A non-first parent-group row then has its top overwritten with 8 dp,
        // replacing whatever top the base set.
        super.getItemOffsets(outRect, view, parent, state)

        val layoutManager = parent.layoutManager
        val adapter = parent.adapter as? AcrossBookSearchAdapter
        if (layoutManager is LinearLayoutManager && adapter != null) {
            val orientation = layoutManager.orientation
            if (orientation == RecyclerView.VERTICAL) {
                val position = parent.getChildAdapterPosition(view)
                if (position in adapter.data.indices) {
                    // 第一项不需要设置间隔
                    if (position != 0 && adapter.data[position] is AcrossBookSearchParentGroup) {
                        outRect.top = context.dipToPx(8F)
                    }
                }
            }
        }
    }

    /**
     * For example, when the list is scrolled to the very top, item 0 is completely visible and
     * nothing is drawn. Once item 0 is partly scrolled off, the sticky copy is drawn.
     */
    override fun shouldSkipDraw(topPosition: Int, parent: RecyclerView, state: RecyclerView.State): Boolean {
        // 第一个header已经完全展示时，不需要绘制header
        return if (topPosition == 0) {
            val isFirstHeaderComplete =
                (parent.layoutManager as? LinearLayoutManager)?.findFirstCompletelyVisibleItemPosition() == 0
            isFirstHeaderComplete
        } else false
    }
}
