/*
 * Shows a list of reimbursements under a summary header in a RecyclerView. setItems replaces the
 * whole list and redraws it. getItemViewType sends HeaderItem to type 0, which onCreateViewHolder
 * inflates as a HeaderViewHolder, and every other item to a reimbursement row. onBindViewHolder
 * fills the header board with the total amount and invoice count. It also wires each row's click,
 * long-click and delete actions to the public listener properties, which the caller assigns.
 */
package com.beltezo.biz.billrecognize.adapter

import android.text.SpannableStringBuilder
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.beltezo.api.BizReimbursementApi
import com.beltezo.trans.R
import com.beltezo.widget.CommonTopBoardLayout
import com.beltezo.widget.EmptyOrErrorLayoutV12
import com.beltezo.widget.transitem.TransItemView
import unnamed.DateUtil
import unnamed.MoneyFormatUtil as MoneyFormatter
import unnamed.SwipeHolder
import java.util.Date

class ReimbursementSetAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Called with the row's reimbursement when the row body is tapped; while null, taps do
     * nothing.
     */
    var onItemClickListener: ((reimbursement: BizReimbursementApi.Reimbursement) -> Unit)? = null
    /**
     * Gets the bound holder rather than the data, so the caller can act on the row view itself.
     */
    var onItemLongClickListener: ((holder: RecyclerView.ViewHolder) -> Unit)? = null
    /**
     * Gets the reimbursement id and the adapter position that was current when the row was last
     * bound.
     */
    var onDeleteListener: ((reimbursementId: Long, position: Int) -> Unit)? = null

    /**
     * Holds header and reimbursement items in display order; adapter positions index straight into
     * this list.
     */
    private var items = mutableListOf<ListItem>()

    override fun getItemCount(): Int {
        return items.size
    }

    // 0 is the header row, every other row is a reimbursement
    override fun getItemViewType(position: Int): Int {
        return when(items[position]) {
            is HeaderItem -> 0
            else -> 1
        }
    }

    fun setItems(data: List<ListItem>) {
        // clear then addAll copies the element references, so later changes to the caller's list
        // do not show until setItems runs again.
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // Both the holder type and the item type must match; on any mismatch nothing is bound.
        if (holder is HeaderViewHolder && item is HeaderItem) {
            val data = arrayListOf<Pair<String, String>>(
                Pair("总金额", MoneyFormatter.formatMoneySigned(item.amount)),
                Pair("发票数量", item.num.toString())
            )
            holder.topBoard.setTopBoardData(data)
            // only the header row present means there is nothing to list
            holder.emptyView.visibility = if (items.size == 1) View.VISIBLE else View.GONE
        } else if (holder is ReimbursementSetViewHolder && item is ReimbursementSetItem) {
            // A null reimbursement binds nothing, so the row keeps whatever its views already
            // held.
            item.reimbursement?.let {
                holder.run {
                    reimbursementView.run {
                        setTitle(it.name)
                        // The subtitle is month and day, then "·" and the remark only when the
                        // remark has non-blank text; a remark "taxi" on 5 March gives "3月5日·taxi",
                        // and a blank remark gives "3月5日".
                        setSubTitle(SpannableStringBuilder(DateUtil.formatDate2(Date(it.timestamp), "M月d日")).run {
                            if (it.remark.isNullOrBlank().not()) {
                                append("·").append(it.remark)
                            }
                            this
                        })
                        setMoney(MoneyFormatter.formatMoneySigned(it.amount.toDouble()))
                        // The invoice count is shown only when num is positive; zero or less gives
                        // an empty description.
                        setMoneyDesc(if (it.num > 0) "发票数量 ${it.num}" else "", 2)
                        setIcon()
                    }
                    // Listeners are reset on every bind, so a recycled view reports the item now
                    // bound to it.
                    deleteLayout.setOnClickListener { _ ->
                        onDeleteListener?.invoke(it.id, position)
                    }
                    reimbursementView.setOnClickListener { _ ->
                        onItemClickListener?.invoke(it)
                    }
                    reimbursementView.setOnLongClickListener { _ ->
                        onItemLongClickListener?.invoke(holder)
                        // Returning true consumes the long press even when no listener is set.
                        true
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Any view type other than 0 inflates a reimbursement row.
        return if (viewType == 0) {
            HeaderViewHolder(inflater.inflate(R.layout.item_reimbursementset_header, parent, false))
        } else {
            ReimbursementSetViewHolder(inflater.inflate(R.layout.item_reimbursementset_reimbursement, parent, false))
        }
    }

    class HeaderViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        var topBoard = itemView.findViewById<CommonTopBoardLayout>(R.id.header_cl)
        var emptyView = itemView.findViewById<EmptyOrErrorLayoutV12>(R.id.empty_view)
    }

    class ReimbursementSetViewHolder(itemView: View): RecyclerView.ViewHolder(itemView), SwipeHolder {
        var reimbursementView = itemView.findViewById<TransItemView>(R.id.reimbursement_view)
        var functionLayout = itemView.findViewById<LinearLayout>(R.id.item_function_ly)
        var deleteLayout = itemView.findViewById<LinearLayout>(R.id.item_delete_ll)

        /**
         * Returns the measured width of the function layout, which is 0 until that layout has been
         * laid out.
         */
        override fun getSwipeWidth(): Float {
            return functionLayout.width.toFloat()
        }
    }

    interface ListItem

    /**
     * The defaults make an empty header show a zero amount and a zero count.
     */
    data class HeaderItem(var amount: Double = 0.0, var num: Long = 0): ListItem

    data class ReimbursementSetItem(val reimbursement: BizReimbursementApi.Reimbursement?): ListItem
}
