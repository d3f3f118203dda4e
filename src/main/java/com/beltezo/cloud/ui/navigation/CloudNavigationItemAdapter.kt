/*
 * Lists FunctionEntranceItem rows in a RecyclerView, each showing an icon resource and a display
 * name. Row taps go to at most one listener. setData replaces the whole list and redraws every
 * row, and data returns that same list. Click handlers are attached in onBindViewHolder and look
 * up the item in the current list by the bound position when the tap happens.
 */
package com.beltezo.cloud.ui.navigation

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenlanix.lib.base.R
import unnamed.FunctionEntranceItem

class CloudNavigationItemAdapter : RecyclerView.Adapter<CloudNavigationItemAdapter.RowItemV12VH>() {

    private var items: List<FunctionEntranceItem> = ArrayList()
    /**
     * Stays null until setItemListener is called, and taps made before then are dropped by the
     * safe call in dispatchItemClick.
     */
    private var itemListener: OnItemClickListener2? = null

    val data: List<FunctionEntranceItem>
        get() = items

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowItemV12VH {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_settting_custom_toolbar, parent, false)
        return RowItemV12VH(view)
    }

    override fun onBindViewHolder(holder: RowItemV12VH, position: Int) {
        // A new handler is set on every bind, so a recycled holder reports the position it was
        // last bound to.
        holder.itemView.setOnClickListener { v: View -> dispatchItemClick(position, v) }
        holder.icon.setImageResource(items[position].iconRes)
        holder.title.text = items[position].displayName
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun setData(items: List<FunctionEntranceItem>) {
        // Stores the caller's list itself rather than a copy. Changes the caller makes to that
        // list show up at the next bind, but they trigger no notify.
        this.items = items
        notifyDataSetChanged()
    }

    private fun dispatchItemClick(position: Int, v: View) {
        itemListener?.onItemClick(items[position], position)
    }

    fun setItemListener(itemListener: OnItemClickListener2) {
        this.itemListener = itemListener
    }

    inner class RowItemV12VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: ImageView = itemView.findViewById(R.id.iv_icon)
        val title: TextView = itemView.findViewById(R.id.tv_title)
    }

    interface OnItemClickListener2 {
        fun onItemClick(item: FunctionEntranceItem, position: Int)
    }
}
