/*
 * Adapts a list of banner items to a RecyclerView so it scrolls without end. With two or more
 * items it claims Int.MAX_VALUE positions and maps each position back to an item by remainder; one
 * item gives one position and an empty list gives none.
 */
package com.beltezo.widget

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zenlanix.lib.base.R
import unnamed.BannerItemData
import unnamed.dipToPx
import unnamed.isEmptyCollection

class BannerViewAdapter(private val bannerData: List<BannerItemData>, private val clickEvent: (position: Int) -> Unit) : RecyclerView.Adapter<BannerItemViewHolder>() {

    override fun onBindViewHolder(holder: BannerItemViewHolder, position: Int) {
        // Clicks report the item's index in the list, not the adapter position.
        val pos = position % bannerData.size
        holder.bind(bannerData[pos]) { clickEvent.invoke(pos) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.banner_view_item, parent, false)
        return BannerItemViewHolder(view, parent.context.dipToPx(4f))
    }

    override fun getItemCount(): Int {
        return if (bannerData.isEmptyCollection()) 0 else if (bannerData.size == 1) 1 else Int.MAX_VALUE
    }

    fun getBannerAt(position: Int): BannerItemData? {
        // Negative positions give null instead of a negative remainder index.
        if (bannerData.isEmptyCollection() || position < 0) {
            return null
        }
        return bannerData[position % bannerData.size]
    }

}
