/*
 * Binds one transaction row in a grouped batch-edit list. It casts each node to a
 * SelectableGroupList.TransactionItem and fills the icon, title, amount, optional subtitle and
 * conversion text, checkbox image and divider. It also sets a row click. The click finds the row's
 * group header in the adapter's data, asks provider for the group and item indexes, and reports
 * them to listener.
 */
package unnamed

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenlanix.lib.base.R as BaseR
import com.beltezo.biz.supertrans.v12.TransBatchEditAdapter
import com.beltezo.trans.R

/**
 * provider is used only on click, to turn a group header and a transaction item into numeric
 * indexes.
 */
class TransEditChildProvider(var provider: SelectableGroupList) : BaseNodeProvider() {
    var selectMode: Boolean = false
    var displayMode: Int = 0
    var listener: TransBatchEditAdapter.BatchEditListener? = null

    override val itemViewType: Int
        get() = 2

    override val layoutId: Int
        get() = R.layout.trans_multi_edit_child_item_layout_v12

    override fun convert(helper: BaseViewHolder, item: BaseNode) {
        val transactionItem = item as SelectableGroupList.TransactionItem

        val selectIv = helper.itemView
            .findViewById<ImageView>(R.id.select_iv)
        val transIconIv = helper.itemView
            .findViewById<ImageView>(R.id.trans_icon_iv)
        val titleTv = helper.itemView
            .findViewById<TextView>(R.id.title_tv)
        val subtitleTv = helper.itemView
            .findViewById<TextView>(R.id.subtitle_tv)
        val amountTv = helper.itemView
            .findViewById<TextView>(R.id.amount_tv)
        val conversionTv = helper.itemView
            .findViewById<TextView>(R.id.conversion_tv)
        val dividerShort = helper.itemView.findViewById<View>(R.id.divider_short)

        // The row is drawn in select style when selectMode is set or when displayMode equals 1.
        // This flag changes both the subtitle text and the icon.
        val isSelectMode = selectMode || displayMode == 1

        val primaryText = transactionItem.getPrimaryText(context)
        val secondaryText = transactionItem.getSecondaryText(context, isSelectMode)
        val titleCompact = transactionItem.getTitleCompact(context)
        val detail = transactionItem.getDetail(context)
        transIconIv.setImageDrawable(transactionItem.getIcon(context, isSelectMode))
        titleTv.text = primaryText
        amountTv.text = titleCompact

        if (TextUtils.isEmpty(secondaryText)) {
            subtitleTv.visibility = View.GONE
        } else {
            subtitleTv.visibility = View.VISIBLE
            subtitleTv.text = secondaryText
        }

        // 换汇明细
        if (TextUtils.isEmpty(detail)) {
            conversionTv.visibility = View.GONE
        } else {
            conversionTv.visibility = View.VISIBLE
            conversionTv.text = detail
        }

        if (transactionItem.isSelected) {
            selectIv.setImageResource(BaseR.drawable.icon_check_box_sel_v12)
        } else {
            selectIv.setImageResource(BaseR.drawable.icon_check_box_nor_v12)
        }
        // The short divider appears between items of a group and is hidden on the group's last
        // item.
        if (transactionItem.isLastInGroup) {
            dividerShort.visibility = View.GONE
        } else {
            dividerShort.visibility = View.VISIBLE
        }

        helper.itemView.setOnClickListener {
            val data = getAdapter()?.data

            // findParentNode gives the adapter position of the item's parent, and the cast below
            // assumes that parent is a GroupHeader. The !! operators throw if the adapter or the
            // position is null.
            val position = getAdapter()?.findParentNode(item)
            val groupHeader = data!![position!!] as SelectableGroupList.GroupHeader
            val categoryIndex = provider.indexOfGroupHeader(groupHeader)
            val index = provider.indexOfItem(categoryIndex, transactionItem)
            // If either index is negative, for example a categoryIndex of -1, no event reaches the
            // listener.
            if (categoryIndex >= 0 && index >= 0) {
                listener?.onRangeChanged(categoryIndex, index)
            }
        }
    }
}
