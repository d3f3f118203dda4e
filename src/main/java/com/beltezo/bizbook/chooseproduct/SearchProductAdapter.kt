/*
 * Shows a list of Goods that submitList swaps out as a whole, redrawing every row through
 * notifyDataSetChanged. Each bound row sends taps, with its own item, to the one listener set by
 * setOnItemClickListener.
 */
package com.beltezo.bizbook.chooseproduct

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.beltezo.data.bean.Goods

class SearchProductAdapter : RecyclerView.Adapter<ProductForSaleVH>() {

    private var items: List<Goods> = emptyList()
    private var onItemClickListener: ((Goods) -> Unit)? = null

    override fun onBindViewHolder(holder: ProductForSaleVH, position: Int) {
        val item = items[position]
        holder.bindGoods(item)
        // The listener is looked up at click time, so a listener set after binding still receives
        // taps.
        holder.itemView.setOnClickListener {
            onItemClickListener?.invoke(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductForSaleVH {
        return ProductForSaleVH(parent)
    }

    override fun getItemCount(): Int = items.size

    fun submitList(value: List<Goods>) {
        items = value
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(clickListener: (Goods) -> Unit) {
        onItemClickListener = clickListener
    }
}
