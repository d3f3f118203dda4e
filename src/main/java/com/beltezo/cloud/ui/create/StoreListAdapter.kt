/*
 * Shows one row per SuiteInfo, with its name, cover image and a create button whose tap is passed
 * to onItemClick. The list is always replaced as a whole through items, and each replacement
 * redraws every row.
 */
package com.beltezo.cloud.ui.create

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import coil.request.ImageRequest
import com.beltezo.cloud.R
import unnamed.ImageLoaderProvider as ImageLoader3
import unnamed.SuiteInfo
import com.zenlanix.lib.base.R as BaseR

class StoreListAdapter : RecyclerView.Adapter<StoreListAdapter.StoreVH>() {

    var onItemClick: ((SuiteInfo) -> Unit)? = null

    var items: List<SuiteInfo> = emptyList()
        set(value) {
            field = value
            // Replacing the list triggers a full rebind; no per-item change events are sent.
            notifyDataSetChanged()
        }

    inner class StoreVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(accBookTemplate: SuiteInfo) {
            // Views are looked up on every bind rather than cached in the holder.
            val nameTv: TextView = itemView.findViewById(R.id.nameTv)
            val descTv: TextView = itemView.findViewById(R.id.descTv)
            val coverIv: ImageView = itemView.findViewById(R.id.coverIv)
            val tagsLy: LinearLayout = itemView.findViewById(R.id.tagsLy)
            val createBtn: View = itemView.findViewById(R.id.createBtn)

            nameTv.text = accBookTemplate.thumbnail
            descTv.text = accBookTemplate.iconPath

            // The cover is loaded asynchronously from backgroundKey into coverIv, with the
            // placeholder shown while the request is pending.
            ImageLoader3.imageLoader(coverIv.context).enqueue(
                ImageRequest.Builder(coverIv.context)
                    .data(accBookTemplate.backgroundKey)
                    .target(coverIv)
                    .placeholder(BaseR.drawable.suite_bg_for_standard_0)
                    .build()
            )

            // Holders are recycled, so tag views left from an earlier row are cleared; nothing
            // here adds new ones.
            tagsLy.removeAllViews()

            // The listener captures this bind's template, so a recycled row reports the item it
            // currently shows.
            createBtn.setOnClickListener {
                onItemClick?.invoke(accBookTemplate)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StoreVH {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_accbook_template, parent, false)
        return StoreVH(view)
    }

    override fun onBindViewHolder(holder: StoreVH, position: Int) {
        // Positions outside the list are skipped, and the row keeps whatever content it had
        // before.
        if (position in 0 until items.size) {
            holder.bind(items[position])
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
