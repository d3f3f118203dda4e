/*
 * Shows the titles of a list of SimpleOptBottomSheetItem, one row per item, and reports which row
 * was tapped. onCreateViewHolder inflates each row, onBindViewHolder fills in its title and hooks
 * the row's container to the click callback, and setItems swaps the whole list and redraws every
 * row. The callback is read from its field only when a tap happens, so setOnItemClick may be
 * called before or after setItems.
 */
package com.beltezo.widget.dialog.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenlanix.lib.base.R
import unnamed.CollectionUtils
import unnamed.SimpleOptBottomSheetItem

class SimpleOptAdapter :RecyclerView.Adapter<SimpleOptAdapter.ViewHolder>(){

    /**
     * getItemCount reads this list, so nothing is shown until setItems stores a list here.
     * setItems keeps the caller's list object itself.
     */
    private var items = CollectionUtils.emptyList<SimpleOptBottomSheetItem>()

    //itemClick
    private var onItemClick: ((item: SimpleOptBottomSheetItem) -> Unit)? = null

    inner class ViewHolder(itemView:View):RecyclerView.ViewHolder(itemView){
        val container:FrameLayout = itemView.findViewById(R.id.dialog_opt_item_fl)
        val title:TextView = itemView.findViewById(R.id.dialog_opt_title_tv)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.title.text = items[position].title
        holder.container.setOnClickListener {
            // The position is read when the click fires, so it indexes the list that is current then.
            val pos = holder.adapterPosition
            // Skips taps on a row that is being removed (NO_POSITION), and taps whose position
            // lies past the end of a list that setItems has just replaced.
            if (pos != RecyclerView.NO_POSITION && pos < items.size) {
                onItemClick?.invoke(items[pos])
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.bottom_sheet_dialog_simple_opt_item,parent,false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }


    fun setItems(newData: List<SimpleOptBottomSheetItem>) {
        items = newData
        notifyDataSetChanged()
    }

    fun setOnItemClick(t: ((item : SimpleOptBottomSheetItem) -> Unit)?) {
        onItemClick = t
    }

}
