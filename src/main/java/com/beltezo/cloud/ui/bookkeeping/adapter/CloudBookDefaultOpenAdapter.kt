/*
 * Shows a single-choice list of OpenPageItem rows and keeps their checked flags in the list it was
 * given, so the caller sees each change in its own objects. Binding sets the title and check mark,
 * and uses itemType to pick the line style and the group divider. A click on an unchecked row
 * calls selectItem, which moves the checked flag and redraws every row. The listener is told about
 * every click, including clicks on the row that is already checked.
 */
package com.beltezo.cloud.ui.bookkeeping.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.beltezo.cloud.R
import com.beltezo.widget.CommonSingleChoiceItemView
import unnamed.OpenPageItem

class CloudBookDefaultOpenAdapter(private val itemData: List<OpenPageItem>) : RecyclerView.Adapter<CloudBookDefaultOpenAdapter.OpenPageHolder>() {

    var onItemClickListener: ((OpenPageItem) -> Unit)? = null

    override fun onBindViewHolder(holder: OpenPageHolder, position: Int) {
        val item = itemData[position]

        holder.choiceItemView.setTitleColor(holder.choiceItemView.resources.getColor(com.zenlanix.lib.base.R.color.color_22))
        holder.choiceItemView.setTitle(item.pageTitle)
        holder.choiceItemView.setChecked(item.checked)

        // Item type 1 starts a group and shows the divider, type 2 ends it
        when (item.itemType) {
            1 -> {
                holder.choiceItemView.setLineType(2)
                holder.dividerView.visibility = View.VISIBLE
            }
            2 -> {
                holder.choiceItemView.setLineType(2)
                holder.dividerView.visibility = View.GONE
            }
            else -> {
                holder.choiceItemView.setLineType(1)
                holder.dividerView.visibility = View.GONE
            }
        }

        // The captured position stays correct because selectItem rebinds every row.
        holder.itemView.setOnClickListener {
            // Clicking the row that is already checked skips reselection but still reaches the
            // listener.
            if (!item.checked) {
                selectItem(position)
            }
            onItemClickListener?.invoke(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OpenPageHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_default_open_choosice, parent, false)
        return OpenPageHolder(view)
    }

    override fun getItemCount(): Int {
        return itemData.size
    }

    /**
     * Clears flags only up to the first checked item, so it relies on no more than one item being
     * checked. With flags [false, true, false] and position 2, index 1 is cleared, the loop stops,
     * and index 2 becomes checked.
     */
    fun selectItem(position: Int) {
        for (index in 0 until itemData.size) {
            if (!itemData[index].checked) {
                itemData[index].checked = false
            } else {
                itemData[index].checked = false
                break
            }
        }
        itemData[position].checked = true
        // Two rows change at once, so the whole list is rebound.
        this.notifyDataSetChanged()
    }

    inner class OpenPageHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val choiceItemView: CommonSingleChoiceItemView

        val dividerView: View

        /**
         * Looks up both views once per holder so binding doesn't repeat the lookups.
         */
        init {
            choiceItemView = itemView.findViewById(R.id.choose_item) as CommonSingleChoiceItemView
            dividerView = itemView.findViewById(R.id.group_divider_view)
        }
    }
}
