/*
 * Shows copy-target books as rows of name text, greys out unchecked rows and forwards taps as row
 * positions to one IntCallback. The caller replaces the whole list through setItems and registers
 * the callback once. The activity uses the reported position to index its own reference to the
 * same list.
 */
package com.beltezo.cloud.ui.copy

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.beltezo.trans.R
import unnamed.CopyItem
import unnamed.IntCallback

class CloudCopyToAdapter : RecyclerView.Adapter<Holder>() {

    private var items: List<CopyItem> = emptyList()
    private var itemClickListener: IntCallback? = null

    /**
     * Keeps the given list as is and notifies a full data change, so every row is rebound.
     */
    fun setItems(dataList: List<CopyItem>) {
        items = dataList
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(onItemClickListener: IntCallback) {
        itemClickListener = onItemClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.basic_data_copy_list_item_layout, parent, false)
        return Holder(itemView)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.nameView.text = items[position].accountBook.accountBookName
        // The current-book label is hidden on every row.
        holder.currentView.visibility = View.GONE

        // Only unchecked items get the grey background.
        if (!items[position].checked) {
            holder.rootView.background = ColorDrawable(Color.parseColor("#F8F8FA"))
        }

        // The position captured at bind time is passed on; with no listener set, taps do nothing.
        holder.itemView.setOnClickListener {
            itemClickListener?.onValue(position)
        }
    }
}
