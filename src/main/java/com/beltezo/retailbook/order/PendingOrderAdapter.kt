/*
 * Turns a flat list of saved orders into a fixed row of ten slots, each holding an order or null
 * for an empty slot, and wires each slot's taps according to the mode the activity sets. setOrders
 * is the only way data enters: it rebuilds the slot list and refreshes every row. The listeners
 * are nullable lambdas, so a tap before one is set does nothing.
 */
package com.beltezo.retailbook.order

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.beltezo.bizbook.R
import unnamed.CartOrderRecord

class PendingOrderAdapter : RecyclerView.Adapter<PendingOrderViewHolder>() {
    private var sourceOrders = listOf<CartOrderRecord>()
    private var displayList = listOf<CartOrderRecord?>()
    private var recoverMode: Boolean = false
    private var onDeleteListener: ((CartOrderRecord) -> Unit)? = null
    private var onRecoverListener: ((CartOrderRecord) -> Unit)? = null
    private var onEmptyAddListener: ((Int) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PendingOrderViewHolder {
        return PendingOrderViewHolder(parent)
    }

    override fun onBindViewHolder(holder: PendingOrderViewHolder, position: Int) {
        val order = displayList[position]
        holder.bind(position, order)
        val recoverTv = holder.itemView.findViewById<TextView>(R.id.recoverTv)
        val emptyTitleTv = holder.itemView.findViewById<TextView>(R.id.emptyTitleTv)
        val emptyTipsTv = holder.itemView.findViewById<TextView>(R.id.emptyTipsTv)
        val deleteTv = holder.itemView.findViewById<TextView>(R.id.deleteTv)
        val emptyLl = holder.itemView.findViewById<View>(R.id.emptyLl)
        // In recover mode the restore button is dimmed and the empty-slot prompt with its tips is
        // highlighted; outside it the reverse holds and the tips are hidden.
        if (recoverMode) {
            recoverTv.alpha = 0.38F
            emptyTitleTv.alpha = 1F
            emptyTipsTv.visibility = View.VISIBLE
        } else {
            recoverTv.alpha = 1F
            emptyTitleTv.alpha = 0.38F
            emptyTipsTv.visibility = View.GONE
        }
        // Empty slots accept taps only in recover mode, and that listener gets the slot index
        // rather than an order.
        if (order == null && recoverMode) {
            emptyLl.setOnClickListener {
                onEmptyAddListener?.invoke(position)
            }
        } else {
            emptyLl.setOnClickListener(null)
        }
        if (order != null) {
            deleteTv.setOnClickListener {
                onDeleteListener?.invoke(order)
            }
            // The restore button's alpha doubles as its enabled flag: only at full opacity, that
            // is outside recover mode, does a tap restore the order.
            if (recoverTv.alpha == 1f) {
                recoverTv.setOnClickListener {
                    onRecoverListener?.invoke(order)
                }
            } else {
                recoverTv.setOnClickListener(null)
            }
        } else {
            deleteTv.setOnClickListener(null)
            recoverTv.setOnClickListener(null)
        }
    }

    override fun getItemCount(): Int {
        return displayList.size
    }

    private fun rebuildDisplayList() {
        // Orders are placed by their own position field, so a later order with the same position
        // replaces an earlier one and positions outside 0..9 are never shown; e.g. orders at
        // positions 2 and 5 fill slots 2 and 5 and leave eight nulls.
        val orderMap = LinkedHashMap<Int, CartOrderRecord>()
        sourceOrders.forEach {
            orderMap[it.position] = it
        }
        val list = mutableListOf<CartOrderRecord?>()
        for (i in 0 until 10) {
            list.add(orderMap[i])
        }
        displayList = list
        notifyDataSetChanged()
    }

    fun setRecoverMode(recoverMode: Boolean) {
        this.recoverMode = recoverMode
    }

    fun setDeleteListener(listener: (order: CartOrderRecord) -> Unit) {
        onDeleteListener = listener
    }

    fun setEmptyAddListener(listener: (index: Int) -> Unit) {
        onEmptyAddListener = listener
    }

    fun setRecoverListener(listener: (order: CartOrderRecord) -> Unit) {
        onRecoverListener = listener
    }

    fun setOrders(orders: List<CartOrderRecord>) {
        sourceOrders = orders
        rebuildDisplayList()
    }
}
