/*
 * Drives the super transaction list as a tree adapter: the base node adapter flattens the nodes of
 * a TransactionSectionAdapter, and each row is drawn by the provider whose itemViewType equals the
 * node's itemType. Rows run from the header board and card summaries, through the collapsible
 * year, month, time, category, hour and account-book groups, down to single transaction rows.
 * Expand and collapse go through expandAndTrack and collapseAndTrack, which record group keys in
 * expandedKeys so that filterExpandedNodes can re-open the same groups when dataProvider is
 * replaced. Assigning dataProvider or adData runs refreshBudgetCard, which, while an ad controller
 * is set, inserts one ListItem after the fifth transaction of the first transaction group (when
 * that group has at least five) and afterwards only rebinds that row. The display flags and
 * template fields are read inside the providers' convert calls, so a change shows once the
 * affected rows are rebound.
 */
package com.beltezo.biz.supertrans.v12

import android.text.TextUtils
import android.util.Pair
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.IntRange
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseNodeAdapter
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.util.getItemView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenlanix.lib.base.R as BaseR
import com.beltezo.biz.supertrans.v12.widget.SuperTransPageViewLayout
import com.beltezo.biz.supertrans.v12.widget.TotalGroupCategoryItemView
import com.beltezo.biz.supertrans.v12.widget.TotalGroupHourItemView
import com.beltezo.biz.supertrans.v12.widget.TotalGroupTimeItemView
import com.beltezo.biz.supertrans.v12.widget.TotalGroupYearItemView
import com.beltezo.biz.supertrans.v12.widget.TransGroupView45H
import com.beltezo.biz.supertrans.v12.widget.TransGroupView45HDetail
import com.beltezo.biz.supertrans.v12.widget.TransItemView
import com.beltezo.book.db.model.TransactionVo
import com.beltezo.trans.R
import com.beltezo.vendor.router.MRouter
import com.beltezo.widget.AdWrapperView
import com.beltezo.widget.CommonTopBoardLayout
import com.beltezo.widget.LineBarView
import com.beltezo.widget.R as WidgetR
import com.beltezo.widget.SuperTransFilterConditionsLayout
import unnamed.AdViewController
import unnamed.AppContextHolder3
import unnamed.BalanceCardItem
import unnamed.BaseApplication
import unnamed.BaseListItem
import unnamed.RemainCostHelper
import unnamed.EventTracker6
import unnamed.HourGroupItem
import unnamed.ListItem
import unnamed.LongIdRegistry
import unnamed.MoneyFormatUtil
import unnamed.ProjectPairList
import unnamed.StyleFourItem
import unnamed.SummaryListItem
import unnamed.TimeGroup
import unnamed.TimeGroupFilterItem
import unnamed.TransNavUtils
import unnamed.TransactionListItem
import unnamed.TransactionSectionAdapter
import unnamed.YearGroup
import unnamed.YearGroupItem
import unnamed.AccountBookGroupItem
import unnamed.CategoryGroupItem
import unnamed.WidgetManager
import unnamed.dipToPx

import java.util.ArrayList
import java.util.Calendar
import java.util.Date

/**
 * 超级流水主列表 Adapter。
 *
 * 数据来自 [dataProvider]；切换数据源时会按 [expandedKeys] 恢复节点的展开状态后刷新。
 */
class SuperTransMainAdapter(dataProvider: TransactionSectionAdapter) :
    BaseNodeAdapter(dataProvider.nodes) {

    /**
     * Source of the tree. Assigning it replaces the whole list. Nodes are first re-expanded from
     * expandedKeys using the current periodType, so periodType should already hold the value for
     * the new data. Then the ad-group tracking is reset and refreshBudgetCard runs.
     */
    var dataProvider: TransactionSectionAdapter = dataProvider
        set(value) {
            field = value
            setNewInstance(filterExpandedNodes(value.nodes).toMutableList())
            // Reset before refreshBudgetCard so that it does not rebind a ListItem inside the old
            // tree; with adData set, the refresh then searches the new nodes from scratch.
            hasTransItems = false
            txGroupNode = null
            refreshBudgetCard()
        }
    /**
     * Group into whose children attachTransGroup inserted the ListItem. It is null until such a
     * group is found and again after dataProvider changes. refreshBudgetCard rebinds this group's
     * child at index 5.
     */
    private var txGroupNode: BaseNode? = null
    /** 长按流水的监听器 */
    var itemLongClickListener: ItemLongClickListener? = null
    /** Header 筛选条件点击回调 */
    var filterListener: FilterClickListener? = null
    /** 模板 id */
    var templateId: Long = -1
    /** 模板类型 */
    var templateType: Int = 0
    /** 周期类型 */
    var periodType: Int = 7
    /** 筛选条件 id */
    var filterId: Long = 0L

    /** 是否隐藏趋势页 */
    var hideTrendPage: Boolean = true
    /** 子分组首项是否高亮 */
    val groupHighlightEnabled: Boolean = true
    /** 是否显示流水详情 */
    var showTransDetail: Boolean = true
    /** 是否显示筛选条件栏 */
    var showFilterBar: Boolean = true
    /** 是否显示预算卡片 */
    var showBudget: Boolean = true
    /** 是否显示标签 */
    var showTags: Boolean = true

    /** 是否显示头部的看板区域，设置后自动 notifyItemChanged(0) */
    var headerVisible: Boolean = false
        set(value) {
            field = value
            notifyItemChanged(0)
        }
    /** 已展开节点的 key，用于刷新数据后恢复展开状态 */
    private var expandedKeys: ArrayList<String> = arrayListOf()
    /** 是否只读（不响应流水点击） */
    var readOnly: Boolean = false
    /** 是否来自跨账本报表 */
    var crossBook: Boolean = false
    /** 关闭预算卡片时的回调 */
    var closeAdCallback: (() -> Unit)? = null

    /**
     * Ad controller. Setting it runs refreshBudgetCard, including when the ad card's close handler
     * sets it to null. A non-null value also turns off the index-1 highlight in isHighlightEnabled
     * and makes the ad card visible on its next bind.
     */
    var adData: AdViewController? = null
        set(value) {
            field = value
            refreshBudgetCard()
        }
    /**
     * Set by attachTransGroup as soon as it meets the first group whose first child is a
     * transaction, whether or not a ListItem was inserted. While it is true, attachTransGroup
     * inserts nothing more.
     */
    private var hasTransItems: Boolean = false

    /**
     * getItemType returns the node's itemType, so each node is drawn by the provider declaring the
     * same number: header 7, card bill 11, balance 12, simple group 10, year 1, month 5, sub group
     * 2, category 4, year group 3, hour 8, account book 13, detail 6, no data 9, ad 14.
     */
    init {
        addFullSpanNodeProvider(SuperTransHeaderProvider())
        addFullSpanNodeProvider(CardBillHeaderProvider())
        addFullSpanNodeProvider(BalanceCardProvider())
        addFullSpanNodeProvider(SimpleGroupProvider())
        addFullSpanNodeProvider(YearHeaderProvider())
        addFullSpanNodeProvider(MonthGroupProvider())
        addFullSpanNodeProvider(SubGroupProvider())
        addFullSpanNodeProvider(CategoryGroupProvider())
        addFullSpanNodeProvider(YearGroupProvider())
        addFullSpanNodeProvider(HourGroupProvider())
        addFullSpanNodeProvider(AccountBookProvider())
        addFullSpanNodeProvider(TransDetailProvider())
        addFullSpanNodeProvider(NoDataProvider())
        // 广告卡片与其他列表项一样占满整行
        addFullSpanNodeProvider(AdWrapperProvider())
    }

    /**
     * 筛选 id 非 0 或周期类型为 1 时视为有筛选。
     */
    private fun hasActiveFilter(): Boolean {
        // Detail rows pass this to the account-span builder and to bindIcon.
        return filterId != 0L || periodType == 1
    }

    /**
     * Decides the gradient background for the group row at data index 1. It holds only when
     * templateType is not 7, the budget card is off and no ad controller is set. SubGroupProvider
     * uses groupHighlightEnabled instead.
     */
    private fun isHighlightEnabled(): Boolean =
        templateType != 7 && !showBudget && adData == null

    /**
     * When templateType is 9, the group rows take their income and payout labels from fixed string
     * resources instead of the item's own label fields.
     */
    private fun isTimeLabelMode(): Boolean = templateType == 9

    /**
     * Every node in the flattened list must be a BaseListItem; any other node makes this cast
     * throw.
     */
    override fun getItemType(data: List<BaseNode>, position: Int): Int {
        return (data[position] as BaseListItem).itemType
    }

    /**
     * Exact comparison with the sentinel -99999.99. When an amount matches, the card providers
     * show "--" instead of a formatted amount.
     */
    private fun isEmptyAmount(amount: Double): Boolean = -99999.99 == amount

    /** 月视图下，判断 [node] 的下一个节点是否为带 tag 的流水。 */
    private fun hasNextWithNote(node: BaseNode): Boolean {
        // Answers only in month view. The node's index comes from a linear search of the flattened
        // data. If the node is missing or is the last row, the result is false; otherwise it is
        // true only if the next row is a TransactionListItem with a non-empty tag.
        if (!dataProvider.isMonthType) return false
        return data.indexOf(node).takeIf { it >= 0 }?.let { nodeIndex ->
            if (nodeIndex < data.size - 1) {
                (data[nodeIndex + 1] as? TransactionListItem)?.takeIf {
                    !TextUtils.isEmpty(it.tag)
                } != null
            } else {
                false
            }
        } ?: false
    }

    /** 非月视图下，判断 [node] 的下一个节点是否为带 extra 的流水。 */
    private fun hasNextWithTag(node: BaseNode): Boolean {
        // Mirror of hasNextWithNote for non-month view, testing the next row's extra instead of
        // its tag. Because the two guards are opposite, at most one of the pair can return true
        // for a given state.
        if (dataProvider.isMonthType) return false
        return data.indexOf(node).takeIf { it >= 0 }?.let { nodeIndex ->
            if (nodeIndex < data.size - 1) {
                (data[nodeIndex + 1] as? TransactionListItem)?.takeIf {
                    !TextUtils.isEmpty(it.extra)
                } != null
            } else {
                false
            }
        } ?: false
    }

    /**
     * Replaces the header config on the current provider and rebinds position 0, where the header
     * row sits. SuperTransHeaderProvider rebuilds the top board and the budget card from this
     * config.
     */
    fun setHeaderData(d: TransactionSectionAdapter.FilterConfig) {
        dataProvider.headerFilter = d
        notifyItemChanged(0)
    }

    /**
     * Invoked when the filter conditions view in the header is clicked.
     */
    fun interface FilterClickListener {
        fun onFilterClick()
    }

    /**
     * Receives the detail row's holder on a long press. The row's own listener consumes the event
     * whatever this returns.
     */
    fun interface ItemLongClickListener {
        fun onItemLongClick(viewHolder: ExtensionViewHolder): Boolean
    }

    /**
     * 找到首个以流水为子节点的分组并记录；其子节点不少于 5 个时，在第 5 个之后插入一个 [ListItem]。
     * 遇到非 [BaseListItem] 节点时停止查找。
     */
    fun attachTransGroup(originList: List<BaseNode>): Boolean {
        // Depth-first walk in list order. It stops at the first node that is not a BaseListItem,
        // so later nodes in that list are not searched. It returns true only when a transaction
        // group was found in this subtree.
        for (node in originList) {
            if (node !is BaseListItem) {
                break
            }
            // The first group whose first child is a TransactionListItem claims the slot, even
            // with fewer than five children. In that case hasTransItems is set, nothing is
            // inserted and txGroupNode stays null.
            if (!hasTransItems && !node.childNode.isNullOrEmpty() && node.childNode!![0] is TransactionListItem) {
                hasTransItems = true
                // Example: a group with 7 transactions gets the ListItem at child index 5, right
                // after the fifth transaction, and then has 8 children. refreshBudgetCard later
                // reads index 5 to find it.
                if (node.childNode!!.size >= 5) {
                    txGroupNode = node
                    val newNode = ListItem()
                    val trans = node.childNode!![4] as TransactionListItem
                    // isChecked is the flag TransDetailProvider shows as the row's bottom spacing,
                    // and here it moves from the fifth transaction to the new node. The notified
                    // range starts one row above the fifth transaction and covers two rows: that
                    // row and the fifth transaction. It runs before the insertion, so the
                    // positions refer to the list as it was.
                    if (trans.isChecked) {
                        trans.isChecked = false
                        newNode.selected = true
                        notifyItemRangeChanged(getItemPosition(node.childNode!![4]) - 1, 2)
                    }
                    // Runs after the notify above, so that notify's positions still refer to the
                    // list before this insertion.
                    nodeAddData(node, 5, newNode)
                }
                return true
            }
            // A node that is not itself the transaction group is searched through its children,
            // and the first true result ends the whole walk.
            node.childNode?.let { childList ->
                if (childList.isNotEmpty() && attachTransGroup(childList)) return true
            }
        }
        return false
    }

    fun refreshBudgetCard() {
        // Without an ad controller, nothing is inserted or removed. An existing ListItem is only
        // rebound, so its row is redrawn with adData now null.
        if (adData == null) {
            if (hasTransItems) {
                val groupNode = txGroupNode
                if (groupNode != null) {
                    // Reads the child at index 5, where attachTransGroup placed the ListItem; the
                    // type check skips the notify if another node sits there.
                    if (groupNode.childNode?.size!! >= 5) {
                        if (groupNode.childNode?.get(5) is ListItem) {
                            notifyItemChanged(getItemPosition(groupNode.childNode!![5]))
                        }
                    }
                }
            }
            return
        }
        // With an ad controller and a recorded group, the ListItem already exists and is only
        // rebound.
        val groupNode = txGroupNode
        if (groupNode != null) {
            notifyItemChanged(getItemPosition(groupNode.childNode!![5]))
            return
        }
        // No group is recorded yet, so the flag is cleared. This lets attachTransGroup search the
        // current provider's nodes and insert the ListItem.
        hasTransItems = false
        attachTransGroup(dataProvider.nodes)
    }

    /**
     * Switches accessibility for the copy, edit and delete swipe views of a detail row. Holders of
     * other rows, and rows lacking one of these views, are left unchanged.
     */
    fun updateHolderAccessibility(holder: RecyclerView.ViewHolder, importantForAccessibility: Boolean) {
        if (holder is ExtensionViewHolder) {
            // 复制
            holder.itemView.findViewById<View>(R.id.item_copy_ly)?.importantForAccessibility =
                if (importantForAccessibility) View.IMPORTANT_FOR_ACCESSIBILITY_YES else View.IMPORTANT_FOR_ACCESSIBILITY_NO
            // 编辑
            holder.itemView.findViewById<View>(R.id.item_edit_ly)?.importantForAccessibility =
                if (importantForAccessibility) View.IMPORTANT_FOR_ACCESSIBILITY_YES else View.IMPORTANT_FOR_ACCESSIBILITY_NO
            // 删除
            holder.itemView.findViewById<View>(R.id.item_delete_fl)?.importantForAccessibility =
                if (importantForAccessibility) View.IMPORTANT_FOR_ACCESSIBILITY_YES else View.IMPORTANT_FOR_ACCESSIBILITY_NO
        }
    }

    /**
     * 按 [expandedKeys] 恢复 [originList] 中节点的展开状态；部分周期类型需要处理两层。
     */
    fun filterExpandedNodes(originList: List<BaseNode>): List<BaseNode> {
        // With no tracked keys, the original list is returned as is, not as a copy.
        if (expandedKeys.size == 0) {
            return originList
        }
        return when (periodType) {
            // These period types run expandTrackedNodes on the top level and then on each node's
            // children. Each pass only touches the nodes in the list it is given.
            1, 9, 11, 5, 6, 7 -> {
                val tempList = expandTrackedNodes(originList)
                // The list returned for the children is dropped, because isExpanded is set on the
                // child node objects in place. Levels below the children are not visited.
                tempList.forEach { node -> node.childNode?.let { expandTrackedNodes(it) } }
                tempList
            }
            else -> {
                expandTrackedNodes(originList)
            }
        }
    }

    /** 折叠节点并从 [expandedKeys] 中移除。 */
    fun collapseAndTrack(@IntRange(from = 0L) position: Int): Int {
        // Negative positions return 0 without touching the adapter. This covers the -1 that a
        // stale holder's adapterPosition can give the providers' click handlers.
        if (position < 0) {
            return 0
        }
        // A position past the end skips key tracking but is still passed to the base collapse.
        if (position < data.size) {
            val node = data[position]
            if (node is BaseListItem) {
                expandedKeys.remove(node.key)
                // Only collapses at groupLevel 0 are logged, with the cross-book event name when
                // crossBook is set.
                if (node.groupLevel == 0) {
                    if (crossBook) {
                        EventTracker6.logClick("跨账本报表_流水列表_收起")
                    } else {
                        EventTracker6.logClick("超级流水_流水列表_收起")
                    }
                }
            }
        }
        // Returns the base adapter's collapse result once the key has been untracked.
        return collapse(position)
    }

    /** 展开节点并记录到 [expandedKeys]。 */
    fun expandAndTrack(position: Int): Int {
        if (position < 0) {
            return 0
        }
        if (position < data.size) {
            val node = data[position]
            if (node is BaseListItem) {
                // expandedKeys is a plain list, so the same key can be added more than once; each
                // collapseAndTrack call removes one entry.
                expandedKeys.add(node.key)
                if (node.groupLevel == 0) {
                    if (crossBook) {
                        EventTracker6.logClick("跨账本报表_流水列表_展开")
                    } else {
                        EventTracker6.logClick("超级流水_流水列表_展开")
                    }
                }
            }
        }
        return expand(position)
    }

    /**
     * Builds a new list holding the same node objects in the same order. A tracked, collapsed
     * BaseListItem is switched to expanded in place. Nodes whose key is not tracked keep their
     * state, so nothing is collapsed here, and only the given level is visited.
     */
    fun expandTrackedNodes(originList: List<BaseNode>): ArrayList<BaseNode> {
        val resultList = ArrayList<BaseNode>()
        for (node in originList) {
            if (node is BaseListItem) {
                if (expandedKeys.contains(node.key) && !node.isExpanded) {
                    node.isExpanded = true
                    resultList.add(node)
                } else {
                    resultList.add(node)
                }
            } else {
                resultList.add(node)
            }
        }
        return resultList
    }

    /** 列表头部：顶部看板、筛选条件、趋势页、预算卡片与提示 */
    inner class SuperTransHeaderProvider : BaseNodeProvider() {
        /**
         * Matches the itemType of the ProjectPairList node the header is bound from.
         */
        override val itemViewType: Int get() = 7
        override val layoutId: Int get() = R.layout.super_trans_main_adapter_header_view

        override fun convert(helper: BaseViewHolder, item: BaseNode) {
            val dd = item as ProjectPairList
            val pageLayout = helper.itemView.findViewById<SuperTransPageViewLayout>(R.id.page_view)
            val emptyViewGroup = helper.itemView.findViewById<View>(R.id.list_view_empty_tips_ly)
            // INVISIBLE, unlike GONE, keeps the board's space in the layout while the header is
            // hidden.
            if (headerVisible) {
                pageLayout.visibility = View.VISIBLE
            } else {
                pageLayout.visibility = View.INVISIBLE
            }

            pageLayout.fromCrossBook = crossBook
            bindTopBoard(pageLayout, dataProvider.headerFilter)

            // 只会创建一个 SuperTransFilterConditionsLayout
            val listItem: SuperTransFilterConditionsLayout
            // The filter view is stored on the page layout, so rebinding the reused header keeps
            // the same view and only replaces its data and click listener.
            if (pageLayout.topRightView == null) {
                listItem = SuperTransFilterConditionsLayout(context)
                pageLayout.topRightView = listItem
            } else {
                listItem = pageLayout.topRightView as SuperTransFilterConditionsLayout
            }
            listItem.setFilterConditionData(dd.pairs)
            // The click notifies filterListener and logs the top-panel event.
            listItem.setOnClickListener {
                filterListener?.onFilterClick()
                EventTracker6.logClick("超级流水首页_筛选条件_上面板")
            }
            if (showFilterBar) {
                listItem.visibility = View.VISIBLE
            } else {
                listItem.visibility = View.GONE
            }

            // 趋势图
            pageLayout.bindTrendData(dataProvider.headerFilter.template)
            pageLayout.setHideTrendPage(hideTrendPage)

            val root = helper.itemView
            // 预算卡片
            bindBudgetCard(root, dd)

            // 顶部提示，位置 id 由模板类型决定
            val tipView = helper.itemView.findViewById<TransTopTipViewV12>(R.id.trans_tip_view)
            // templateType 6, 7 and 8 map to location ids 2, 3 and 4. Any other type leaves the
            // tip view's location and visibility as the layout or an earlier bind set them.
            val locationId = when (templateType) {
                6 -> 2
                7 -> 3
                8 -> 4
                else -> 0
            }
            if (locationId != 0) {
                tipView.locationId = locationId
                if (tipView.hasMessage) tipView.visibility = View.VISIBLE else tipView.visibility = View.GONE
            }

            // The empty-list tips follow dataProvider.isExpanded, the same rule the balance and
            // card-bill headers use.
            if (dataProvider.isExpanded) {
                emptyViewGroup.visibility = View.VISIBLE
            } else {
                emptyViewGroup.visibility = View.GONE
            }
        }

        /**
         * Shows the card only when showBudget is on, the pair list marks the budget visible and
         * the header config is an AmountFilterConfig; in every other case the card is hidden.
         */
        fun bindBudgetCard(root: View, dd: ProjectPairList) {
            val clBudgetContainer = root.findViewById<View>(R.id.budget_cl)
            val tvTitle = root.findViewById<TextView>(R.id.budget_title_tv)
            val tvTotalAmount = root.findViewById<TextView>(R.id.budget_total_tv)
            val ivClose = root.findViewById<ImageView>(R.id.iv_budget_close)

            val tvCurrentLabel = root.findViewById<TextView>(R.id.payout_amount_tv)
            val tvCurrentValue = root.findViewById<TextView>(R.id.payout_amount_label_tv)
            val tvRemainingValue = root.findViewById<TextView>(R.id.reset_amount_tv)
            val tvRemainingLabel = root.findViewById<TextView>(R.id.reset_amount_label_tv)
            val budgetBar = root.findViewById<LineBarView>(R.id.budget_status_lbv)

            if (showBudget && dd.isBudgetVisible &&
                dataProvider.headerFilter is TransactionSectionAdapter.AmountFilterConfig
            ) {
                clBudgetContainer.visibility = View.VISIBLE
                val list = dataProvider.headerFilter as TransactionSectionAdapter.AmountFilterConfig
                val amountA = list.amountA
                val amountB = list.amountB
                // c is amountA minus amountB and fills the current value. Example: amountA 1000
                // and amountB 250 show 1000 as the total, 750 as the current value and 250 as the
                // remaining value.
                val c = amountA - amountB
                tvTitle.text = AppContextHolder3.getContext().getString(R.string.trans_common_res_id_735)
                // A zero amountA puts the card in its set-a-target state: remaining views hidden,
                // prompt texts shown, empty total and a zero bar.
                if (amountA.compareTo(0.0) == 0) {
                    tvRemainingValue.visibility = View.GONE
                    tvRemainingLabel.visibility = View.GONE
                    tvCurrentValue.text =
                        AppContextHolder3.getContext().getString(R.string.super_trans_click_set_target)
                    tvCurrentLabel.text = "点此设置"
                    tvCurrentLabel.setTextColor(
                        AppContextHolder3.getContext().getResources().getColor(BaseR.color.color_h)
                    )
                    tvTotalAmount.text = ""
                    budgetBar.updateProgress(0f, 1f, true)
                } else {
                    tvTitle.text = list.labelB
                    tvCurrentValue.text = "已完成"
                    // isFlagA2 selects whole-number formatting for all three amounts; otherwise
                    // they use two decimals.
                    if (list.isFlagA2) {
                        tvTotalAmount.text =
                            MoneyFormatUtil.formatWhole(amountA)
                        tvCurrentLabel.text =
                            MoneyFormatUtil.formatWhole(c)
                        tvRemainingValue.text =
                            MoneyFormatUtil.formatWhole(Math.abs(amountB))
                    } else {
                        tvTotalAmount.text =
                            MoneyFormatUtil.formatTwoDecimal(amountA)
                        tvCurrentLabel.text =
                            MoneyFormatUtil.formatTwoDecimal(c)
                        tvRemainingValue.text =
                            MoneyFormatUtil.formatTwoDecimal(Math.abs(amountB))
                    }
                    // A negative amountB colours the remaining value red and gives the bar the
                    // over colour. The value shown is absolute, so -50 reads as 50.
                    if (amountB < 0) {
                        tvRemainingValue.setTextColor(
                            AppContextHolder3.getContext().getResources().getColor(BaseR.color.color_r)
                        )
                        budgetBar.setForegroundColor(
                            AppContextHolder3.getContext().getResources()
                                .getColor(R.color.budget_line_bar_over)
                        )
                    } else {
                        tvRemainingValue.setTextColor(
                            AppContextHolder3.getContext().getResources().getColor(BaseR.color.color_h)
                        )
                        // When amountB is not negative, the bar still takes the over colour if
                        // labelA contains "超出".
                        if (list.labelA.contains("超出")) {
                            budgetBar.setForegroundColor(
                                AppContextHolder3.getContext().getResources()
                                    .getColor(R.color.budget_line_bar_over)
                            )
                        } else {
                            budgetBar.setForegroundColor(
                                AppContextHolder3.getContext().getResources()
                                    .getColor(BaseR.color.color_h)
                            )
                        }
                    }
                    // The current value's colour is chosen by keyword in labelB: "支出" is checked
                    // first, then "收入", otherwise the default colour applies.
                    if (list.labelB.contains("支出")) {
                        tvCurrentLabel.setTextColor(
                            AppContextHolder3.getContext().getResources().getColor(BaseR.color.color_g)
                        )
                    } else if (list.labelB.contains("收入")) {
                        tvCurrentLabel.setTextColor(
                            AppContextHolder3.getContext().getResources().getColor(BaseR.color.color_r)
                        )
                    } else {
                        tvCurrentLabel.setTextColor(
                            AppContextHolder3.getContext().getResources()
                                .getColor(WidgetR.color.color_a)
                        )
                    }
                    tvRemainingValue.visibility = View.VISIBLE
                    tvRemainingLabel.visibility = View.VISIBLE
                    tvRemainingLabel.text = list.labelA
                    // r is one minus the ratio amountB/amountA, capped at 1; the ratio is 0 unless
                    // both amounts are positive. Examples: 1000 and 250 give 0.75, 1000 and 1200
                    // give 0, and 1000 and -50 give 1.
                    val r = 1.0f - if (!(amountA <= 0.0) && !(amountB <= 0.0))
                        if (amountB >= amountA) 1f else (amountB / amountA).toFloat()
                    else 0f
                    budgetBar.setTarget(true)
                    budgetBar.updateProgress(r, 1f, amountA.compareTo(0.0) == 0)
                }
                // templateType 0 routes with templateId; any other type routes with templateType.
                clBudgetContainer.setOnClickListener {
                    EventTracker6.logClickEvent("流水页_目标")
                    if (templateType == 0) {
                        MRouter.get().build("/trans/super_budget")
                            .withLong("key_template_id", templateId)
                            .navigation(context)
                    } else {
                        MRouter.get().build("/trans/super_budget")
                            .withInt("key_template_type", templateType).navigation(context)
                    }
                }
                // Hides only this view and calls closeAdCallback. showBudget is not changed here,
                // so the next header bind decides visibility again from the flags and the header
                // data.
                ivClose.setOnClickListener {
                    clBudgetContainer.visibility = View.GONE
                    closeAdCallback?.invoke()
                }
            } else {
                clBudgetContainer.visibility = View.GONE
            }
        }

        /**
         * Fills the three top-board columns: left balance, middle income, right payout. checks and
         * sortOrders must each have at least three entries.
         */
        fun bindTopBoard(pageLayout: SuperTransPageViewLayout, c: TransactionSectionAdapter.FilterConfig) {
            // A checked column shows the signed amount; an unchecked column shows its sortOrders
            // entry as text.
            var middleAmountStr = if (c.checks[1]) {
                MoneyFormatUtil.formatMoneySigned(
                    c.income
                )
            } else {
                c.sortOrders[1].toString()
            }
            val rightAmountStr = if (c.checks[2]) {
                MoneyFormatUtil.formatMoneySigned(
                    c.payout
                )
            } else {
                c.sortOrders[2].toString()
            }
            var leftAmountStr = if (c.checks[0]) {
                MoneyFormatUtil.formatMoneySigned(
                    c.balance
                )
            } else {
                c.sortOrders[0].toString()
            }
            val leftLabel = c.balanceLabel
            // A column whose label is empty gets an empty value as well.
            if (TextUtils.isEmpty(leftLabel)) {
                leftAmountStr = ""
            }
            val middleLabel = c.incomeLabel
            if (TextUtils.isEmpty(middleLabel)) {
                middleAmountStr = ""
            }
            val rightLabel = c.payoutLabel
            var rightAmount = rightAmountStr
            if (TextUtils.isEmpty(rightLabel)) {
                rightAmount = ""
            }
            // The board is expanded only when the middle value and the right label are both
            // non-empty.
            if (!TextUtils.isEmpty(middleAmountStr) && !TextUtils.isEmpty(rightLabel)) {
                pageLayout.setTopBoardExpanded(true)
            } else {
                pageLayout.setTopBoardExpanded(false)
            }
            val tempTopList = ArrayList<Pair<String, String>>()
            tempTopList.add(Pair(leftLabel, leftAmountStr))
            tempTopList.add(Pair(middleLabel, middleAmountStr))
            tempTopList.add(Pair(rightLabel, rightAmount))
            pageLayout.setTopBoardInformationData(tempTopList)
        }
    }

    /** 年份分组行 */
    inner class YearHeaderProvider : BaseNodeProvider() {
        override val itemViewType: Int get() = 1
        override val layoutId: Int get() = R.layout.super_trans_group_view

        override fun convert(helper: BaseViewHolder, item: BaseNode) {
            // position is the node's index in the flattened data and is used only for the index-1
            // highlight; it is null when the provider has no adapter.
            val position = getAdapter()?.data?.indexOf(item)
            val groupItem = item as TimeGroup
            val yearView = helper.itemView.findViewById<TransGroupView45H>(R.id.trans_group_view)
            yearView.setYear(groupItem.year)
            yearView.setAmount(groupItem.amount)
            if (groupItem.isExpanded) {
                yearView.setArrowExpanded()
                yearView.setDividerVisible(true)
            } else {
                yearView.setArrowCollapsed()
                yearView.setDividerVisible(false)
            }
            yearView.setOnClickListener { onItemClick(helper, groupItem, it) }
            // Only the row at index 1 gets the gradient, and only while isHighlightEnabled holds;
            // every other row is reset to white because views are reused.
            if (position == 1 && isHighlightEnabled()) {
                yearView.setBackgroundResource(BaseR.drawable.cell_bg_gradient_selector_v12)
            } else {
                yearView.setBackgroundResource(BaseR.color.white)
            }
        }

        /**
         * Uses the holder's current adapterPosition, not a position captured at bind time, since
         * expanding and collapsing shift rows after binding.
         */
        private fun onItemClick(helper: BaseViewHolder, groupItem: TimeGroup, it: View) {
            val pos = helper.adapterPosition
            if (groupItem.isExpanded) collapseAndTrack(pos) else expandAndTrack(pos)
        }
    }

    /** 月份分组行 */
    inner class MonthGroupProvider : BaseNodeProvider() {
        override val itemViewType: Int get() = 5
        override val layoutId: Int get() = R.layout.super_trans_item_group_45h_month_view

        override fun convert(helper: BaseViewHolder, item: BaseNode) {
            val position = getAdapter()?.data?.indexOf(item)
            val monthItem = item as StyleFourItem
            val layout = helper.itemView.findViewById<TransGroupView45HDetail>(R.id.trans_group_item)
            layout.setMonth(monthItem.prefix)
            layout.setYear(monthItem.suffix)
            layout.setBalanceAmount(monthItem.label)
            // styleLevel 0 is the outer style: long divider, plain arrow and a divider only while
            // expanded. Other levels use the short divider and the alternate arrow, and hide the
            // divider when expanded or selected.
            if (monthItem.styleLevel == 0) {
                layout.setShortDivider(false)
                if (monthItem.isExpanded) {
                    layout.setArrowUp(false)
                    layout.setShowDivider(true)
                } else {
                    layout.setArrowDown(false)
                    layout.setShowDivider(false)
                }
                layout.setYearTextEmphasized(false)
            } else {
                layout.setShortDivider(true)
                if (monthItem.isExpanded) {
                    layout.setArrowUp(true)
                    layout.setShowDivider(false)
                } else {
                    layout.setArrowDown(true)
                    if (monthItem.selected) {
                        layout.setShowDivider(false)
                    } else {
                        layout.setShowDivider(true)
                    }
                }
                layout.setYearTextEmphasized(true)
            }
            helper.itemView.setOnClickListener { onItemClick(helper, monthItem, it) }
            if (position == 1 && isHighlightEnabled()) {
                layout.setBackgroundResource(BaseR.drawable.cell_bg_gradient_selector_v12)
            } else {
                layout.setBackgroundResource(BaseR.color.white)
            }
        }

        private fun onItemClick(helper: BaseViewHolder, monthItem: StyleFourItem, it: View) {
            val pos = helper.adapterPosition
            if (monthItem.isExpanded) collapseAndTrack(pos) else expandAndTrack(pos)
        }
    }

    /** 只有标题的简单分组行 */
    inner class SimpleGroupProvider : BaseNodeProvider() {
        override val itemViewType: Int get() = 10
        override val layoutId: Int get() = R.layout.super_trans_group_45h_simple_view

        override fun convert(helper: BaseViewHolder, item: BaseNode) {
            val position = getAdapter()?.data?.indexOf(item)
            val groupItem = item as YearGroup
            val titleView = helper.itemView.findViewById<TextView>(R.id.title_tv)
            val arrowView = helper.itemView.findViewById<ImageView>(R.id.arrow_iv)
            val dividerView = helper.itemView.findViewById<View>(R.id.divider)
            titleView.text = groupItem.title
            if (groupItem.isExpanded) {
                arrowView.setImageResource(BaseR.drawable.icon_tree_arr_up_v12)
                dividerView.visibility = View.VISIBLE
            } else {
                arrowView.setImageResource(BaseR.drawable.icon_tree_arr_down_v12)
                dividerView.visibility = View.GONE
            }
            helper.itemView.setOnClickListener { onItemClick(helper, groupItem, it) }
            if (position == 1 && isHighlightEnabled()) {
                helper.itemView.setBackgroundResource(BaseR.drawable.cell_bg_gradient_selector_v12)
            } else {
                helper.itemView.setBackgroundResource(BaseR.color.white)
            }
        }

        private fun onItemClick(helper: BaseViewHolder, groupItem: YearGroup, it: View) {
            val pos = helper.adapterPosition
            if (groupItem.isExpanded) collapseAndTrack(pos) else expandAndTrack(pos)
        }
    }

    /** 带收支汇总的时间子分组行 */
    inner class SubGroupProvider : BaseNodeProvider() {
        override val itemViewType: Int get() = 2
        override val layoutId: Int get() = R.layout.super_trans_sub_group_view

        override fun convert(helper: BaseViewHolder, item: BaseNode) {
            val position = getAdapter()?.data?.indexOf(item)
            // The item's six text fields fill the view's six slots in the order below. The income
            // and payout labels come from endLabel and startLabel, except in isTimeLabelMode.
            val rc = item as TimeGroupFilterItem
            val view = helper.itemView.findViewById<TotalGroupTimeItemView>(R.id.main_group_view)
            view.setMainTitle(rc.yearText)
            view.setMainLabel(rc.quarterText)
            view.setSubTitle(rc.monthText)
            view.setIncomeAmount(rc.dayText)
            view.setPayoutAmount(rc.weekText)
            view.setTotalAmount(rc.hourText)
            if (isTimeLabelMode()) {
                view.setIncomeLabel(
                    AppContextHolder3.getContext().getString(R.string.SelectData_res_id_21)
                )
                view.setPayoutLabel(
                    AppContextHolder3.getContext().getString(R.string.SelectData_res_id_22)
                )
            } else {
                view.setIncomeLabel(rc.endLabel)
                view.setPayoutLabel(rc.startLabel)
            }
            // Rows at level 1 show the divider only when collapsed and not selected; rows at other
            // levels never show it.
            if (rc.level == 1) {
                if (rc.isExpanded) {
                    view.setArrowUp(true)
                    view.setDividerVisible(false)
                } else {
                    view.setArrowDown(true)
                    if (rc.selected) {
                        view.setDividerVisible(false)
                    } else {
                        view.setDividerVisible(true)
                    }
                }
            } else {
                if (rc.isExpanded) {
                    view.setArrowUp(false)
                } else {
                    view.setArrowDown(false)
                }
                view.setDividerVisible(false)
            }
            helper.itemView.setOnClickListener { onItemClick(helper, rc, it) }
            // groupHighlightEnabled is a constant true, so unlike the other group rows, the row at
            // index 1 here always gets the gradient.
            if (position == 1 && groupHighlightEnabled) {
                view.setBackgroundResource(BaseR.drawable.cell_bg_gradient_selector_v12)
            } else {
                view.setBackgroundResource(BaseR.color.white)
            }
        }

        private fun onItemClick(helper: BaseViewHolder, rc: TimeGroupFilterItem, it: View) {
            val pos = helper.adapterPosition
            if (rc.isExpanded) collapseAndTrack(pos) else expandAndTrack(pos)
        }
    }

    /** 带收支汇总的分组行 */
    inner class YearGroupProvider : BaseNodeProvider() {
        override val itemViewType: Int get() = 3
        override val layoutId: Int get() = R.layout.super_trans_item_group_84h_other_layout

        override fun convert(helper: BaseViewHolder, item: BaseNode) {
            val position = getAdapter()?.data?.indexOf(item)
            val yearItem = item as YearGroupItem
            val view = helper.itemView.findViewById<TotalGroupYearItemView>(R.id.trans_group_view)
            val totalLabelView =
                helper.itemView.findViewById<TextView>(R.id.total_amount_label_tv)
            // filterType 1 with the running balance on is labeled "余额"; every other case is labeled
            // "结余".
            if (yearItem.filterType == 1 && dataProvider.model?.isEnabled == true) {
                totalLabelView.text = "余额"
            } else {
                totalLabelView.text = "结余"
            }
            view.setMainTitle(yearItem.label)
            // filterType 5 emphasizes the title and, further down, also switches the view's font.
            view.setTitleEmphasized(yearItem.filterType == 5)
            view.setIncomeAmount(yearItem.subtitle)
            view.setPayoutAmount(yearItem.extra)
            view.setTotalAmount(yearItem.amountText)
            if (isTimeLabelMode()) {
                view.setIncomeLabel(
                    AppContextHolder3.getContext().getString(R.string.SelectData_res_id_21)
                )
                view.setPayoutLabel(
                    AppContextHolder3.getContext().getString(R.string.SelectData_res_id_22)
                )
            } else {
                view.setIncomeLabel(yearItem.endDate)
                view.setPayoutLabel(yearItem.startDate)
            }
            view.setSuiFont(yearItem.filterType == 5)
            // groupIndex 1 is the nested style with the short divider, and its divider shows only
            // when collapsed and not checked. Outer rows show the divider only when expanded with
            // filterType 5 or 100.
            if (yearItem.groupIndex == 1) {
                view.setShortDivider(true)
                if (yearItem.isExpanded) {
                    view.setArrowUp(true)
                    view.setDividerVisible(false)
                } else {
                    view.setArrowDown(true)
                    if (yearItem.checked) {
                        view.setDividerVisible(false)
                    } else {
                        view.setDividerVisible(true)
                    }
                }
            } else {
                view.setShortDivider(false)
                if (yearItem.isExpanded) {
                    view.setArrowUp(false)
                    if (yearItem.filterType == 5 || yearItem.filterType == 100) {
                        view.setDividerVisible(true)
                    } else {
                        view.setDividerVisible(false)
                    }
                } else {
                    view.setArrowDown(false)
                    view.setDividerVisible(false)
                }
            }
            helper.itemView.setOnClickListener { onItemClick(helper, yearItem, it) }
            if (position == 1 && isHighlightEnabled()) {
                view.setBackgroundResource(BaseR.drawable.cell_bg_gradient_selector_v12)
            } else {
                view.setBackgroundResource(BaseR.color.white)
            }
        }

        private fun onItemClick(helper: BaseViewHolder, yearItem: YearGroupItem, it: View) {
            val pos = helper.adapterPosition
            if (yearItem.isExpanded) collapseAndTrack(pos) else expandAndTrack(pos)
        }
    }

    /** 时段分组行 */
    inner class HourGroupProvider : BaseNodeProvider() {
        override val itemViewType: Int get() = 8
        override val layoutId: Int get() = R.layout.super_trans_item_group_84h_hour_layout

        override fun convert(helper: BaseViewHolder, item: BaseNode) {
            val position = getAdapter()?.data?.indexOf(item)
            val hourItem = item as HourGroupItem
            val view = helper.itemView.findViewById<TotalGroupHourItemView>(R.id.trans_group_view)
            view.setStartTime(hourItem.periodKey)
            view.setEndTime(hourItem.startDate)
            view.setTotalAmount(hourItem.endTime)
            view.setIncomeAmount(hourItem.startTime)
            view.setPayoutAmount(hourItem.endDate)
            if (isTimeLabelMode()) {
                view.setIncomeLabel(
                    AppContextHolder3.getContext().getString(R.string.SelectData_res_id_21)
                )
                view.setPayoutLabel(
                    AppContextHolder3.getContext().getString(R.string.SelectData_res_id_22)
                )
            } else {
                view.setIncomeLabel(hourItem.endLabel)
                view.setPayoutLabel(hourItem.startLabel)
            }
            // On hour rows the arrow is the only expand indicator; no divider is set.
            if (hourItem.isExpanded) view.expandArrow() else view.collapseArrow()
            helper.itemView.setOnClickListener { onItemClick(helper, hourItem, it) }
            if (position == 1 && isHighlightEnabled()) {
                helper.itemView.setBackgroundResource(BaseR.drawable.cell_bg_gradient_selector_v12)
            } else {
                helper.itemView.setBackgroundResource(BaseR.color.white)
            }
        }

        private fun onItemClick(helper: BaseViewHolder, hourItem: HourGroupItem, it: View) {
            val pos = helper.adapterPosition
            if (hourItem.isExpanded) collapseAndTrack(pos) else expandAndTrack(pos)
        }
    }

    /** 流水明细行，可左滑出复制/编辑/删除按钮 */
    inner class TransDetailProvider : BaseNodeProvider() {
        override val itemViewType: Int get() = 6
        override val layoutId: Int get() = R.layout.super_trans_detail_view

        /**
         * Creates an ExtensionViewHolder so that the long-click callback and
         * updateHolderAccessibility can recognise detail rows.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
            ExtensionViewHolder(parent.getItemView(layoutId))

        override fun convert(helper: BaseViewHolder, item: BaseNode) {
            val position = getAdapter()?.data!!.indexOf(item)
            val transData = item as TransactionListItem
            val trans: TransactionVo = transData.transaction
            val parentLayout =
                helper.itemView.findViewById<LinearLayout>(R.id.trans_item_ly)
            val itemView = helper.itemView.findViewById<TransItemView>(R.id.slide_item_view)
            val monthRangeLayout =
                helper.itemView.findViewById<LinearLayout>(R.id.month_range_ly)
            val monthRangeText = helper.itemView.findViewById<TextView>(R.id.month_range_tv)
            val whenLayout = helper.itemView.findViewById<LinearLayout>(R.id.group_month_ly)
            val whenMonthView = helper.itemView.findViewById<TextView>(R.id.trans_month_tv)
            val whenLabelView = helper.itemView.findViewById<TextView>(R.id.month_label_tv)
            val whenYearView = helper.itemView.findViewById<TextView>(R.id.trans_year_tv)
            val topDivBLock = helper.itemView.findViewById<View>(R.id.top_div_block)
            val bottomDivBlock = helper.itemView.findViewById<View>(R.id.bottom_div_block)
            val bottomMonthDivLine =
                helper.itemView.findViewById<View>(R.id.bottom_month_div_line)
            val lastItemBottomBlock =
                helper.itemView.findViewById<View>(R.id.last_item_bottom_block)
            val functionLayout =
                helper.itemView.findViewById<LinearLayout>(R.id.item_function_ly)
            val copyFunctionLayout =
                helper.itemView.findViewById<LinearLayout>(R.id.item_copy_ly)
            val editFunctionLayout =
                helper.itemView.findViewById<LinearLayout>(R.id.item_edit_ly)
            val deleteFunctionFrameLayout =
                helper.itemView.findViewById<FrameLayout>(R.id.item_delete_fl)

            // 最后一条流水的底部留白
            if (transData.isChecked) {
                // isChecked is the flag attachTransGroup clears from the fifth transaction when it
                // moves the selection onto the inserted node.
                lastItemBottomBlock.visibility = View.VISIBLE
            } else {
                lastItemBottomBlock.visibility = View.GONE
            }

            // 日期和周
            itemView.setDayTime(transData.label)
            itemView.setWeekTime(transData.secondaryLabel)
            itemView.setShowDate(transData.isShowDate)

            // 金额
            val spannableString = transData.buildTitleSpan(context)
            val moneyTitle = spannableString.toString()
            itemView.setAmountMoney(moneyTitle)

            // 金额颜色
            when (trans.type) {
                // Types 0 and 1 get the two list number colours; every other type gets the plain
                // text colour.
                0 -> itemView.setAmountColor(BaseApplication.application.resources.getColor(BaseR.color.color_sui_num_list_g1))
                1 -> itemView.setAmountColor(BaseApplication.application.resources.getColor(BaseR.color.color_sui_num_list_r1))
                else -> itemView.setAmountColor(BaseApplication.application.resources.getColor(BaseR.color.color_sui_list_txt_b1))
            }

            // The divider's visibility is the Boolean that removeId returns for this transaction's
            // id, and removeId is called on every bind.
            itemView.setDividerVisible(LongIdRegistry.getInstance().removeId(trans.id))

            when (trans.type) {
                // Types 2 and 3 show the amount text through the transfer setter.
                2, 3 -> itemView.setTransferContent(transData.getAmountText(context).toString())
                else -> itemView.setTransContent(transData.getAmountText(context).toString())
            }

            // With details shown, the row shows tags (when showTags is on) and the source name.
            // Otherwise it shows the account text and the account book name.
            if (showTransDetail) {
                itemView.setExpanded(false)

                // 标签文案
                if (showTags) {
                    itemView.setTagString(transData.buildLabelSpan(AppContextHolder3.getContext()))
                } else {
                    itemView.setTagString(null)
                }
                itemView.bindTransData(transData)

                // 描述部分
                val memo = transData.sourceName
                itemView.setDescription(memo, true)
                // The content is centred vertically only when there is no source name and either
                // primaryText is set or the label span is empty. Any source name keeps it
                // top-aligned.
                if (TextUtils.isEmpty(transData.sourceName)) {
                    if (TextUtils.isEmpty(transData.primaryText)) {
                        if (transData.buildLabelSpan(AppContextHolder3.getContext()).length == 0) {
                            itemView.setTransContentCenterVertical(true)
                        } else {
                            itemView.setTransContentCenterVertical(false)
                        }
                    } else {
                        itemView.setTransContentCenterVertical(true)
                    }
                } else {
                    itemView.setTransContentCenterVertical(false)
                }
            } else {
                // 不显示详情时展示账户信息与所属账本
                val spannableStringAccountText =
                    transData.buildAccountSpanHidingBook(
                        context,
                        hasActiveFilter()
                    )
                val accountText = spannableStringAccountText.toString()
                itemView.setExpanded(true)
                itemView.setDescription(accountText, false)

                val accountBookVo = trans.accountBookVo
                if (accountBookVo != null) {
                    itemView.setTagString(
                        transData.buildTextSpan(accountBookVo.accountBookName)
                    )
                } else {
                    itemView.setTagString(null)
                }
                itemView.updateTagVisibility(transData.secondaryText)

                // Centred only when the account text is empty and there is no account book.
                if (TextUtils.isEmpty(accountText) && accountBookVo == null) {
                    itemView.setTransContentCenterVertical(true)
                } else {
                    itemView.setTransContentCenterVertical(false)
                }
            }
            // 汇率换算
            val model: RemainCostHelper? = dataProvider.model
            // With iconColor 7 and an enabled RemainCostHelper, the row shows the helper's text
            // for the transaction; every other row shows the note span as its conversion string.
            if (model != null && model.isEnabled && transData.iconColor == 7) {
                itemView.setSubtitle(model.formatText(trans), true)
            } else {
                itemView.setConversionStr(transData.buildNoteSpan(context).toString())
            }
            // The month-range line needs both a non-empty extra and iconColor 7.
            if (!TextUtils.isEmpty(transData.extra) && transData.iconColor == 7) {
                monthRangeLayout.visibility = View.VISIBLE
                monthRangeText.text = transData.extra
            } else {
                monthRangeLayout.visibility = View.GONE
            }
            // displayMode picks the background drawable and the outer blocks: 1 shows the top
            // block only, 2 neither, 3 the bottom block only, 4 both. Other values change neither
            // the background nor these two blocks.
            when (transData.displayMode) {
                1 -> {
                    parentLayout.setBackgroundResource(R.drawable.report_list_item_second_f)
                    topDivBLock.visibility = View.VISIBLE
                    bottomDivBlock.visibility = View.GONE
                }
                2 -> {
                    parentLayout.setBackgroundResource(R.drawable.report_list_item_second_m)
                    topDivBLock.visibility = View.GONE
                    bottomDivBlock.visibility = View.GONE
                }
                3 -> {
                    parentLayout.setBackgroundResource(R.drawable.report_list_item_second_l)
                    topDivBLock.visibility = View.GONE
                    bottomDivBlock.visibility = View.VISIBLE
                }
                4 -> {
                    parentLayout.setBackgroundResource(R.drawable.report_list_item_second_fl)
                    topDivBLock.visibility = View.VISIBLE
                    bottomDivBlock.visibility = View.VISIBLE
                }
            }
            // Runs after the displayMode block, so for these iconColor values its top and bottom
            // block settings replace the ones set above.
            when (transData.iconColor) {
                0, 1, 3, 4, 6, 8, 10, 11, 14 -> {
                    // A non-empty extra is shown alone as the heading text. Otherwise a non-empty
                    // tag shows the month and year of tradeTime. With neither, the heading and the
                    // top block are hidden.
                    if (TextUtils.isEmpty(transData.extra)) {
                        if (TextUtils.isEmpty(transData.tag)) {
                            whenLayout.visibility = View.GONE
                            topDivBLock.visibility = View.GONE
                        } else {
                            whenLayout.visibility = View.VISIBLE
                            val calendar = Calendar.getInstance()
                            calendar.time = Date(trans.tradeTime)
                            // Calendar months are zero-based, so a trade in March reads MONTH 2
                            // and shows 3.
                            whenMonthView.text = (calendar[Calendar.MONTH] + 1).toString()
                            whenYearView.text = calendar[Calendar.YEAR].toString()
                            whenYearView.visibility = View.VISIBLE
                            whenMonthView.visibility = View.VISIBLE
                            whenLabelView.text = "月."
                            topDivBLock.visibility = View.VISIBLE
                        }
                    } else {
                        whenLayout.visibility = View.VISIBLE
                        topDivBLock.visibility = View.VISIBLE
                        whenMonthView.visibility = View.GONE
                        whenYearView.visibility = View.GONE
                        whenLabelView.text = transData.extra
                    }
                    // The bottom line and block appear when the next row carries a tag in month
                    // view, or an extra in other views. Without one, the bottom block stays only
                    // for displayMode 3 and 4.
                    if (hasNextWithNote(item) || hasNextWithTag(item)) {
                        bottomMonthDivLine.visibility = View.VISIBLE
                        bottomDivBlock.visibility = View.VISIBLE
                    } else {
                        bottomMonthDivLine.visibility = View.GONE
                        when (transData.displayMode) {
                            3, 4 -> bottomDivBlock.visibility = View.VISIBLE
                            else -> bottomDivBlock.visibility = View.GONE
                        }
                    }
                }
                else -> {
                    // Other iconColor values never show the heading or the bottom line, and keep
                    // the blocks set from displayMode.
                    whenLayout.visibility = View.GONE
                    bottomMonthDivLine.visibility = View.GONE
                }
            }
            // The icon also depends on hasActiveFilter.
            transData.bindIcon(hasActiveFilter(), itemView.getIconIv())
            val withData = trans.accountBookVo
            val isAccountBookFlag = withData != null
            // The long-click and action listeners are cleared first because views are reused; they
            // are set again below only for editable rows.
            itemView.setOnLongClickListener(null)
            copyFunctionLayout.setOnClickListener(null)
            editFunctionLayout.setOnClickListener(null)
            deleteFunctionFrameLayout.setOnClickListener(null)
            // readOnly rows get none of the listeners below.
            if (!readOnly) {
                itemView.setOnClickListener {
                    // Rows of an account book with hasSpecialOccasion ignore clicks.
                    if (isAccountBookFlag && withData!!.hasSpecialOccasion()) {
                        return@setOnClickListener
                    }
                    // 未左滑时打开流水详情
                    if (itemView.translationX == 0f) {
                        TransNavUtils.openTransaction(context, transData.transaction)
                        if (isAccountBookFlag) {
                            EventTracker6.logClick("跨账本报表_流水列表_编辑流水")
                        } else {
                            EventTracker6.logClick("超级流水_流水列表_编辑流水")
                        }
                    }
                    // Every click that gets past the guard rebinds the row, whether or not the
                    // transaction was opened.
                    getAdapter()?.notifyItemChanged(helper.adapterPosition)
                }

                // Long press and the swipe actions are wired only for rows without an account
                // book.
                if (!isAccountBookFlag) {
                    // 长按流水
                    itemView.setOnLongClickListener {
                        if (helper is ExtensionViewHolder) {
                            itemLongClickListener?.onItemLongClick(helper)
                        }
                        true
                    }

                    // 滑动复制
                    copyFunctionLayout.setOnClickListener {
                        TransNavUtils.copyTransaction(
                            context,
                            trans.id,
                            trans.type,
                            trans.loanType
                        )
                        getAdapter()?.notifyItemChanged(helper.adapterPosition)
                    }

                    // 滑动编辑
                    editFunctionLayout.setOnClickListener {
                        TransNavUtils.showTransactionMenu(
                            context,
                            trans.id,
                            trans.type,
                            trans.loanType
                        )
                        getAdapter()?.notifyItemChanged(helper.adapterPosition)
                    }

                    // 滑动删除
                    deleteFunctionFrameLayout.setOnClickListener {
                        TransNavUtils.deleteTransaction(trans.id, trans.loanType)
                        getAdapter()?.notifyItemChanged(helper.adapterPosition)
                    }
                }
            }

            // 按流水类型决定左滑后显示的按钮
            if (trans.isWebTransferSync || isAccountBookFlag) {
                // Web transfer sync rows and account book rows hide all three actions.
                copyFunctionLayout.visibility = View.GONE
                editFunctionLayout.visibility = View.GONE
                deleteFunctionFrameLayout.visibility = View.GONE
            } else {
                // Special account transfers and types 8, 9 and 10 allow delete only.
                if (trans.isSpecialAccountTransfer
                    || trans.type == 8
                    || trans.type == 9
                    || trans.type == 10
                ) {
                    copyFunctionLayout.visibility = View.GONE
                    editFunctionLayout.visibility = View.GONE
                    deleteFunctionFrameLayout.visibility = View.VISIBLE
                } else {
                    // Types 0 to 3 and 1000 allow all three actions; any other type allows copy
                    // and delete but not edit.
                    when (trans.type) {
                        0, 1, 2, 3, 1000 -> {
                            copyFunctionLayout.visibility = View.VISIBLE
                            editFunctionLayout.visibility = View.VISIBLE
                            deleteFunctionFrameLayout.visibility = View.VISIBLE
                        }
                        else -> {
                            copyFunctionLayout.visibility = View.VISIBLE
                            editFunctionLayout.visibility = View.GONE
                            deleteFunctionFrameLayout.visibility = View.VISIBLE
                        }
                    }
                }
            }
        }
    }

    /** 账本分组行 */
    inner class AccountBookProvider : BaseNodeProvider() {
        override val itemViewType: Int get() = 13
        override val layoutId: Int get() = R.layout.super_trans_item_group_account_book_layout

        override fun convert(helper: BaseViewHolder, item: BaseNode) {
            val position = getAdapter()?.data?.indexOf(item)
            val abgNode = item as AccountBookGroupItem
            val books = abgNode.accountBook
            // A book with hasSpecialOccasion turns the row into a link: the arrow is rotated -90
            // with no divider, and a click switches books instead of expanding.
            val isAccountBooks = books != null && books.hasSpecialOccasion()
            helper.itemView.run {
                findViewById<TextView>(R.id.bookNameTv).text = abgNode.title
                findViewById<TextView>(R.id.incomeAmountTv).text = abgNode.income
                findViewById<TextView>(R.id.payoutAmountTv).text = abgNode.expense
                val arrowView = findViewById<ImageView>(R.id.arrowIv)
                val coverView = findViewById<ImageView>(R.id.bookCoverIv)
                val dividerView = findViewById<View>(R.id.divider)
                WidgetManager.mainProvider().setAccountBookCoverThumbnail(
                    abgNode.accountBook,
                    dipToPx(context, 3f),
                    dipToPx(context, 8f),
                    coverView
                )
                if (isAccountBooks) {
                    arrowView.rotation = -90f
                    dividerView.visibility = View.GONE
                } else {
                    // Expanded rows rotate the arrow 180 and show the divider; collapsed rows
                    // reset both.
                    if (abgNode.isExpanded) {
                        arrowView.rotation = 180f
                        dividerView.visibility = View.VISIBLE
                    } else {
                        arrowView.rotation = 0f
                        dividerView.visibility = View.GONE
                    }
                }
                setOnClickListener {
                    onItemClick(isAccountBooks, abgNode, helper, this)
                }
            }
            // The highlight at index 1 takes precedence. Otherwise link rows use the clickable
            // selector and expandable rows plain white.
            if (position == 1 && isHighlightEnabled()) {
                helper.itemView.setBackgroundResource(BaseR.drawable.cell_bg_gradient_selector_v12)
            } else {
                if (isAccountBooks) {
                    helper.itemView.setBackgroundResource(WidgetR.drawable.cell_bg_selector_v12)
                } else {
                    helper.itemView.setBackgroundResource(BaseR.color.white)
                }
            }
        }

        private fun onItemClick(
            isAccountBooks: Boolean,
            abgNode: AccountBookGroupItem,
            helper: BaseViewHolder,
            itemView: View
        ) {
            if (isAccountBooks) {
                abgNode.accountBook?.let { book ->
                    val bookId = book.syncAccountBookID
                    // First navigates to the main page with its drawer closed, then to the
                    // book-switch route with the id passed as a string.
                    MRouter.get().build("/main/v12_main")
                        .withBoolean("close_main_drawer", true)
                        .navigation(itemView.context)
                    MRouter.get().build("/main/switch_book")
                        .withString("bookId", bookId.toString())
                        .navigation(itemView.context)
                }
            } else {
                val pos = helper.adapterPosition
                if (abgNode.isExpanded) collapseAndTrack(pos) else expandAndTrack(pos)
            }
        }
    }

    /** 分类分组行 */
    inner class CategoryGroupProvider : BaseNodeProvider() {
        override val itemViewType: Int get() = 4
        override val layoutId: Int get() = R.layout.super_trans_item_group_84h_category_layout

        override fun convert(helper: BaseViewHolder, item: BaseNode) {
            val position = getAdapter()?.data?.indexOf(item)
            val categoryItem = item as CategoryGroupItem
            val view = helper.itemView.findViewById<TotalGroupCategoryItemView>(R.id.trans_group_view)
            // The title colour is chosen from !isPayout; suffix is passed as the title and name as
            // the amount text.
            view.setTitleAndAmountColor(categoryItem.suffix, !categoryItem.isPayout)
            view.setAmountStr(categoryItem.name)
            // index 1 is the nested style with the short divider, shown only when collapsed and
            // unchecked.
            if (categoryItem.index == 1) {
                view.setShortDivider(true)
                if (categoryItem.isExpanded) {
                    view.setArrowUp(true)
                    view.setDividerVisible(false)
                } else {
                    view.setArrowDown(true)
                    if (categoryItem.checked) {
                        view.setDividerVisible(false)
                    } else {
                        view.setDividerVisible(true)
                    }
                }
            } else {
                view.setShortDivider(false)
                if (categoryItem.isExpanded) {
                    view.setArrowUp(false)
                } else {
                    view.setArrowDown(false)
                }
                view.setDividerVisible(false)
            }
            helper.itemView.setOnClickListener { onItemClick(helper, categoryItem, it) }
            if (position == 1 && isHighlightEnabled()) {
                view.setBackgroundResource(BaseR.drawable.cell_bg_gradient_selector_v12)
            } else {
                view.setBackgroundResource(BaseR.color.white)
            }
        }

        private fun onItemClick(helper: BaseViewHolder, categoryItem: CategoryGroupItem, it: View) {
            val pos = helper.adapterPosition
            if (categoryItem.isExpanded) collapseAndTrack(pos) else expandAndTrack(pos)
        }
    }

    /** 广告卡片 */
    inner class AdWrapperProvider : BaseNodeProvider() {
        override val itemViewType: Int get() = 14
        override val layoutId: Int get() = R.layout.super_trans_main_adapter_ad_wrapper_view

        override fun convert(helper: BaseViewHolder, item: BaseNode) {
            val adWrapper = helper.itemView.findViewById<AdWrapperView>(R.id.adWrapperView)

            // The card stays in the list without an ad controller and is only hidden.
            adWrapper.visibility = if (adData != null) View.VISIBLE else View.GONE
            adData?.let { vm ->
                adWrapper.setAdConfigWithType(vm, 2)
            }
            // notifyShown is called on the controller before the field is cleared. Clearing adData
            // runs refreshBudgetCard, and later binds hide this card.
            adWrapper.onCloseAd = {
                adData?.notifyShown()
                adData = null
            }
        }
    }

    /** 余额/流入/流出看板 */
    inner class BalanceCardProvider : BaseNodeProvider() {

        override val itemViewType: Int get() = 12
        override val layoutId: Int get() = R.layout.super_trans_common_card_header_layout

        override fun convert(helper: BaseViewHolder, item: BaseNode) {
            val balanceNode = item as BalanceCardItem
            val randomList = ArrayList<Pair<String, String>>()
            // Only the balance is checked for the empty sentinel; income and expense are always
            // formatted.
            if (isEmptyAmount(balanceNode.balance)) {
                randomList.add(Pair("余额", "--"))
            } else {
                randomList.add(Pair("余额", MoneyFormatUtil.formatMoneySigned(balanceNode.balance)))
            }
            randomList.add(Pair("流入", MoneyFormatUtil.formatMoneySigned(balanceNode.income)))
            randomList.add(Pair("流出", MoneyFormatUtil.formatMoneySigned(balanceNode.expense)))
            val clHeaderContainer = helper.itemView.findViewById<CommonTopBoardLayout>(R.id.clHeader)
            clHeaderContainer.setTopBoardData(randomList)

            val emptyViewGroup = helper.itemView.findViewById<View>(R.id.list_view_empty_tips_ly)
            val enableExpand = dataProvider.isExpanded
            if (enableExpand) {
                emptyViewGroup.visibility = View.VISIBLE
            } else {
                emptyViewGroup.visibility = View.GONE
            }
        }
    }

    /** 信用卡账单看板（四项数据） */
    inner class CardBillHeaderProvider : BaseNodeProvider() {
        override val itemViewType: Int get() = 11
        override val layoutId: Int get() = R.layout.super_trans_common_card_header_layout

        override fun convert(helper: BaseViewHolder, item: BaseNode) {
            val cardData = item as SummaryListItem
            val headerView = helper.itemView.findViewById<CommonTopBoardLayout>(R.id.clHeader)
            val emptyViewGroup = helper.itemView.findViewById<View>(R.id.list_view_empty_tips_ly)
            val incomeStr =
                if (isEmptyAmount(cardData.income)) "--" else MoneyFormatUtil.formatMoneySigned(
                    cardData.income
                )
            val titleStr: String
            val subtitleStr: String
            val expenseValStr: String
            // isSelected switches how the first two columns are built. When set: title plus
            // cardData.title, the current month's bill and a fixed "0.00". Otherwise: title plus
            // cardData.subtitle, the minimum-payment label and the expense amount. Example: in
            // June, MONTH is 5, so the label reads 6月账单.
            if (cardData.isSelected) {
                titleStr = "未出账单/账单日" + cardData.title
                subtitleStr =
                    (Calendar.getInstance().get(Calendar.MONTH) + 1).toString() + "月账单"
                expenseValStr = "0.00"
            } else {
                titleStr = "本期应还/还款日" + cardData.subtitle
                subtitleStr = "最低还款"
                expenseValStr = if (isEmptyAmount(cardData.expense)) "--" else MoneyFormatUtil.formatMoneySigned(
                    cardData.expense
                )
            }
            val balanceStr =
                if (isEmptyAmount(cardData.balance)) "--" else MoneyFormatUtil.formatMoneySigned(
                    cardData.balance
                )
            val dayCount = cardData.count
            // A count from 1 to 60 is shown with the day unit; 0, negatives and anything above 60
            // show "--".
            val freeDay = if (dayCount in 1..60) "${dayCount}天" else "--"
            val freeDayName = "\u514d\u606f\u671f"
            val randomList = ArrayList<Pair<String, String>>()
            randomList.add(Pair(titleStr, incomeStr))
            randomList.add(Pair(subtitleStr, expenseValStr))
            randomList.add(Pair("剩余额度", balanceStr))
            randomList.add(Pair(freeDayName, freeDay))
            headerView.setTopBoardData(randomList)

            if (dataProvider.isExpanded) {
                emptyViewGroup.visibility = View.VISIBLE
            } else {
                emptyViewGroup.visibility = View.GONE
            }
        }
    }

    /** 无数据占位 */
    inner class NoDataProvider : BaseNodeProvider() {
        override val itemViewType: Int get() = 9
        override val layoutId: Int get() = R.layout.super_trans_no_data_placeholder_view

        override fun convert(helper: BaseViewHolder, item: BaseNode) {
            // 占位布局不需要绑定数据
        }
    }

    /**
     * isGroupType is true for item types 2, 3, 4 and 8, the types drawn by SubGroupProvider,
     * YearGroupProvider, CategoryGroupProvider and HourGroupProvider.
     */
    companion object {
        /** 是否为带收支汇总的分组类型 */
        fun isGroupType(itemType: Int): Boolean =
            itemType == 2 || itemType == 3 || itemType == 4 || itemType == 8
    }
}
