/*
 * Computes card offsets through the base decoration, then overrides them for pinned items of one
 * type, which are looked up by layout position.
 */
package com.beltezo.biz.navtrans.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.beltezo.widget.v12.decoration.CardDecoration
import unnamed.BaseApplication
import unnamed.DayItemList
import unnamed.dipToPx

class TodayDecoration(private val provider: DayItemList) : CardDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)

        val dayItem = provider.getItem(parent.getChildLayoutPosition(view))
        // Pinned items of type 3 get extra spacing above them
        if (dayItem.type == 3 && dayItem.isPinned) {
            // set overwrites all four sides that super filled in, so only a 4dp top offset is
            // left.
            outRect.set(0, BaseApplication.context.dipToPx(4f), 0, 0)
        }
    }

}
