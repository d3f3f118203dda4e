package com.beltezo.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class HoriItemDecoration(
    /**
     * 首尾item的padding
     */
    private val edgePadding: Int = 0,
    /**
     * 中间item的padding
     */
    private val middlePadding: Int = 0
): RecyclerView.ItemDecoration(){
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // A view being removed reports -1 and gets middlePadding on both sides.
        val pos = parent.getChildAdapterPosition(view)
        outRect.set(middlePadding,0,middlePadding,0)
        // pos 0 is checked first; in a one-item list that item gets edgePadding on both sides.
        if (pos == 0) {
            outRect.set(edgePadding,0,if (pos == parent.adapter!!.itemCount - 1) edgePadding else middlePadding,0)
        } else if (pos == parent.adapter!!.itemCount - 1) {
            outRect.set(middlePadding,0,edgePadding,0)
        }
    }
}
