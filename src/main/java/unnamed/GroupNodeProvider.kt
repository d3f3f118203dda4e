/*
 * Binds group header rows in a node-tree adapter. Each header shows a tri-state select box, its
 * groupKey as title, and an up or down arrow for its expansion state. Tapping the arrow area
 * toggles expansion through the owning adapter and logs a click event. Tapping the rest of the row
 * asks the TransactionGroupSelector for the group's position and reports it to the listener.
 * Nothing is reported while listener is null.
 */
package unnamed

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.compose.runtime.internal.StabilityInferred

import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenlanix.lib.base.R as BaseR
import com.beltezo.cloud.ui.trans.multiedit.CloudTransBatchEditApapter
import com.beltezo.trans.R

@StabilityInferred(parameters = 0)
class GroupNodeProvider(var provider: TransactionGroupSelector)
    : BaseNodeProvider()
{
    var listener: CloudTransBatchEditApapter.EditListener? = null

    override val itemViewType: Int
        get() = 1

    override val layoutId: Int
        get() = R.layout.trans_multi_edit_group_item_layout_v12

    override fun convert(helper: BaseViewHolder, item: BaseNode)
    {
        // The cast is unchecked, so any other node type bound here throws ClassCastException.
        val itemVal = item as TransactionGroupSelector.GroupHeaderItem

        val selectIv = helper.itemView.findViewById<ImageView>(R.id.select_iv)

        val titleTv = helper.itemView.findViewById<TextView>(R.id.title_tv)

        val indicatorContainer = helper.itemView.findViewById<FrameLayout>(R.id.indicator_container)

        val indicatorIv = helper.itemView.findViewById<ImageView>(R.id.indicator_iv)

        // A selectionState of 1 shows the selected box, 2 the normal box and 3 the hs box. Any
        // other value leaves whatever image the recycled view already had.
        when (itemVal.selectionState) {

            2 -> {
                selectIv.setImageResource(BaseR.drawable.icon_check_box_nor_v12)
            }

            3 -> {
                selectIv.setImageResource(BaseR.drawable.icon_check_box_hs_v12)
            }

            1 -> {
                selectIv.setImageResource(BaseR.drawable.icon_check_box_sel_v12)
            }
        }

        titleTv.text = itemVal.groupKey

        if (itemVal.isExpanded) {

            indicatorIv.setImageResource(BaseR.drawable.icon_arrow_up_v12) // 展开状态-向上箭头

        } else {

            indicatorIv.setImageResource(BaseR.drawable.icon_arrow_down_v12) // 折叠状态-向下箭头
        }

        // Both click listeners are replaced on every bind, so each captures the current item and
        // holder rather than those of an earlier binding.
        indicatorContainer.setOnClickListener { view ->
            onHeaderClick(helper, itemVal, this, view)
        }

        helper.itemView.setOnClickListener { v ->
            onItemClick(this, item, itemVal, v)
        }
    }

    companion object {
        fun onItemClick(nodeProvider: GroupNodeProvider, item: BaseNode, itemVal: TransactionGroupSelector.GroupHeaderItem, view: View) {

            // Only a non-negative position reaches onItemChanged. A negative result is dropped
            // silently.
            val position = nodeProvider.provider.findGroupPosition(item as TransactionGroupSelector.GroupHeaderItem)

            if (position >= 0) {

                val listener = nodeProvider.listener

                listener?.onItemChanged(position, itemVal.label, itemVal.checkedCount)
            }
        }

        fun onHeaderClick(helper: BaseViewHolder, itemVal: TransactionGroupSelector.GroupHeaderItem, nodeProvider: GroupNodeProvider, view: View) {

            // The position is read at click time, so it follows any moves since the bind.
            val position = helper.adapterPosition

            // The branch tests the state before the toggle. An expanded header collapses, while a
            // collapsed one expands and then sends its label and checked count to onCountChanged.
            // A null adapter skips the toggle.
            if (itemVal.isExpanded) {

                EventTracker6.logClickEvent("\u8d85\u7ea7\u6d41\u6c34_\u6279\u91cf\u7f16\u8f91_\u6bb5\u5c0f\u8282_\u5c55\u5f00")

                var adapter = nodeProvider.getAdapter()

                if (adapter != null) {
                    adapter.collapse(position)
                }
            }
            else {

                EventTracker6.logClickEvent("\u8d85\u7ea7\u6d41\u6c34_\u6279\u91cf\u7f16\u8f91_\u6bb5\u5c0f\u8282_\u6536\u8d77")

                val adapter2 = nodeProvider.getAdapter()

                if (adapter2 != null) {
                    adapter2.expand(position)
                }

                val listener = nodeProvider.listener

                listener?.onCountChanged(itemVal.label, itemVal.checkedCount)
            }
        }

    }
}
