/*
 * Looks up a content cell and edit and delete layouts from the item view when the holder is
 * constructed, and reports the content cell as the swipeable container.
 */
package unnamed

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.beltezo.lend.biz.adapter.ReimburseHolder
import com.beltezo.trans.R
import com.beltezo.widget.v12.GenericDetailTextCell

class SwipeItemHolder(itemView: View) : ReimburseHolder(itemView) {

    /**
     * The lookups run during construction and their types are non-null, so a layout that lacks any
     * of these ids fails as soon as the holder is created.
     */
    val contentCell: GenericDetailTextCell = itemView.findViewById(R.id.item_content_cell)

    val editLayout: LinearLayout = itemView.findViewById(R.id.item_swipe_edit)

    val deleteLayout: FrameLayout = itemView.findViewById(R.id.item_swipe_delete)

    override fun getSwipeableContainerView(): View = contentCell
}
