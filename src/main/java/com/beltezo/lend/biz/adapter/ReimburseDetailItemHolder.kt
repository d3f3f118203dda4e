/*
 * Holds the views of a swipeable reimburse detail row: the content cell and the edit and delete
 * areas. Returning contentCell from getSwipeableContainerView makes that cell the view that moves
 * during a swipe.
 */
package com.beltezo.lend.biz.adapter

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.beltezo.trans.R
import com.beltezo.widget.v12.GenericDetailTextCell

private class ReimburseDetailItemHolder(itemView: View) : ReimburseHolder(itemView) {
    val contentCell: GenericDetailTextCell =
        itemView.findViewById(R.id.item_content_cell)
    val editLayout: LinearLayout = itemView.findViewById(R.id.item_swipe_edit)
    val deleteLayout: FrameLayout =
        itemView.findViewById(R.id.item_swipe_delete)
    
    override fun getSwipeableContainerView(): View {
        return contentCell
    }
    
}
