/*
 * Shows a flat list of bills for multi-edit, each row drawn from a BillData that holds a
 * ready-formatted category, amount and export state plus a selected flag. The adapter never
 * toggles selection itself. A tap reports only the row position through onPositionClickListener,
 * so a changed checkbox appears only after the host updates that BillData and notifies the
 * adapter. setBills replaces the whole list and refreshes every row.
 */
package com.beltezo.biz.billrecognize.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.zenlanix.lib.base.R.drawable
import com.beltezo.api.BizBillRecognizeApi
import com.beltezo.trans.R
import java.io.Serializable
import unnamed.IconResources

/**
 * 多条编辑页面列表适配器
 */
class BillsMultiEditAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object

    var onPositionClickListener: ((position: Int) -> Unit)? = null

    /**
     * The list is typed as MultiItemEntity, but onBindViewHolder casts every element to BillData,
     * so only BillData may be stored here.
     */
    val bills: MutableList<MultiItemEntity> = ArrayList()

    fun setBills(bills: List<BillData>) {
        this.bills.clear()
        this.bills.addAll(bills)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return bills.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val billData = bills[position] as BillData
        holder as BillViewHolder
        holder.icon.setImageResource(billData.icon)
        holder.titleView.setText(billData.category)
        holder.amountView.setText(billData.amount)
        holder.conversionView.setText(billData.exportState)
        // A blank export state hides the label entirely instead of showing empty text.
        if (billData.exportState.isNullOrBlank()) {
            holder.conversionView.visibility = View.GONE
        } else {
            holder.conversionView.visibility = View.VISIBLE
            holder.conversionView.setText(billData.exportState)
        }

        // Both branches set an image, so a recycled row never keeps the previous row's checkbox
        // state.
        if (billData.selected) {
            holder.selectIcon.setImageResource(drawable.icon_check_box_sel_v12)
        } else {
            holder.selectIcon.setImageResource(drawable.icon_check_box_nor_v12)
        }

        // Only the last row hides its divider; this depends on rows being rebound after the list
        // size changes.
        if (position == bills.lastIndex) {
            holder.divider.visibility = View.GONE
        } else {
            holder.divider.visibility = View.VISIBLE
        }

        // The position captured at bind time is the one reported to the host.
        holder.itemView.setOnClickListener {
            if (position >= 0) {
                onPositionClickListener?.invoke(position)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val itemView = inflater.inflate(R.layout.bills_multi_edit_bill_item_layout, parent, false)
        return BillViewHolder(itemView)
    }

    class BillViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val selectIcon = itemView.findViewById<ImageView>(R.id.select_iv)
        val icon = itemView.findViewById<ImageView>(R.id.icon_iv)
        val titleView = itemView.findViewById<TextView>(R.id.title_tv)
        val subtitleView = itemView.findViewById<TextView>(R.id.subtitle_tv)
        val amountView = itemView.findViewById<TextView>(R.id.amount_tv)
        val conversionView = itemView.findViewById<TextView>(R.id.conversion_tv)
        val divider = itemView.findViewById<View>(R.id.divider_short)
    }

    /**
     * Serializable, so instances can be passed wherever Java serialization is used.
     */
    class BillData : MultiItemEntity, Serializable {
        var billInfo: BizBillRecognizeApi.InvoiceInfo? = null
        var selected = false
        /**
         * Until the host fills them, a row shows this default icon and empty category and amount
         * text.
         */
        var icon = IconResources.cashFlowOtherIcon
        var category: String = ""
        var amount: String = ""
        var exportState: String = ""
        /**
         * Every BillData reports item type 1.
         */
        override val itemType: Int
            get() = 1
    }
}
