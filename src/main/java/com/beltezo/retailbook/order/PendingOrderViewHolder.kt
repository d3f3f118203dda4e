/*
 * Inflates one pending-order row and fills it either as an empty-slot prompt or with an order's
 * time, product names, total and remark.
 */
package com.beltezo.retailbook.order

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.beltezo.bizbook.R
import unnamed.CartOrderRecord
import java.text.SimpleDateFormat
import java.util.Locale

class PendingOrderViewHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context)
            .inflate(R.layout.pending_order_item, parent, false)
    ) {
    companion object {
        /**
         * Shared by every holder; formats month-day, two spaces, then 24-hour time.
         */
        private val dateFormat = SimpleDateFormat("MM-dd  HH:mm", Locale.CHINA)
    }

    fun bind(position: Int, order: CartOrderRecord?) {
        val numberTv = itemView.findViewById<TextView>(R.id.numberTv)
        val dateTv = itemView.findViewById<TextView>(R.id.dateTv)
        val productTv = itemView.findViewById<TextView>(R.id.productTv)
        val amountTv = itemView.findViewById<TextView>(R.id.amountTv)
        val remarkTv = itemView.findViewById<TextView>(R.id.remarkTv)
        val emptyLl = itemView.findViewById<View>(R.id.emptyLl)
        // Slot numbers shown to the user start at 1, so position 0 reads "1".
        numberTv.text = "${position + 1}"
        if (order == null) {
            emptyLl.visibility = View.VISIBLE
        } else {
            emptyLl.visibility = View.GONE
            dateTv.text = dateFormat.format(
                order.time
            )
            // Names of the cart's chosen items are joined with commas after the "商品: " prefix,
            // e.g. two items give "商品: A,B".
            productTv.text = order.cart.chooseMap.values.joinToString(",", "商品: ") {
                it.product.name
            }
            amountTv.text = "¥ ${order.cart.getTotalPriceText()}"
            // A blank remark, including one of spaces only, is shown as "-".
            remarkTv.text = "备注: ${if (order.remark.isBlank()) "-" else order.remark}"
        }
    }
}
