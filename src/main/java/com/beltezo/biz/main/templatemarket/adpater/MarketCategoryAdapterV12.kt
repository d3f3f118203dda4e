/*
 * Shows category labels as equal-width text items and marks the selected one by text color.
 * selectedPosition and itemWidth are set by the caller or by a tap. onItemClick stores the new
 * position and hands it to listener, but the adapter never calls a notify method itself, so the
 * new highlight appears only once the rows are rebound.
 */
package com.beltezo.biz.main.templatemarket.adpater

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.beltezo.R
import unnamed.MemoryLevelListener

class MarketCategoryAdapterV12(val context: Context, var tags: List<String>) : RecyclerView.Adapter<MarketCategoryAdapterV12.TagViewHolder>() {

    var selectedPosition: Int = 0

    /**
     * Applied to each row's width on bind; it stays 0 until a caller sets it.
     */
    var itemWidth: Int = 0

    var listener: MemoryLevelListener? = null

    companion object {
        /**
         * Without a listener a tap changes nothing, not even selectedPosition.
         */
        private fun onItemClick(adapter: MarketCategoryAdapterV12, position: Int, view: View) {
            val listener = adapter.listener
            if (listener != null) {
                adapter.selectedPosition = position
                listener.onLevelChanged(position)
            }
        }
    }

    override fun onBindViewHolder(holder: TagViewHolder, position: Int) {
        holder.tagView.width = itemWidth
        if (position == selectedPosition) {
            holder.tagView.setTextColor(context.resources.getColor(com.zenlanix.lib.base.R.color.color_h))
        } else {
            holder.tagView.setTextColor(context.resources.getColor(com.beltezo.widget.R.color.color_b))
        }
        holder.tagView.text = tags[position]
        holder.tagView.setOnClickListener { view ->
            onItemClick(this, position, view)
        }
    }

    override fun getItemCount(): Int {
        return tags.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagViewHolder {
        return TagViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.market_category_adapter_v12, parent, false))
    }

    class TagViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tagView: TextView = itemView.findViewById(R.id.tv_tag) as TextView
    }
}
