/*
 * Renders a mixed list of timeline header, payout, income and year-month rows. Each wrapper class
 * near the bottom tags its payload with one of the four type constants. The base adapter uses that
 * tag to pick the layout registered in init, then calls convert, which casts both the item and the
 * inflated root view back to the matching types and binds them. Two flags, hideMoney and
 * clickDisabled, are read on every bind, so their setters redraw the whole list.
 */
package com.beltezo.biz.main.v12.bottomboard.widget.timeline

import android.content.Context
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.beltezo.biz.main.v12.bottomboard.data.TimeLineData
import com.beltezo.helper.TransActivityNavHelper
import com.beltezo.trans.R
import com.beltezo.widget.timeline.TimeLineHeaderItemView
import com.beltezo.widget.timeline.TimeLineIncomeItemView
import com.beltezo.widget.timeline.TimeLinePayoutItemView
import com.beltezo.widget.timeline.TimeLineYearMonthItemView
import unnamed.EventTracker6
import unnamed.TimeLineHeaderItemVo as TimeLineHeaderItem
import unnamed.TimeLineYearMonthItem
import unnamed.TransactionDisplayUtils

/**
 * 描述：首页时间轴卡片列表适配器
 */
class TimeLineItemAdapter(mContext: Context) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(ArrayList()) {

    /**
     * When true, headers show only their primary and minor titles, and transaction rows are told
     * to hide their amounts.
     */
    private var hideMoney = false
    /**
     * When true, transaction rows get no click handler, and headers adjust their payout icon.
     */
    private var clickDisabled = false

    /**
     * Each layout's root view must be the custom view that convert casts helper.itemView to, or
     * the cast throws ClassCastException.
     */
    init {
        addItemType(TYPE_HEADER, R.layout.main_page_time_line_widget_header_item_layout)
        addItemType(TYPE_PAYOUT_TRANS, R.layout.main_page_time_line_widget_trans_item_layout)
        addItemType(TYPE_INCOME_TRANS, R.layout.main_page_time_line_income_widget_trans_item_layout)
        addItemType(TYPE_YEAR_MONTH, R.layout.main_page_time_line_year_month_widget_trans_item_layout)
    }

    /**
     * Dispatches on the view holder's type, not the item's class. Both come from the same
     * itemType, so a wrapper whose itemType disagrees with its class fails the cast in its branch.
     */
    public override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        val itemType = helper.itemViewType
        when (itemType) {
            TYPE_HEADER -> {
                val itemEntity = item as HeaderItem
                val headerItemView = helper.itemView as TimeLineHeaderItemView
                // 隐藏金额时只展示主次标题
                if (hideMoney){
                    headerItemView.bind(itemEntity.transHeaderItemVo.primaryContent,itemEntity.transHeaderItemVo.minorContent)
                } else{
                    headerItemView.bindData(itemEntity.transHeaderItemVo)
                }
                headerItemView.adjustPayoutIcon(clickDisabled)
            }
            TYPE_PAYOUT_TRANS -> {
                val itemEntity = item as PayoutItem
                val timeLineData = itemEntity.timeLineData
                val payoutItemView = helper.itemView as TimeLinePayoutItemView
                // Views are recycled, so state left by a previously bound row is cleared before
                // the new values are applied.
                payoutItemView.reset()
                payoutItemView.setHideMoney(hideMoney)
                payoutItemView.loadIcon(timeLineData.iconDrawable, timeLineData.iconRes)
                payoutItemView.setSubTitle2(timeLineData.subTitle)
                payoutItemView.setMoney(timeLineData.money)
                // The title goes through buildArrowText with the adapter's context before it is
                // shown.
                payoutItemView.setTitle(TransactionDisplayUtils.buildArrowText(context, timeLineData.title))
                if (!clickDisabled) {
                    // Each click logs two tracking events, then opens the edit screen for this
                    // transaction using its transaction type, id and loan type.
                    payoutItemView.setOnClickListener { view ->
                        EventTracker6.logClickEvent("首页_时间轴卡片_点击流水")
                        EventTracker6.logClickWithExtra("下看板点击","时间轴流水")
                     TransActivityNavHelper.startEditTransByMode(context, timeLineData.transType, timeLineData.transId,
                             timeLineData.loanType, false)
                    }
                }
            }
            TYPE_INCOME_TRANS -> {
                val itemEntity = item as IncomeItem
                val timeLineData = itemEntity.timeLineData
                val incomeItemView = helper.itemView as TimeLineIncomeItemView
                // Clears recycled state, as the payout branch does with reset.
                incomeItemView.clear()
                incomeItemView.setHideMoney(hideMoney)
                incomeItemView.setIcon(timeLineData.iconDrawable, timeLineData.iconRes)
                incomeItemView.setSubTitle2(timeLineData.subTitle)
                incomeItemView.setMoney(timeLineData.money)
                incomeItemView.setTitle(TransactionDisplayUtils.buildArrowText(context, timeLineData.title))
                if (!clickDisabled) {
                    incomeItemView.setOnClickListener { view ->
                        EventTracker6.logClickEvent("首页_时间轴卡片_点击流水")
                        EventTracker6.logClickWithExtra("下看板点击","时间轴流水")
                        TransActivityNavHelper.startEditTransByMode(context, timeLineData.transType, timeLineData.transId,
                                timeLineData.loanType, false)
                    }
                }
            }
            TYPE_YEAR_MONTH -> {
                val yearMonthItem = item as YearMonthItem
                val itemView = helper.itemView as TimeLineYearMonthItemView
                // Year-month rows read neither flag.
                itemView.bindData(yearMonthItem.yearMonthItemVo)
            }
        }
    }

    /**
     * notifyDataSetChanged rebinds every row, so the new flag shows at once rather than only on
     * rows bound later.
     */
    fun setHideMoney(hideMoney: Boolean) {
        this.hideMoney = hideMoney
        notifyDataSetChanged()
    }

    /**
     * Redraws the whole list the same way as setHideMoney.
     */
    fun setClickDisabled(clickDisabled: Boolean) {
        this.clickDisabled = clickDisabled
        notifyDataSetChanged()
    }

    /**
     * Each wrapper pairs a payload with a fixed itemType. A new row kind needs a constant, an
     * addItemType call and a convert branch, all added together.
     */
    class HeaderItem(headerItem: TimeLineHeaderItem) : MultiItemEntity {
        override val itemType: Int = TYPE_HEADER
        var transHeaderItemVo = headerItem
    }

    class PayoutItem(timeLineData: TimeLineData) : MultiItemEntity {
        override val itemType: Int = TYPE_PAYOUT_TRANS
        var timeLineData = timeLineData
    }

    class IncomeItem(timeLineData: TimeLineData) : MultiItemEntity {
        override val itemType: Int = TYPE_INCOME_TRANS
        var timeLineData = timeLineData
    }

    class YearMonthItem(yearMonthItemVo: TimeLineYearMonthItem) : MultiItemEntity {
        override val itemType: Int = TYPE_YEAR_MONTH
        var yearMonthItemVo = yearMonthItemVo
    }

    /**
     * The values must be distinct, because the base adapter maps each one to a single layout.
     */
    companion object {

        const val TYPE_HEADER = 1
        const val TYPE_PAYOUT_TRANS = 2
        const val TYPE_INCOME_TRANS = 3
        const val TYPE_YEAR_MONTH = 4
    }


}
