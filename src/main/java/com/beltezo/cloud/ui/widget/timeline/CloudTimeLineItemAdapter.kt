/*
 * Shows a timeline list with four kinds of rows (header, payout, income and year-month), each
 * built from its own entity class. Each entity class fixes an integer item type, and the init
 * block maps that type to a layout. convert switches on the holder's type, casts the item and the
 * row view to the matching classes, and binds them. Two flags, hideMoney and readOnly, apply to
 * every row. Their setters rebind the whole list, so rows already on screen pick up the change.
 */
package com.beltezo.cloud.ui.widget.timeline

import android.content.Context
import android.widget.ImageView
import coil.load
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.beltezo.cloud.R
import com.beltezo.trans.R.layout
import com.beltezo.widget.R.drawable
import com.beltezo.widget.timeline.TimeLineHeaderItemView
import com.beltezo.widget.timeline.TimeLineIncomeItemView
import com.beltezo.widget.timeline.TimeLinePayoutItemView
import com.beltezo.widget.timeline.TimeLineYearMonthItemView
import unnamed.BookKeepingNavigator
import unnamed.EventTracker6
import unnamed.TimeLineHeaderItemVo as TimeLineHeaderItem
import unnamed.TimeLineYearMonthItem
import unnamed.TransactionDisplayUtils

class CloudTimeLineItemAdapter(mContext: Context) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(ArrayList()) {
  private var readOnly = false
  private var hideMoney = false
  override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
    // Each case number must match an entity's itemType and its addItemType key, or the casts below
    // throw ClassCastException.
    when (helper.itemViewType) {
      1 -> {
        val headerVo = (item as HeaderEntity).headerVo
        val headerItemView = helper.itemView as TimeLineHeaderItemView
        // With money hidden, the header is bound from its two text contents only, not from the
        // full view object.
        if (hideMoney) { //隐藏金额的情况
          headerItemView.bind(headerVo.primaryContent, headerVo.minorContent)
        } else {
          headerItemView.bindData(headerVo)
        }
        // The icon follows readOnly whether or not money is hidden.
        headerItemView.adjustPayoutIcon(readOnly)
      }

      2 -> {
        val transaction = (item as PayoutEntity).transaction
        val payoutItemView = helper.itemView as TimeLinePayoutItemView
        // Row views are recycled, so earlier state is cleared before the new transaction is bound.
        payoutItemView.reset()
        payoutItemView.setHideMoney(hideMoney)
        val iv = payoutItemView.findViewById<ImageView>(R.id.iv_icon)
        val iconUrl = transaction.iconUrl
        // The default category drawable shows until the URL loads.
        iv.load(iconUrl) {
          placeholder(drawable.icon_category_default)
        }
        payoutItemView.setSubTitle2(transaction.subTitle)
        payoutItemView.setMoney(transaction.money)
        payoutItemView.setTitle(TransactionDisplayUtils.buildArrowText(context, transaction.title))
        // A read-only list sets no click listener, so a tap logs nothing and opens no editor.
        if (!readOnly) {
          // A tap logs two click events first, then opens the editor with the wrapped transaction
          // object.
          payoutItemView.setOnClickListener { v ->
            EventTracker6.logClickEvent("首页_时间轴卡片_点击流水")
            EventTracker6.logClickWithExtra("下看板点击", "时间轴流水")
            //打开编辑流水
            BookKeepingNavigator.openTransactionEditor(
              context = context,
              transaction = transaction.transaction,
            )
          }
        }
      }

      3 -> {
        val transaction = (item as IncomeEntity).transaction
        val incomeItemView = helper.itemView as TimeLineIncomeItemView
        incomeItemView.clear()
        incomeItemView.setHideMoney(hideMoney)
        val iv = incomeItemView.findViewById<ImageView>(R.id.iv_icon)
        iv.load(transaction.iconUrl)
        incomeItemView.setSubTitle2(transaction.subTitle)
        incomeItemView.setMoney(transaction.money)
        incomeItemView.setTitle(TransactionDisplayUtils.buildArrowText(context, transaction.title))
        if (!readOnly) {
          incomeItemView.setOnClickListener { v ->
            EventTracker6.logClickEvent("首页_时间轴卡片_点击流水")
            EventTracker6.logClickWithExtra("下看板点击", "时间轴流水")
            //打开编辑流水
            BookKeepingNavigator.openTransactionEditor(
              context = context,
              transaction = transaction.transaction,
            )
          }
        }
      }

      // Year-month rows only bind data and take no clicks.
      4 -> {
        val yearMonthVo = (item as YearMonthEntity).yearMonthVo
        val yearMonthView = helper.itemView as TimeLineYearMonthItemView
        yearMonthView.bindData(yearMonthVo)
      }

      else -> {}
    }
  }

  class HeaderEntity(
    val headerVo: TimeLineHeaderItem,
  ) : MultiItemEntity {
    /**
     * Must equal the key registered for the header layout in init.
     */
    override val itemType: Int = 1
  }

  class PayoutEntity(
    val transaction: TimeLineData
  ) : MultiItemEntity {
    override val itemType: Int = 2
  }

  class IncomeEntity(
    val transaction: TimeLineData,
  ) : MultiItemEntity {
    override val itemType: Int = 3
  }

  class YearMonthEntity(
    val yearMonthVo: TimeLineYearMonthItem
  ) : MultiItemEntity {
    override val itemType: Int = 4
  }

  /**
   * notifyDataSetChanged makes convert run again for the bound rows so they read the new flag.
   */
  fun setHideMoney(hideMoney: Boolean) {
    this.hideMoney = hideMoney
    notifyDataSetChanged()
  }

  fun setReadOnly(readOnly: Boolean) {
    this.readOnly = readOnly
    notifyDataSetChanged()
  }

  /**
   * Registers one layout per item type. An item whose type is not listed here has no layout to
   * inflate.
   */
  init {
    addItemType(1, layout.main_page_time_line_widget_header_item_layout)
    addItemType(2, layout.main_page_time_line_widget_trans_item_layout)
    addItemType(3, layout.main_page_time_line_income_widget_trans_item_layout)
    addItemType(4, layout.main_page_time_line_year_month_widget_trans_item_layout)
  }

  companion object {}
}
