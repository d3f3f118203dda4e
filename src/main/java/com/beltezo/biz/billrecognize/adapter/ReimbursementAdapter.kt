/*
 * Lists reimbursement invoices grouped under category rows. A GroupItem shows its category, a
 * count and a signed total, and a ReimbursementItem shows one invoice. The view type comes from
 * the item's class, and onBindViewHolder dispatches on the holder's class and then checks the
 * item's class, so a mismatched pair leaves the row unbound instead of throwing. context is used
 * only to load the count format string.
 */
package com.beltezo.biz.billrecognize.adapter

import android.content.Context
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.beltezo.api.BizBillRecognizeApi
import com.beltezo.trans.R
import com.beltezo.widget.transitem.TransItemView
import java.util.Date
import unnamed.DateUtil
import unnamed.MoneyFormatUtil
import unnamed.ReimburseHelper

/**
 * 报销列表
 */
class ReimbursementAdapter(var context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val TYPE_GROUP = 1
        const val TYPE_ITEM = 2
    }

    /**
     * getData returns this same instance rather than a copy, so callers see later setItems
     * changes.
     */
    private var items = ArrayList<Item>()

    fun getData(): List<Item> {
        return items
    }

    fun setItems(list: List<Item>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // Any Item that is not a GroupItem gets TYPE_ITEM, so an unknown Item implementation binds
        // nothing because of the ReimbursementItem check.
        return when (items[position]) {
            is GroupItem -> TYPE_GROUP
            else -> TYPE_ITEM
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = items[position]
        when (holder) {
            is GroupHolder -> {
                holder as GroupHolder
                if (data is GroupItem) {
                    holder.categoryView.setText(data.category)
                    // The count is substituted into the format string resource with String.format.
                    holder.content1View.setText(context.resources.getString(R.string.reimbursement_adapter_num_text).format(data.num))
                    holder.content2View.setText(MoneyFormatUtil.formatMoneySigned(data.amount))
                }
            }
            is ReimbursementHolder -> {
                holder as ReimbursementHolder
                // The inflated root must also be a TransItemView; otherwise the row stays unbound.
                if (data is ReimbursementItem && holder.itemView is TransItemView) {
                    val info = data.invoiceInfo
                    val itemView = holder.itemView as TransItemView
                    itemView.setIcon(iconId = ReimburseHelper.getCategoryIcon(info.firstCateogry))
                    itemView.setTitle(info.secondCategory)
                    // The year is shown only for other years: a current-year invoice uses "M月d日"
                    // and an earlier one uses "yyyy年M月d日".
                    val format = if (DateUtil.getYear(info.timestamp) == DateUtil.getCurrentYear()) "M月d日" else "yyyy年M月d日"
                    val subTitle = SpannableStringBuilder(DateUtil.formatDate2(Date(info.timestamp), format))
                    if (!info.sellName.isNullOrBlank()) {
                        subTitle.append("·").append(info.sellName)
                    }
                    itemView.setSubTitle(subTitle)
                    // The invoice amount is converted to Double before signed formatting, while
                    // GroupItem already holds a Double total.
                    itemView.setMoney(MoneyFormatUtil.formatMoneySigned(info.amount.toDouble()))
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            TYPE_GROUP -> {
                GroupHolder(inflater.inflate(R.layout.item_reimbursement_group, parent, false))
            }
            else -> {
                ReimbursementHolder(inflater.inflate(R.layout.item_reimbursement, parent, false))
            }
        }
    }

    interface Item

    class GroupHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val categoryView = itemView.findViewById<TextView>(R.id.category_tv)
        val content1View = itemView.findViewById<TextView>(R.id.content1_tv)
        val content2View = itemView.findViewById<TextView>(R.id.content2_tv)
    }

    /**
     * Unlike category and num, amount is read-only after construction.
     */
    data class GroupItem(var category: String = "", var num: Int = 0, val amount: Double = 0.0) : Item

    class ReimbursementHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Wraps one invoice, whose category, timestamp, seller and amount fill the row.
     */
    data class ReimbursementItem(var invoiceInfo: BizBillRecognizeApi.InvoiceInfo) : Item
}
