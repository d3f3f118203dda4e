/*
 * Node provider for the parent group row in across-book search results. It builds its own
 * AcrossBookSearchParentGroupVH, so both convert overloads can cast the holder to that type. A
 * full bind calls bindItem. A partial bind with payload 1001 only calls updateExpandState, and any
 * other payload is ignored.
 */
package unnamed

import android.view.ViewGroup
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.util.getItemView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.beltezo.R
import com.beltezo.biz.home.search.across.adapter.holder.AcrossBookSearchParentGroupVH

class AcrossBookSearchParentGroupProvider : BaseNodeProvider() {
    override fun convert(helper: BaseViewHolder, item: BaseNode) {
        // A node of any other class that reaches this provider throws ClassCastException here.
        val itemData = item as AcrossBookSearchParentGroup
        val holder = helper as AcrossBookSearchParentGroupVH
        holder.bindItem(itemData)
    }

    override fun convert(helper: BaseViewHolder, item: BaseNode, payloads: List<Any>) {
        payloads.forEach {
            when (it) {
                // 局部刷新展开状态
                1001 -> {
                    val itemData = item as AcrossBookSearchParentGroup
                    val holder = helper as AcrossBookSearchParentGroupVH
                    holder.updateExpandState(itemData, false)
                }
            }
        }
    }

    /**
     * The owning node adapter sends nodes to this provider by this type, so no other provider in
     * that adapter may use 1.
     */
    override val itemViewType: Int
        get() = 1

    override val layoutId: Int
        get() = R.layout.item_across_book_search_parent_group

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view = parent.getItemView(layoutId)
        return AcrossBookSearchParentGroupVH(view, context)
    }
}
