/*
 * Builds a collapsed header node for one account book, with a fixed set of filter rows created
 * once at construction and handed out as its child nodes. Each row gets this header as its parent
 * and the same filter reference.
 */
package com.beltezo.biz.crossbook.filter

import com.chad.library.adapter.base.entity.node.BaseExpandNode
import com.chad.library.adapter.base.entity.node.BaseNode
import com.beltezo.model.AccountBookVo
import com.beltezo.model.invest.TransFilterVo
import com.beltezo.trans.R

class TransFilterHeaderItem(
    val accountBookVo: AccountBookVo,
    val filter: TransFilterVo,
) : BaseExpandNode() {


    /**
     * Filled only in init, so the row set reflects the book at construction time.
     */
    private val childItems: MutableList<BaseNode> = mutableListOf()
    init {
        // Starts collapsed, so the rows appear only after the header is expanded.
        isExpanded = false
        // A simple book (an online book, occasion 3, 5 or 8, as CrossBookTransHelper tells them
        // apart) gets three rows and any other book gets nine. The order of the adds is the
        // display order.
        if (accountBookVo.hasSpecialOccasion()) {
            childItems.add(TransFilterItem(this, filter, "时间", R.drawable.icon_time2_v12))
            childItems.add(TransFilterItem(this, filter, "分类", R.drawable.icon_category_v12))
            childItems.add(TransFilterItem(this, filter, "账户", R.drawable.icon_account_v12))
        } else {
            childItems.add(TransFilterItem(this, filter, "流水类型", R.drawable.icon_category_v12))
            childItems.add(TransFilterItem(this, filter, "时间", R.drawable.icon_time2_v12))
            childItems.add(TransFilterItem(this, filter, "分类", R.drawable.icon_category_v12))
            childItems.add(TransFilterItem(this, filter, "账户", R.drawable.icon_account_v12))
            // Type 2 marks the amount-range row and type 3 the remark row, which also has no icon
            // (0); every other row keeps the default type 1.
            childItems.add(TransFilterItem(this, filter, "金额区间", R.drawable.icon_money_range_v12, 2))
            childItems.add(TransFilterItem(this, filter, "商家", R.drawable.icon_shop_v12))
            childItems.add(TransFilterItem(this, filter, "项目", R.drawable.icon_project_v12))
            childItems.add(TransFilterItem(this, filter, "成员", R.drawable.icon_member_v12))
            childItems.add(TransFilterItem(this, filter, "备注", 0, 3))
        }
    }

    override val childNode: MutableList<BaseNode>?
        get() = childItems
}
