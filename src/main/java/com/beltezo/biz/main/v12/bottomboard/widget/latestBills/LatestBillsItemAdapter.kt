/*
 * Renders a RecyclerView list that mixes summary rows with invoice rows, choosing the row type for
 * each element: HeaderItem elements get the header layout and everything else gets the invoice
 * layout. Callers push state through setData, setHideMoney and setPreviewMode. Each of these
 * triggers a full rebind, and onBindViewHolder reads the current list and both flags on every
 * bind. Tapping an invoice row outside preview mode opens the bill editor for that invoice and
 * logs a click event.
 */
package com.beltezo.biz.main.v12.bottomboard.widget.latestBills

import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.beltezo.R
import com.beltezo.biz.billrecognize.activity.BillEditActivity
import com.beltezo.widget.transitem.TransItemView
import java.util.Date
import unnamed.DateUtil
import unnamed.EventTracker
import unnamed.HeaderItem
import unnamed.HeaderItemContract
import unnamed.InvoiceCardItem
import unnamed.MoneyFormatUtil
import unnamed.ReimburseHelper
import unnamed.StringUtils2

class LatestBillsItemAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The adapter keeps its own copy, which setData refills, so later changes to the caller's list
     * are not seen until setData is called again.
     */
    private val items: MutableList<HeaderItemContract> = mutableListOf()

    /**
     * When true, header texts are blanked, and invoice rows hide their money and skip the
     * reimbursement status.
     */
    private var hideMoney: Boolean = false
    /**
     * Replaces the whole list and rebinds everything without diffing, so every visible row rebinds
     * even if it is unchanged.
     */
    fun setData(data: List<HeaderItemContract>) {
        this.items.clear()
        this.items.addAll(data)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // These view types must match getItemViewType. The widget's divider logic also compares
        // against the raw values 1 and 2.
        return if (viewType == HEADER_VIEW_TYPE) {
            HeaderViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.main_page_latest_bills_widget_header_item_layout, parent, false)
            )
        } else {
            BillViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.main_page_latest_bills_widget_bill_item_layout, parent, false)
            )
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // Any element that is not a HeaderItem is treated as an invoice, and onBindViewHolder then
        // casts it to InvoiceCardItem, so the list may hold only these two kinds.
        return if (items[position] is HeaderItem) HEADER_VIEW_TYPE else BILL_VIEW_TYPE
    }

    fun setHideMoney(hideMoney: Boolean) {
        this.hideMoney = hideMoney
        notifyDataSetChanged()
    }


    /**
     * Preview mode shows non-interactive rows with money hidden, whatever hideMoney says.
     */
    private var previewMode = false
    fun setPreviewMode(previewMode: Boolean) {
        this.previewMode = previewMode
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HeaderViewHolder) {
            val item = items[position] as HeaderItem
            if (!hideMoney) {
                holder.title.text = item.count
                holder.value.text = item.amount
            } else {
                // The texts are cleared rather than hidden, so a recycled view shows blanks
                // instead of a stale count.
                holder.title.text = ""
                holder.value.text = ""
            }
        } else if (holder is BillViewHolder) {
            val item = items[position] as InvoiceCardItem

            // The root of the bill row layout must be a TransItemView, or this cast throws.
            val itemView = holder.itemView as TransItemView
            // An explicit iconRes wins; otherwise the icon comes from the invoice's first-level
            // category.
            itemView.setIcon(iconId = item.iconRes ?: ReimburseHelper.getCategoryIcon(item.invoiceInfo.firstCateogry))
            itemView.setTitle(item.invoiceInfo.secondCategory)

            // Timestamps in the current calendar year use the shorter month-day pattern, and
            // timestamps in any other year, past or future, use the pattern that includes the
            // year.
            val dateFormat = if (DateUtil.getYear(item.invoiceInfo.timestamp) == DateUtil.getCurrentYear()) {
                "M月d日"
            } else {
                "yyyy年M月d日"
            }
            val description = SpannableStringBuilder(
                DateUtil.formatDate2(
                    Date(item.invoiceInfo.timestamp),
                    dateFormat
                )
            )
            val merchantName = item.invoiceInfo.sellName
            // The merchant name is appended after a middle-dot separator only when it is present
            // and not blank, so the subtitle never ends in a lone separator.
            if (merchantName != null && !StringUtils2.isBlank(
                    merchantName
                )
            ) {
                description.append("·").append(item.invoiceInfo.sellName)
            }
            itemView.setSubTitle(description)
            // The money is set even when it will be hidden; the setHideMoney call on the next line
            // decides whether it shows.
            itemView.setMoney(MoneyFormatUtil.formatMoneySigned(item.invoiceInfo.amount.toDouble()))
            itemView.setHideMoney(hideMoney)
            if (!hideMoney) {
                // The reimbursement status fills the money description slot only when amounts are
                // visible.
                val reimburseStatusDesc = ReimburseHelper.getStatusText(item.invoiceInfo.reimburseStatus)
                itemView.setMoneyDesc(reimburseStatusDesc, 2)
            }

            // The preview branch runs after the per-item setHideMoney call, so its
            // setHideMoney(true) overrides the flag. The listener must be cleared because a
            // recycled view may still carry one from an earlier non-preview bind.
            if (!previewMode) {
                (holder.itemView as TransItemView).setOnClickListener { view: View ->
                    openBillEdit(
                        item,
                        view
                    )
                }
            } else {
                itemView.setHideMoney(true)
                itemView.setOnClickListener(null)
            }
        }
    }

    companion object {
        private const val BILL_VIEW_TYPE = 2
        private const val HEADER_VIEW_TYPE = 1
        /**
         * Opens BillEditActivity for the tapped invoice and logs the click with the same event tag
         * that the widget's more button uses.
         */
        private fun openBillEdit(data: InvoiceCardItem, view: View) {
            val context = view.context
            BillEditActivity.startActivity(
                context, false, data.invoiceInfo
            )
            EventTracker.logClickWithExtra("下看板点击", "最近发票")
        }
    }
}
