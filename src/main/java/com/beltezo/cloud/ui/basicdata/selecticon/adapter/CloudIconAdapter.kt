/*
 * Shows a grid of icons in which any entry whose Image type is 1 appears as an "add" tile, and
 * every other entry shows a remote image. getItemViewType reads the type from the Image,
 * onCreateViewHolder picks the matching layout and holder, and onBindViewHolder casts back to that
 * holder. Icon clicks go to the ItemListener with the holder's current adapter position. Add
 * clicks go to the ItemAddListener.
 */
package com.beltezo.cloud.ui.basicdata.selecticon.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.beltezo.cloud.data.Image
import com.beltezo.trans.R

class CloudIconAdapter : RecyclerView.Adapter<CloudIconAdapter.BaseViewHolder>() {

    companion object {
        const val SPAN_COUNT = 8
    }

    private var itemListener: ItemListener? = null
    private var itemAddListener: ItemAddListener? = null
    /**
     * Every assignment redraws the whole grid.
     */
    var icons: List<Image> = ArrayList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    fun setItemAddListener(itemAddListener: ItemAddListener) {
        this.itemAddListener = itemAddListener
    }

    fun setItemListener(itemListener: ItemListener) {
        this.itemListener = itemListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val context = parent.context
        val inflater = LayoutInflater.from(context)

        // view type 1 is the "add" entry
        return if (viewType == 1) {
            IconAddViewHolder(
                inflater.inflate(R.layout.basic_data_icon_item_add, parent, false)
            )
        } else {
            // Any type other than 1, such as 0 or 2, gets the regular icon layout.
            IconViewHolder(
                inflater.inflate(R.layout.basic_data_icon_item_v12, parent, false)
            )
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // The type check is repeated here so that the cast matches the holder class created for
        // that type.
        if (getItemViewType(position) == 1) {
            with((holder as IconAddViewHolder)) {
                itemContainer.setOnClickListener { dispatchAddClick(it) }
            }
        } else {
            val image = icons[position]

            with((holder as IconViewHolder)) {
                // A white background is set on every bind, so recycled holders all start from the
                // same background before the image loads.
                iconView.setBackgroundColor(Color.WHITE)

                iconView.apply {
                    val url = image.url
                    load(url)
                }

                // The holder is passed instead of the position, so the position is read when the
                // click happens and reflects any moves since binding.
                itemContainer.setOnClickListener { dispatchItemClick(holder, it) }

            }
        }
    }

    override fun getItemCount(): Int {
        return icons.size
    }

    override fun getItemViewType(position: Int): Int {
        // The view type comes straight from the Image's type field; the position must be a valid
        // index into icons.
        return icons[position].type
    }

    private fun dispatchItemClick(holder: BaseViewHolder, view: View) {
        itemListener?.onItemClick(view, holder.adapterPosition)
    }

    private fun dispatchAddClick(view: View) {
        // Add clicks carry neither the view nor a position to the listener.
        itemAddListener?.onAddClick()
    }

    interface ItemListener {
        fun onItemClick(view: View, position: Int)
    }

    interface ItemAddListener {
        fun onAddClick()
    }

    /**
     * A shared base lets the adapter be typed over both holder kinds.
     */
    abstract class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class IconViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val itemContainer =
            itemView.findViewById<View>(R.id.item_container) as FrameLayout
        val iconView = itemView.findViewById<View>(com.beltezo.cloud.R.id.icon_iv) as ImageView
    }

    class IconAddViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val itemContainer =
            itemView.findViewById<View>(R.id.item_container) as FrameLayout
    }
}
