/*
 * Renders a flattened tree of transaction nodes in a RecyclerView through BaseNodeAdapter, with
 * six providers whose itemViewType values 0 to 5 are matched against each node's
 * ExpandableTreeNode.itemType. Each provider's convert checks the node's class and then binds it.
 * Most bind methods style a row from its neighbours: they find the row with data.indexOf and look
 * at the nodes before and after it. isTopSpacingItem and isBottomDividerItem encode the spacing
 * rules. Both the providers and the cardDecoration predicates call them, so rows and decoration
 * stay consistent. The headerHidden flag is read each time the header row binds.
 */
package com.beltezo.bizbook.trans.adapter

import android.util.Pair
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseNodeAdapter
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.beltezo.biz.supertrans.v12.widget.SuperTransPageViewLayout
import com.beltezo.biz.supertrans.v12.widget.TotalGroupTimeItemView
import com.beltezo.biz.supertrans.v12.widget.TransGroupView45HDetail
import com.beltezo.bizbook.R
import com.beltezo.data.bean.Order
import com.beltezo.widget.EmptyOrErrorLayoutV12
import com.beltezo.widget.v12.decoration.CardDecoration
import unnamed.AppContextHolder
import unnamed.CollectionUtils
import unnamed.dipToPx
import unnamed.DateWeekItem
import unnamed.ExpandableTreeNode
import unnamed.IndexedListItem
import unnamed.BizTransGroupItem
import unnamed.ListItemViewData
import unnamed.NumberStringKt.toPlainString
import unnamed.BizOrderItem
import unnamed.SecondLevelGroupItem
import unnamed.TextItem
import unnamed.TotalGroupItem

class BizTransAdapter : BaseNodeAdapter(ArrayList()) {
    /**
     * 是否头部隐藏
     * */
    private var headerHidden = false

    /**
     * Exposed so the list can use it; the predicates set in init tell it, per adapter position,
     * whether to add top spacing or treat the row as the bottom of a card.
     */
    val cardDecoration = CardDecoration()

    /**
     * Read by HeaderProvider on every bind, so header visibility follows the flag's value at the
     * time of the last bind.
     */
    fun isHeaderHidden() = headerHidden

    init {
        // Each provider's itemViewType (0 header, 1 group, 2 total, 3 order, 4 date, 5 divider)
        // must equal the itemType of the nodes it draws; full-span providers take the whole row
        // width in multi-column layouts.
        addFullSpanNodeProvider(HeaderProvider())
        addFullSpanNodeProvider(GroupProvider())
        addFullSpanNodeProvider(TotalProvider())
        addFullSpanNodeProvider(TransProvider2())
        addFullSpanNodeProvider(DateProvider())
        addFullSpanNodeProvider(DividerProvider())

        // The bounds check lets the decoration ask about positions outside data, such as -1 or
        // data.size, without an IndexOutOfBoundsException; those positions get no spacing.
        cardDecoration.setTopPredicate { position ->
            position >= 0 && position < data.size && isTopSpacingItem(data[position])
        }
        cardDecoration.setBottomPredicate { position ->
            position >= 0 && position < data.size && isBottomDividerItem(data[position])
        }

    }

    /**
     * Every node in data must be an ExpandableTreeNode, or the cast throws ClassCastException; the
     * returned itemType selects the provider registered in init.
     */
    public override fun getItemType(data: List<BaseNode>, position: Int): Int {
        val type = (data[position] as ExpandableTreeNode).itemType
        return type
    }

    companion object

    interface ClickCallback

    /**
     * Returns null; every click listener in this adapter calls it and ignores the result.
     */
    fun onItemClick(): ClickCallback? {
        return null
    }

    // BaseNodeProvider 的超类只支持了 data clazz 这种表达形式，也就是同一个 viewProvider 只能对应一种数据类型
    inner class HeaderProvider : BaseNodeProvider() {

        override val itemViewType: Int
            get() = 0

        override val layoutId: Int
            get() = com.beltezo.trans.R.layout.super_trans_main_adapter_header_view

        override fun convert(helper: BaseViewHolder, item: BaseNode) {
            // A node of the wrong class leaves the recycled view as it was bound last time.
            if (item !is ListItemViewData) return
            bindHeaderItem(helper, item)
        }

        fun bindHeaderItem(helper: BaseViewHolder, i: ListItemViewData) {
            val pageLayout = helper.getView<View>(com.beltezo.trans.R.id.page_view) as SuperTransPageViewLayout

            // The board receives three title/value pairs in fixed order, built from the six text
            // fields of the header node.
            pageLayout.setTopBoardInformationData(
                CollectionUtils.toList(
                    arrayOf(
                        Pair<String?, String?>(i.title, i.subtitle),
                        Pair<String?, String?>(i.primaryText, i.secondaryText),
                        Pair<String?, String?>(i.tertiaryText, i.extraText)
                    )
                )
            )

            pageLayout.setHideTrendPage(true)

            if (isHeaderHidden()) {
                // INVISIBLE rather than GONE keeps the header's height, so rows below do not jump
                // when the flag changes.
                pageLayout.visibility = View.INVISIBLE
            } else {
                pageLayout.visibility = View.VISIBLE
            }

            helper.getView<View>(com.beltezo.trans.R.id.budget_cl).visibility = View.GONE

            // header list view empty tooltips
            val listViewEmptyTipsLy =
                helper.getView<EmptyOrErrorLayoutV12>(com.beltezo.trans.R.id.list_view_empty_tips_ly)
            // A data size of 1 means the header is the only row, so the empty-state layout is
            // shown with i.count; any further row hides it.
            if (getAdapter()?.data!!.size == 1) {
                listViewEmptyTipsLy.visibility = View.VISIBLE
                listViewEmptyTipsLy.showState(i.count) {
                    onItemClick()
                }
            } else listViewEmptyTipsLy.visibility = View.GONE
        }

    }

    inner class GroupProvider : BaseNodeProvider() {

        override val itemViewType: Int
            get() = 1

        override val layoutId: Int
            get() = com.beltezo.trans.R.layout.super_trans_item_group_45h_month_view

        override fun convert(helper: BaseViewHolder, item: BaseNode) {
            if (item !is BizTransGroupItem) return
            bindGroupItem(helper, item)
        }

        fun bindGroupItem(helper: BaseViewHolder, p: BizTransGroupItem) {
            val groupYearMonth = helper.getView<TransGroupView45HDetail>(com.beltezo.trans.R.id.trans_group_item)
            groupYearMonth.month = p.name
            groupYearMonth.monthLabel = p.subtitle
            groupYearMonth.year = p.remark
            groupYearMonth.balanceAmount = toPlainString(p.amount)
            // itemType2 1 marks the top-level group style; it picks the first amount label, and
            // every other value picks the second.
            if (p.itemType2 == 1) {
                groupYearMonth.amountLabel = "收入"
            } else {
                groupYearMonth.amountLabel = "收款"
            }
            groupYearMonth.setYearTextEmphasized(false)

            // indexOf is a linear search and returns -1 for a node not in data, which makes
            // prevPos negative and skips the header check.
            val position = data.indexOf(p)
            if (p.itemType2 == 1) {
                val prevPos = position - 1
                // Directly under the header the group gets the gradient background and no top
                // margin; anywhere else it is white with a 4dp gap above.
                if (prevPos >= 0 && getItem(prevPos) is ListItemViewData) {
                    groupYearMonth.setBackgroundResource(com.zenlanix.lib.base.R.drawable.cell_bg_gradient_selector_v12)
                    val lp = groupYearMonth.layoutParams as RecyclerView.LayoutParams
                    lp.topMargin = 0
                    groupYearMonth.layoutParams = lp
                } else {
                    groupYearMonth.setBackgroundResource(com.zenlanix.lib.base.R.color.white)
                    val lp = groupYearMonth.layoutParams as RecyclerView.LayoutParams
                    lp.topMargin = dipToPx(groupYearMonth.context, 4f)
                    groupYearMonth.layoutParams = lp
                }
                groupYearMonth.setShortDivider(false)
                // For the top-level style a full-width divider is shown only while the group is
                // expanded, separating it from its children.
                groupYearMonth.setShowDivider(p.isExpanded)
            } else {
                groupYearMonth.setShortDivider(true)
                // Example: for rows [group, group, date] with both groups collapsed and itemType2
                // not 1, the first shows the short divider, and the second hides it because a date
                // row follows.
                var dividerVisible = true
                val nextPos = position + 1
                // The short divider is shown only between two adjacent collapsed BizTransGroupItem
                // rows. It is hidden on the last row and when expanded.
                if (nextPos >= data.size || getItem(nextPos) !is BizTransGroupItem) {
                    dividerVisible = false
                }
                if (p.isExpanded) {
                    dividerVisible = false
                }
                groupYearMonth.setShowDivider(dividerVisible)
            }

            if (p.isExpanded) {
                // The boolean passed is false for the top-level style (itemType2 1) and true
                // otherwise, in both the expanded and collapsed case.
                groupYearMonth.setArrowUp(p.itemType2 != 1)
            } else {
                groupYearMonth.setArrowDown(p.itemType2 != 1)
            }

            helper.itemView.setOnClickListener { onItemClick() }

        }
    }

    inner class TotalProvider : BaseNodeProvider() {

        override val itemViewType: Int
            get() = 2

        override val layoutId: Int
            get() = com.beltezo.trans.R.layout.super_trans_sub_group_view

        override fun convert(helper: BaseViewHolder, item: BaseNode) {
            if (item !is TotalGroupItem) return
            bindTotalItem(helper, item)
        }

        fun bindTotalItem(helper: BaseViewHolder, t: TotalGroupItem) {
            val mainGroupView = helper.getView<TotalGroupTimeItemView>(com.beltezo.trans.R.id.main_group_view)
            mainGroupView.setMainTitle(t.title)
            mainGroupView.mainLabel = t.mainLabel
            mainGroupView.subTitle = t.subTitle
            // Amounts go through toPlainString so they are shown without exponent notation; the
            // two counts are shown with toString.
            mainGroupView.setTotalAmount(toPlainString(t.totalAmount))
            mainGroupView.setTotalAmountLabel("收入")
            mainGroupView.incomeLabel = "收款数"
            mainGroupView.incomeAmount = t.incomeCount.toString()
            mainGroupView.payoutLabel = "退款数"
            mainGroupView.payoutAmount = t.payoutCount.toString()
            if (t.isExpanded) {
                mainGroupView.setArrowUp(t.level != 1)
            } else {
                mainGroupView.setArrowDown(t.level != 1)
            }

            val position = data.indexOf(t)
            var moveOffset = 0
            // Level-1 totals follow the same header rule as groups: a gradient background and no
            // offset directly under the header, otherwise white with a 4dp offset.
            if (t.level == 1) {
                val prevPos = position - 1
                if (prevPos >= 0 && getItem(prevPos) is ListItemViewData) {
                    mainGroupView.setBackgroundResource(com.zenlanix.lib.base.R.drawable.cell_bg_gradient_selector_v12)
                } else {
                    mainGroupView.setBackgroundResource(com.zenlanix.lib.base.R.color.white)
                    moveOffset = dipToPx(mainGroupView.context, 4f)
                }
                // With a SecondLevelGroupItem as first child, the divider shows while expanded;
                // with any other children, or none, it shows only while collapsed.
                if (t.hasChildren() && t.childAt(0) is SecondLevelGroupItem) {
                    mainGroupView.setDividerVisible(t.isExpanded)
                } else {
                    mainGroupView.setDividerVisible(!t.isExpanded)
                }
                // The top margin is written only for rows that need top spacing, using moveOffset:
                // 0 under the header, 4dp elsewhere.
                if (isTopSpacingItem(t)) {
                    val lp1 = mainGroupView.layoutParams
                    (lp1 as RecyclerView.LayoutParams).topMargin = moveOffset
                    mainGroupView.layoutParams = lp1
                }
            } else {
                val nextPos = position + 1
                // getItemOrNull returns null past the end, so the last row is treated as having no
                // next TotalGroupItem and its divider is hidden.
                val nextNode = getItemOrNull(nextPos)
                if (t.isExpanded || nextNode !is TotalGroupItem) {
                    mainGroupView.setDividerVisible(false)
                } else {
                    mainGroupView.setDividerVisible(true)
                }
            }

            // Runs after both branches and overrides them, so a row that ends a section never
            // shows a divider.
            if (isBottomDividerItem(t)) {
                mainGroupView.setDividerVisible(false) //保证最后一条分割线不显示
            }

            mainGroupView.setOnClickListener { view: View? -> onItemClick() }

        }
    }

    inner class TransProvider2 : BaseNodeProvider() {

        override val itemViewType: Int
            get() = 3

        override val layoutId: Int
            get() = R.layout.biz_trans_wrap_item

        override fun convert(helper: BaseViewHolder, item: BaseNode) {
            if (item !is BizOrderItem) return
            bindTransItem(helper, item)
        }


        fun bindTransItem(helper: BaseViewHolder, sl: BizOrderItem) {
            // item root view
            val root = helper.getView<ConstraintLayout>(R.id.transCl)
            val context = root.context

            // item position
            val position = data.indexOf(sl)
            // top item
            val topItem = getItemOrNull(position - 1)
            // bottom item
            val bottomItem = getItemOrNull(position + 1)

            // Scans the whole list, so a single SecondLevelGroupItem anywhere switches every order
            // row to card style, not just the rows under that group.
            val groupTreeNode = data.firstOrNull { it is SecondLevelGroupItem }
            val hasGroupTo = groupTreeNode != null

            // 存在二级分组时，条目以卡片样式显示
            if (hasGroupTo) {
                val horizontalMargin = dipToPx(context, 11f)
                val topMargin: Int
                val bottomMargin: Int
                val bottomIsOrderItem = bottomItem is BizOrderItem
                val topIsOrderItem = topItem is BizOrderItem
                // Example: for three adjacent orders A, B and C, A gets a 10dp top pad and the
                // first-item background, B the middle background, and C a 10dp bottom pad and the
                // last-item background. An order with no order on either side gets the single-card
                // background and no pads.
                if (topIsOrderItem && bottomIsOrderItem) {
                    // 中间
                    topMargin = 0
                    bottomMargin = 0
                    root.setBackgroundResource(com.beltezo.trans.R.drawable.report_list_item_second_m)

                } else if (topIsOrderItem || bottomIsOrderItem) {
                    // 首项或末项
                    if (!topIsOrderItem) {
                        topMargin = dipToPx(context, 10f)
                        bottomMargin = 0
                        root.setBackgroundResource(com.beltezo.trans.R.drawable.report_list_item_second_f)
                    } else {
                        topMargin = 0
                        bottomMargin = dipToPx(context, 10f)
                        root.setBackgroundResource(com.beltezo.trans.R.drawable.report_list_item_second_l)
                    }
                } else {
                    // 单独
                    topMargin = 0
                    bottomMargin = 0
                    root.setBackgroundResource(com.beltezo.trans.R.drawable.report_list_item_second_fl)
                }
                // The card inset is applied as padding on the root: 11dp at the start, plus the
                // 10dp top or bottom pad chosen above.
                root.setPadding(horizontalMargin, topMargin, 0, bottomMargin)

                // item layout params
                val rootLayoutParams = root.layoutParams as ConstraintLayout.LayoutParams
                // Adds the pads to a 56dp base so the content area stays 56dp; a first card, for
                // instance, is 66dp tall.
                rootLayoutParams.height =
                    dipToPx(context, 56f) + topMargin + bottomMargin
                root.layoutParams = rootLayoutParams

                // 下一个节点的 position 如果不是1的话，items 应该 padding 默认为 0 值。
                if (bottomItem != null && (bottomItem !is IndexedListItem || bottomItem.position != 1)) {
                    helper.itemView.setPadding(0, 0, 0, 0)
                } else {
                    // Reached when this is the last row, or when the next node is an
                    // IndexedListItem whose position is 1; the 10dp bottom padding separates the
                    // card from what follows.
                    helper.itemView.setPadding(0, 0, 0, dipToPx(context, 10f))
                }

                helper.setGone(R.id.divider, false)

            } else {
                // In flat style the divider is set gone when the next row is also an order, and
                // shown before any other row or at the end.
                helper.setGone(R.id.divider, bottomItem is BizOrderItem)
            }

            // 退款标签
            val vStatus = helper.getView<TextView>(R.id.statusTv)
            // The status label is hidden only for an order with status 1; a null order or any
            // other status shows the fixed text.
            if (sl.order != null && sl.order?.status == 1) {
                vStatus.visibility = View.INVISIBLE
            } else {
                vStatus.visibility = View.VISIBLE
                vStatus.text = "已退款"
            }

            // item content view
            helper.setImageResource(R.id.iconIv, sl.quantity)
            helper.setText(R.id.nameTv, sl.title)
            helper.setText(R.id.dateTv, sl.subtitle)
            helper.setText(R.id.amountTv, toPlainString(sl.price))

            // The checks run in order, so status 2 takes the first colour even when the title's
            // second-to-last character matches the second check.
            if (sl.order != null && sl.order?.status == 2) {
                helper.setTextColor(
                    R.id.amountTv,
                    AppContextHolder.getContext().resources.getColor(com.zenlanix.lib.base.R.color.color_sui_num_list_a2)
                )
            } else if (sl.title[sl.title.length - 2] == '退') {
                // 退货的订单
                helper.setTextColor(
                    R.id.amountTv,
                    AppContextHolder.getContext().resources.getColor(com.zenlanix.lib.base.R.color.color_sui_num_list_g2)
                )
            } else {
                // 正常的订单
                helper.setTextColor(
                    R.id.amountTv,
                    AppContextHolder.getContext().resources.getColor(com.zenlanix.lib.base.R.color.color_sui_num_list_r2)
                )
            }

            helper.itemView.setOnClickListener { onItemClick() }

        }
    }

    inner class DateProvider : BaseNodeProvider() {

        override val itemViewType: Int
            get() = 4

        override val layoutId: Int
            get() = R.layout.biz_trans_date_item

        override fun convert(helper: BaseViewHolder, item: BaseNode) {
            if (item !is DateWeekItem) return
            bindDateItem(helper, item)
        }

        fun bindDateItem(helper: BaseViewHolder, eo: DateWeekItem) {
            helper.setText(R.id.dayTv, eo.dateLabel)
            helper.setText(R.id.descTv, eo.amount)
            // weekTv first receives remark; in the empty-remark branch below it is overwritten
            // with weekLabel.
            helper.setText(R.id.weekTv, eo.remark)

            val pos = data.indexOf(eo)
            val prevPos = pos - 1
            // Background follows the same rule as groups: gradient directly under the header,
            // white otherwise.
            if (prevPos >= 0 && getItem(prevPos) is ListItemViewData) {
                helper.itemView.setBackgroundResource(com.zenlanix.lib.base.R.drawable.cell_bg_gradient_selector_v12)
            } else {
                helper.itemView.setBackgroundResource(com.zenlanix.lib.base.R.color.white)
            }
            // The 4dp gap is added only when the row needs top spacing and sits right after an
            // order. The else branch resets it to 0, because a recycled holder may still carry the
            // margin from an earlier bind.
            if (isTopSpacingItem(eo) && getItem(prevPos) is BizOrderItem) {
                val viewLayoutParams = helper.itemView.layoutParams as RecyclerView.LayoutParams
                viewLayoutParams.topMargin = dipToPx(helper.itemView.context, 4f)
                helper.itemView.layoutParams = viewLayoutParams
            } else {
                val viewLayoutParams = helper.itemView.layoutParams as RecyclerView.LayoutParams
                viewLayoutParams.topMargin = 0
                helper.itemView.layoutParams = viewLayoutParams
            }

            // 特殊处理（最下方增大间距）
            val weekTv = helper.getView<TextView>(R.id.weekTv)
            // An empty remark gives the larger 52dp row, 13sp weekTv text with no start margins,
            // and a 10dp bottom pad, with weekLabel shown in weekTv. Otherwise the row is 45dp
            // with 9sp text and 6dp margins, and weekLabel goes to labelTv.
            if (eo.remark.isEmpty()) {
                //height=52, textSize=13
                weekTv.textSize = 13f
                val viewLayoutParams = helper.itemView.layoutParams as RecyclerView.LayoutParams
                viewLayoutParams.height = dipToPx(weekTv.context, 52f)
                helper.itemView.layoutParams = viewLayoutParams
                helper.itemView.setPadding(0, 0, 0, dipToPx(weekTv.context, 10f))
                val weekTvLp = weekTv.layoutParams as ConstraintLayout.LayoutParams
                weekTvLp.marginStart = 0
                weekTvLp.leftMargin = 0
                weekTvLp.goneStartMargin = 0
                weekTv.layoutParams = weekTvLp
                helper.setText(R.id.weekTv, eo.weekLabel)
            } else {
                //height=45, textSize=9
                weekTv.textSize = 9f
                helper.itemView.setPadding(0, 0, 0, 0)
                val viewLayoutParams = helper.itemView.layoutParams as RecyclerView.LayoutParams
                viewLayoutParams.height = dipToPx(weekTv.context, 45f)
                helper.itemView.layoutParams = viewLayoutParams
                val weekTvLp = weekTv.layoutParams as ConstraintLayout.LayoutParams
                weekTvLp.marginStart = dipToPx(weekTv.context, 6f)
                weekTvLp.leftMargin = dipToPx(weekTv.context, 6f)
                weekTvLp.goneStartMargin = dipToPx(weekTv.context, 2f)
                weekTv.layoutParams = weekTvLp
                helper.setText(R.id.labelTv, eo.weekLabel)
            }
        }

    }

    inner class DividerProvider : BaseNodeProvider() {

        override val itemViewType: Int
            get() = 5

        override val layoutId: Int
            get() = R.layout.biz_trans_divider_item

        override fun convert(helper: BaseViewHolder, item: BaseNode) {
            if (item !is TextItem) return
            bindDividerItem(helper, item)
        }


        /**
         * Shows the node's text; nothing else about this row depends on its neighbours.
         */
        fun bindDividerItem(helper: BaseViewHolder, lw: TextItem) {
            helper.setText(R.id.descTv, lw.text)
        }

    }

    /**
     * Example: an order followed by a TextItem returns true, and an order followed by another
     * order or at the end returns false. Any other node returns true at the end of data, or when
     * the next node needs top spacing by isTopSpacingItem.
     */
    fun isBottomDividerItem(item: BaseNode): Boolean {
        val pos = data.indexOf(item)
        if (item is BizOrderItem) {
            val nextPos = pos + 1
            return if (nextPos >= 0 && nextPos < data.size) {
                data[nextPos] is TextItem
            } else {
                false
            }
        } else {
            if (pos == data.size - 1) {
                // 最后一条数据无需分割分割线
                return true
            }
            val nextItem = data[pos + 1]
            return isTopSpacingItem(nextItem)
        }
    }

    /**
     * A row needs top spacing when it follows the header. It also does when it is a BizTransGroupItem
     * with itemType2 1, or a level-1 TotalGroupItem whose first child is a SecondLevelGroupItem. A
     * DateWeekItem needs it when it follows an order or a TextItem. A node not in the list gives a
     * negative prevPos and no previous node.
     */
    fun isTopSpacingItem(item: BaseNode): Boolean {
        val pos = data.indexOf(item)
        val prevPos = pos - 1
        // getItem is only called for a non-negative index; the first row has no previous node.
        val prevNode = if (prevPos < 0) null else getItem(prevPos)

        // 紧跟头部的条目需要顶部间距
        if (prevNode is ListItemViewData) {
            return true
        }

        if (item is BizTransGroupItem) {
            if (item.itemType2 == 1) {
                return true
            }

        } else if (item is TotalGroupItem) {
            if (item.level == 1 && item.hasChildren() && item.childAt(0) is SecondLevelGroupItem) {
                return true
            }

        } else if (item is DateWeekItem) {
            if (prevNode is BizOrderItem || prevNode is TextItem) {
                return true
            }
        }
        return false
    }

}
