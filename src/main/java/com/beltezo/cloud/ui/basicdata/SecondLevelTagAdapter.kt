/*
 * Renders an expandable two-level tag list built from ParentItem and AddItem nodes, like the lists
 * AllDataVM produces. A node's itemType of 1 or 2 selects the provider whose itemViewType matches.
 * Both providers inflate the same item_tag layout and style a row by its isSubItem flag. Tapping a
 * ParentItem toggles its expansion, while a tap on an AddItem is passed to itemClickListener for
 * the caller to handle.
 */
package com.beltezo.cloud.ui.basicdata

import android.view.View
import android.widget.ImageView
import coil.load
import com.chad.library.adapter.base.BaseNodeAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.entity.node.BaseExpandNode
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenlanix.lib.base.R.color
import com.zenlanix.lib.base.R.drawable
import com.beltezo.bizbook.R as BizBookR
import com.beltezo.cloud.R
import unnamed.dipToPx

class SecondLevelTagAdapter : BaseNodeAdapter() {

    /**
     * The providers are registered as full-span, so in a grid each row takes the whole width.
     */
    init {
        addFullSpanNodeProvider(ParentItemProvider())
        addFullSpanNodeProvider(AddItemProvider())
    }

    /**
     * Only AddItem taps reach this listener, and while it is null those taps do nothing.
     */
    var itemClickListener: ((AddItem) -> Unit)? = null

    override fun getItemType(data: List<BaseNode>, position: Int): Int {
        // Every node must implement MultiItemEntity or this cast throws. Its type must be 1 or 2
        // so that a registered provider matches it.
        return (data[position] as MultiItemEntity).itemType
    }

    companion object {}

    class ParentItem(
        val itemId: String? = null,
        val title: String = "",
        val iconUrl: String = "",
        var isSubItem: Boolean = false
    ) : BaseExpandNode(), MultiItemEntity {

        init {
            // Groups start collapsed unless a caller sets isExpanded, as loadProjects does for its
            // first group.
            isExpanded = false
        }

        override val itemType: Int = 1

        var children: MutableList<BaseNode> = mutableListOf()

        /**
         * Sub items keep the default empty list, so expanding one reveals nothing.
         */
        override val childNode: MutableList<BaseNode>?
            get() = children
    }

    class AddItem(
        val title: String,
        val parentId: String? = null,
        var isSubItem: Boolean = false
    ) : BaseNode(), MultiItemEntity {
        override val itemType: Int = 2

        /**
         * Returning null makes add rows leaves that have nothing to expand.
         */
        override val childNode: MutableList<BaseNode>?
            get() = null
    }

    inner class AddItemProvider : BaseNodeProvider() {
        override val itemViewType: Int
            get() = 2

        override val layoutId: Int
            get() = R.layout.item_tag

        override fun convert(helper: BaseViewHolder, item: BaseNode) {
            bind(helper, item as AddItem)
        }

        fun bind(helper: BaseViewHolder, item: AddItem) {
            // Add rows always hide the arrow and use the fixed new-sort icon. Only the background
            // differs between sub rows and root rows.
            helper.setText(R.id.titleTv, item.title)
            helper.setImageResource(R.id.iconIv, drawable.icon_category_new_sort)
            val indicatorIv = helper.itemView.findViewById<View>(R.id.indicatorIv)
            indicatorIv.visibility = View.GONE
            if (item.isSubItem) {
                helper.itemView.setBackgroundResource(color.color_sui_cell_pressed)
            } else {
                helper.itemView.setBackgroundResource(color.white)
            }
        }

        override fun onClick(helper: BaseViewHolder, view: View, data: BaseNode, position: Int) {
            if (data is AddItem) {
                itemClickListener?.invoke(data)
            }
        }
    }

    inner class ParentItemProvider : BaseNodeProvider() {

        override val itemViewType: Int
            get() {
                return 1
            }

        override val layoutId: Int
            get() {
                return R.layout.item_tag
            }

        override fun convert(helper: BaseViewHolder, item: BaseNode) {
            bind(helper, item as ParentItem)
        }

        fun bind(helper: BaseViewHolder, item: ParentItem) {
            helper.setText(R.id.titleTv, item.title)
            val iconIv = helper.itemView.findViewById<ImageView>(R.id.iconIv)
            val indicatorIv = helper.itemView.findViewById<ImageView>(R.id.indicatorIv)
            // An empty iconUrl shows the local default icon. Otherwise the URL is loaded, with a
            // fallback drawable shown while loading and on error.
            if (item.iconUrl.isEmpty()) {
                iconIv.load(drawable.icon_category_new_sort)
            } else {
                iconIv.load(item.iconUrl) {
                    placeholder(BizBookR.drawable.default_shop_icon)
                    error(BizBookR.drawable.default_shop_icon)
                }
            }
            // Both branches set padding, arrow visibility and background, because a recycled row
            // may last have been bound to the other kind of ParentItem.
            if (item.isSubItem) {
                dipToPx(context, 18f)
                // Sub rows are indented 30dp on the left, against 16dp for top-level rows.
                helper.itemView.setPadding(
                    dipToPx(context, 30f),
                    0,
                    dipToPx(context, 16f),
                    0
                )
                indicatorIv.visibility = View.GONE
                helper.itemView.setBackgroundResource(color.color_sui_cell_pressed)
            } else {
                helper.itemView.setPadding(dipToPx(context, 16f), 0, dipToPx(context, 16f), 0)
                indicatorIv.visibility = View.VISIBLE
                helper.itemView.setBackgroundResource(color.white)
                // The arrow reflects isExpanded only when the row is bound: up when expanded, down
                // when collapsed.
                if (item.isExpanded) {
                    indicatorIv.setImageResource(drawable.icon_arrow_up_v12)
                } else {
                    indicatorIv.setImageResource(drawable.icon_arrow_down_v12)
                }
            }
        }

        override fun onClick(helper: BaseViewHolder, view: View, data: BaseNode, position: Int) {
            // Any ParentItem tap, sub rows included, toggles expansion at that position.
            getAdapter()?.expandOrCollapse(position)
        }
    }
}
