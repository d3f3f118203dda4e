/*
 * Shows a list of Image icons that the user can select, and keeps each icon's selected flag on the
 * Image object itself rather than in the adapter. Binding copies that flag onto the row's
 * container view and loads the icon URL with Coil. A row click is reported to the ItemListener
 * along with the position it was bound at. toggleSelection and setAllSelected change the flags and
 * redraw the affected rows, and getSelectedIcons reads the flags back.
 */
package com.beltezo.cloud.ui.basicdata.selecticon.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.beltezo.cloud.data.Image
import com.beltezo.trans.R

class CloudCustomIconEditAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var itemListener: ItemListener? = null

    /**
     * The setter keeps a reference to the caller's list, so selection flags set here are visible
     * on the caller's Image objects; each assignment redraws every row.
     */
    var icons: List<Image> = ArrayList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    fun setItemListener(itemListener: ItemListener) {
        this.itemListener = itemListener
    }

    fun setAllSelected(selected: Boolean) {
        // Every row's state may change, so the whole list is redrawn instead of single items.
        icons.forEach { it.setSelected(selected) }
        notifyDataSetChanged()
    }

    fun toggleSelection(position: Int) {
        icons.let {
            // Positions outside the list are ignored; with 5 icons, position 5 or -1 does nothing.
            if (position in 0..<it.size) {
                it[position].let { da ->
                    da.setSelected(!da.isSelected())
                    notifyItemChanged(position)
                }
            }

        }
    }

    override fun getItemCount(): Int {
        return icons.size
    }

    /**
     * Keeps list order, so icons 0 and 3 being selected returns them in that order.
     */
    fun getSelectedIcons(): List<Image> {
        val selectedIcons = mutableListOf<Image>()
        for (icon in icons) {
            if (icon.isSelected()) {
                selectedIcons.add(icon)
            }
        }
        return selectedIcons
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val image = icons[position]

        with((holder as IconViewHolder)) {
            // The view's selected state follows the model flag, so a rebind after toggleSelection
            // shows the new state.
            itemContainer.isSelected = image.isSelected()
            iconView.apply {
                val url = image.url
                load(url)
            }

            // The position captured at bind time is what the listener receives.
            itemContainer.setOnClickListener { dispatchItemClick(position, it) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        val inflater = LayoutInflater.from(context)
        val viewHolder = IconViewHolder(
            inflater.inflate(R.layout.custom_basic_data_icon_item, parent, false)
        )
        return viewHolder
    }

    private fun dispatchItemClick(position: Int, view: View) {
        itemListener?.onItemClick(view, position)
    }

    interface ItemListener {
        fun onItemClick(view: View, position: Int)
    }

    class IconViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val itemContainer =
            itemView.findViewById<View>(R.id.item_container) as FrameLayout
        val iconView = itemView.findViewById<View>(com.beltezo.cloud.R.id.icon_iv) as ImageView
    }
}
