/*
 * Adds a top gap above each parent-group row except the first. It applies only to a vertical
 * LinearLayoutManager whose adapter is an AcrossBookSearchAdapter.
 */
package com.beltezo.biz.home.search.across.adapter

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.annotation.Dimension
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import unnamed.AcrossBookSearchParentGroup
import unnamed.dipToPx

class AcrossBookSearchDecoration(
    val context: Context,
    @Dimension(unit = Dimension.DP) private val marginTop: Float
) : RecyclerView.ItemDecoration() {

    /**
     * marginTop is given in dp and is converted through dipToPx each time an offset is computed.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val layoutManager = parent.layoutManager
        val adapter = parent.adapter as? AcrossBookSearchAdapter
        if (layoutManager is LinearLayoutManager && adapter != null) {
            val orientation = layoutManager.orientation
            if (orientation == RecyclerView.VERTICAL) {
                val position = parent.getChildAdapterPosition(view)
                // A view that is not bound reports position -1 (NO_POSITION), which the indices
                // check skips along with any index past the data.
                if (position in adapter.data.indices) {
                    // 第一项不需要设置间隔
                    if (position != 0 && adapter.data[position] is AcrossBookSearchParentGroup) {
                        outRect.top = context.dipToPx(marginTop)
                    }
                }
            }
        }
    }
}
