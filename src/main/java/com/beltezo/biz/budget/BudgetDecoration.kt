/*
 * Adds a 4 dp top gap above each account-title row and above the row at layout position 2, on top
 * of the card offsets set by the base class.
 */
package com.beltezo.biz.budget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.beltezo.widget.v12.decoration.CardDecoration
import unnamed.BaseApplication
import unnamed.BudgetAccountItem
import unnamed.ElapsedClock as BudgetBaseItem
import unnamed.dipToPx

class BudgetDecoration(private val dataList:List<BudgetBaseItem>): CardDecoration() {
    private val topOffset: Int = dipToPx(
        BaseApplication.application,
        4f
    )
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        // The layout position indexes dataList directly, so dataList must match the adapter's list
        // in order and size, or this lookup throws.
        if(dataList[parent.getChildLayoutPosition(view)] is BudgetAccountItem||parent.getChildLayoutPosition(view)==2){
            outRect.top = topOffset
        }
    }
}
