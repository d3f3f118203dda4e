/*
 * Shows category labels as selectable chips. The selected chip gets white text on a selection
 * background, and the others get the normal color and background. A tap updates selectedPosition
 * and reports the index to listener, but the rows are redrawn only when the caller triggers a
 * rebind.
 */
package com.beltezo.biz.main.templatemarket.adpater

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.beltezo.R
import unnamed.MemoryLevelListener

class MarketCategoryPanelAdapterV12(val context: Context, var tags: List<String>) : RecyclerView.Adapter<MarketCategoryPanelAdapterV12.TagViewHolder>() {

    /**
     * Index into tags, starting at the first entry. It is not checked against the list size, so a
     * value past the end simply highlights nothing.
     */
    var selectedPosition = 0

    var listener: MemoryLevelListener? = null

    companion object {
        /**
         * Does nothing unless a listener is attached; the view argument is unused.
         */
        private fun onItemClick(adapter: MarketCategoryPanelAdapterV12, position: Int, view: View?) {
            val listener = adapter.listener
            if (listener != null) {
                adapter.selectedPosition = position
                listener.onLevelChanged(position)
            }
        }
    }

    override fun onBindViewHolder(holder: TagViewHolder, position: Int) {
        // Both branches set the color and the background, so a recycled chip never keeps the
        // selected look.
        if (position == selectedPosition) {
            holder.tagView.setTextColor(ContextCompat.getColor(context, com.zenlanix.lib.base.R.color.white))
            holder.tagView.setBackgroundResource(com.zenlanix.lib.base.R.drawable.template_market_category_select_bg_v12)
        } else {
            holder.tagView.setTextColor(ContextCompat.getColor(context, com.beltezo.widget.R.color.color_a))
            holder.tagView.setBackgroundResource(com.zenlanix.lib.base.R.drawable.template_market_category_bg_v12)
        }

        holder.tagView.text = tags[position]

        holder.tagView.setOnClickListener { view -> onItemClick(this, position, view) }
    }

    override fun getItemCount(): Int {
        return tags.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagViewHolder {
        return TagViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.market_category_panel_adapter_v12, parent, false))
    }

    class TagViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tagView: TextView = itemView.findViewById(R.id.tv_tag) as TextView
    }
}
