/*
 * Shows a grid of named icons in which one name can be marked as selected, and reports a tapped
 * name through a callback. Replacing iconNames or selectedName redraws every row. Each row draws
 * the named icon, or a fallback drawable when IconResources does not contain that name.
 */
package com.beltezo.beautybook.member

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.beltezo.bizbook.R
import com.beltezo.trans.R as TransR
import unnamed.IconResources
import unnamed.getScreenShortSide

class SimpleIconAdapter(private val spanCount: Int = 4) :
    RecyclerView.Adapter<SimpleIconAdapter.IconHolder>() {

    var iconNames: List<String> = mutableListOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var selectedName = ""
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var onIconSelectedListener: ((String) -> Unit)? = null

    override fun getItemCount(): Int {
        return iconNames.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IconHolder {
        val holder = IconHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.simple_icon_select_item,
                parent,
                false
            )
        )
        val lp = holder.itemView.layoutParams
        // Cells split the screen's short side evenly, and the height is capped at 1080/spanCount;
        // for example, a 1440 short side with spanCount 4 gives a width of 360 and a height of
        // min(360, 270) = 270.
        lp.width = parent.context.getScreenShortSide() / spanCount
        lp.height = Math.min(lp.width, 1080/spanCount)
        holder.itemView.layoutParams = lp
        return holder
    }

    override fun onBindViewHolder(holder: IconHolder, position: Int) {
        holder.bind(iconNames[position])
        holder.itemView.setOnClickListener { onIconClick(position, it) }
    }

    private fun onIconClick(position: Int, view: View?) {
        // Setting selectedName redraws all rows, so the tapped cell shows as selected before the
        // listener runs.
        this.selectedName = this.iconNames[position]
        onIconSelectedListener?.invoke(this.selectedName)
    }

    inner class IconHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(iconName: String) {
            val iconIv = itemView.findViewById<ImageView>(R.id.iconIv)
            if (IconResources.containsIcon(iconName)) {
                iconIv.setImageResource(IconResources.getIconResId(iconName))
            } else {
                iconIv.setImageResource(TransR.drawable.tag_hongbao)
            }
            // Selection is shown through the view's selected state, matched by exact name.
            itemView.isSelected = iconName == selectedName
        }
    }
}
