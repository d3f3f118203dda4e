/*
 * Builds an expandable list node holding the filter rows for a transaction filter. The node starts
 * collapsed. The constructor fills the child list once, choosing a short or full set of rows from
 * the account book, and childNode exposes that same list.
 */
package unnamed

import com.chad.library.adapter.base.entity.node.BaseExpandNode
import com.chad.library.adapter.base.entity.node.BaseNode
import com.beltezo.model.AccountBookVo
import com.beltezo.model.invest.TransFilterVo
import com.beltezo.trans.R

class TransFilterExpandNode(val accountBook: AccountBookVo, val transFilter: TransFilterVo) : BaseExpandNode() {
    override val childNode: MutableList<BaseNode> get() {
        return childNodes
    }

    /**
     * Declared above init, so the list exists when init adds to it. Moving it below init would
     * leave it null there.
     */
    private val childNodes: MutableList<BaseNode> = ArrayList()

    init {
        isExpanded = false

        // Special-occasion books get only time, category and account rows. Other books get nine
        // rows, including amount range, merchant, project, member and remark.
        if (accountBook.hasSpecialOccasion()) {
            childNodes.add(FilterItem(this, transFilter, "时间", R.drawable.icon_time2_v12))
            childNodes.add(FilterItem(this, transFilter, "分类", R.drawable.icon_category_v12))
            childNodes.add(FilterItem(this, transFilter, "账户", R.drawable.icon_account_v12))
        } else {
            childNodes.add(FilterItem(this, transFilter, "流水类型", R.drawable.icon_category_v12))
            childNodes.add(FilterItem(this, transFilter, "时间", R.drawable.icon_time2_v12))
            childNodes.add(FilterItem(this, transFilter, "分类", R.drawable.icon_category_v12))
            childNodes.add(FilterItem(this, transFilter, "账户", R.drawable.icon_account_v12))
            childNodes.add(FilterItem(this, transFilter, "金额区间", R.drawable.icon_money_range_v12, 2))
            childNodes.add(FilterItem(this, transFilter, "商家", R.drawable.icon_shop_v12))
            childNodes.add(FilterItem(this, transFilter, "项目", R.drawable.icon_project_v12))
            childNodes.add(FilterItem(this, transFilter, "成员", R.drawable.icon_member_v12))
            // The remark row passes 0 in place of a drawable resource.
            childNodes.add(FilterItem(this, transFilter, "备注", 0, 3))
        }
    }
}
