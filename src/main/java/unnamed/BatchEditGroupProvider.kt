/*
 * Binds a group header row in a node-tree list. It shows a check box icon for the header's check
 * state, its title, and an up or down arrow for its expanded state. Tapping the arrow area expands
 * or collapses the group through the owning adapter. Tapping the rest of the row reports the
 * header's index in the SelectableGroupList to selectListener. The two clicks use different
 * positions: the adapter position for expanding and collapsing, the list index for selection.
 */
package unnamed

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.beltezo.biz.supertrans.v12.TransBatchEditAdapter
import com.beltezo.trans.R
import com.zenlanix.lib.base.R as BaseR

/**
 * 分组项provider
 */
class BatchEditGroupProvider(var provider: SelectableGroupList) : BaseNodeProvider() {

    var selectListener: TransBatchEditAdapter.BatchEditListener? = null

    override val itemViewType: Int
        get() = 1

    override val layoutId: Int
        get() = R.layout.trans_multi_edit_group_item_layout_v12

    override fun convert(helper: BaseViewHolder, item: BaseNode) {
        // Throws ClassCastException if a node of another type is routed to this provider.
        item as SelectableGroupList.GroupHeader
        val selectIv = helper.itemView.findViewById<ImageView>(R.id.select_iv)
        val titleTv = helper.itemView.findViewById<TextView>(R.id.title_tv)
        val indicatorContainer: View = helper.itemView.findViewById<FrameLayout>(R.id.indicator_container)
        val indicatorIv = helper.itemView.findViewById<ImageView>(R.id.indicator_iv)

        // A checkState other than 1, 2 or 3 sets no icon, so the view keeps whatever image it
        // already had.
        when (item.checkState) {
            2 -> selectIv.setImageResource(BaseR.drawable.icon_check_box_nor_v12)
            1 -> selectIv.setImageResource(BaseR.drawable.icon_check_box_sel_v12)
            3 -> selectIv.setImageResource(BaseR.drawable.icon_check_box_hs_v12)
        }
        titleTv.text = item.title


        if (item.isExpanded) {
            indicatorIv.setImageResource(BaseR.drawable.icon_arrow_up_v12)
        } else {
            indicatorIv.setImageResource(BaseR.drawable.icon_arrow_down_v12)
        }

        indicatorContainer.setOnClickListener {
            // Read at click time so it matches the row's current place after earlier expands or
            // collapses.
            val position = helper.adapterPosition
            if (item.isExpanded == true) {
                //收起
                EventTracker6.logClickEvent("超级流水_批量编辑_段小节_展开")
                getAdapter()?.collapse(position)
            } else { // 展开
                EventTracker6.logClickEvent("超级流水_批量编辑_段小节_收起")
                getAdapter()?.expand(position)
            }
        }

        helper.itemView.setOnClickListener {
            val position = provider.indexOfGroupHeader(item)
            // A negative index means the header is no longer in the list, so the click does
            // nothing.
            if (position < 0) {
                return@setOnClickListener
            }
            selectListener?.onSelectedChanged(position)
        }
    }

}
