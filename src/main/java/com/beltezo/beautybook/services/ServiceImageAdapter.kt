/*
 * Shows a row of fixed-size picture tiles for a service, always led by one upload tile. The item
 * list is the marker 0 followed by the image URLs; view type 0 builds the upload tile, whose click
 * calls onAddClick, and type 1 builds an image tile filled through the image loader.
 */
package com.beltezo.beautybook.services

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import coil.request.ImageRequest
import com.zenlanix.lib.base.R
import com.beltezo.viewholder.AddViewHolder
import com.beltezo.viewholder.BackgroundViewHolder
import unnamed.dipToPx
import unnamed.ImageLoaderProvider

class ServiceImageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var imageUrls = emptyList<String>()
        set(value) {
            field = value
            // Prepending 0 keeps the upload tile at position 0, so two URLs give three items.
            items = listOf(0).plus(value)
        }
    /**
     * Starts with only the upload marker so the tile shows before any URLs are set; every
     * reassignment redraws the whole list.
     */
    private var items = listOf<Any>(0)
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    var onAddClick: (() -> Unit)? = null

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // Only String entries are images; the Int marker, or anything else, maps to the upload
        // tile type.
        return if (items[position].javaClass == String::class.java) 1 else 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        when (val img = items[i]) {
            is String -> {
                (holder as BackgroundViewHolder).run {
                    val view = topBoardImage
                    ImageLoaderProvider.get(view.context).enqueue(ImageRequest.Builder(view.context).data(img).target(view).build())
                    // The selection, delete and custom overlays of the shared tile layout are
                    // hidden, so an image tile shows just the picture.
                    selectCheckBox?.visibility = View.GONE
                    deleteCheckBox?.visibility = View.GONE
                    customImage?.visibility = View.GONE
                }
            }
            else -> {
                (holder as AddViewHolder).run {
                    (holder.itemView.findViewById<View>(R.id.actionTv) as TextView).text = "上传图片"
                    // The listener reads onAddClick at click time, so a callback assigned after
                    // binding still takes effect.
                    contentLayout?.setOnClickListener {
                        onAddClick?.invoke()
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        val holder: RecyclerView.ViewHolder
        if (viewType == 0) {
            // load the 'add' item layout
            val view = LayoutInflater.from(context).inflate(R.layout.main_board_background_add_item_v12, parent, false)
            holder = AddViewHolder(view)
        } else {
            // common item
            val view = LayoutInflater.from(context).inflate(R.layout.main_board_background_item_v12, parent, false)
            holder = BackgroundViewHolder(view)
        }
        // Every tile is forced to an 80dp square with 3dp margins on each side, overriding the
        // inflated layout's own size.
        val containerSize = context.dipToPx(80f)
        val marginSize = context.dipToPx(3f)
        val layoutParams = holder.itemView.layoutParams as RecyclerView.LayoutParams
        layoutParams.leftMargin = marginSize
        layoutParams.rightMargin = marginSize
        layoutParams.topMargin = marginSize
        layoutParams.bottomMargin = marginSize
        layoutParams.height = containerSize
        layoutParams.width = containerSize
        holder.itemView.layoutParams = layoutParams
        return holder
    }

    companion object
}
