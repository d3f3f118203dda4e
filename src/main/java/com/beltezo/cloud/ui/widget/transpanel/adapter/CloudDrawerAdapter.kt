/*
 * Shows a vertical drawer list of string titles followed by one extra row that has no title, and
 * highlights the currently selected row. `onBindViewHolder` styles each row from its position
 * relative to `selectIndex`. The selected row gets the indicator, bold text and the surface
 * background. Rows directly above and below it get their own edge backgrounds, and every other row
 * gets a flat background. A click on a titled row reports the position to `itemClickListener`,
 * then moves the selection and rebinds every row.
 */
package com.beltezo.cloud.ui.widget.transpanel.adapter

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.beltezo.cloud.R

/**
 * `selectIndex` is compared directly with adapter positions, so it must use the same numbering as
 * `dataList` indices.
 */
class CloudDrawerAdapter(
    val context: Context,
    var selectIndex: Int,
    val dataList: List<String>
) : RecyclerView.Adapter<CloudDrawerAdapter.DrawerViewHolder>(){

    /**
     * Receives the clicked position before the selection moves, so during the call `selectIndex`
     * still holds the previous value.
     */
    var itemClickListener : ((Int) -> Unit)? = null

    class DrawerViewHolder : RecyclerView.ViewHolder {

        val indicatorView: AppCompatImageView
        val titleView: AppCompatTextView

        constructor(itemView: View) : super(itemView) {
            indicatorView = itemView.findViewById(R.id.drawer_indicator)
            titleView = itemView.findViewById(R.id.drawer_title)
        }
    }

    override fun onBindViewHolder(holder: DrawerViewHolder, position: Int) {
        // The trailing extra item has no title
        val title = if (position == dataList.size) {
            ""
        } else {
            dataList[position]
        }

        if (selectIndex == position) {
            holder.indicatorView.visibility = View.VISIBLE
            holder.titleView.setTextColor(context.resources.getColor(com.beltezo.widget.R.color.color_on_surface))
            holder.titleView.setTypeface(Typeface.DEFAULT_BOLD)
            holder.itemView.setBackgroundColor(context.resources.getColor(com.beltezo.widget.R.color.color_surface))
        } else {
            holder.indicatorView.visibility = View.GONE
            holder.titleView.typeface = Typeface.DEFAULT
            holder.titleView.setTextColor(context.resources.getColor(com.beltezo.widget.R.color.color_on_surface_AA))
            // Rows next to the selection get distinct backgrounds, e.g. with `selectIndex` 3, row
            // 2 takes the up background, row 4 takes the down background and row 0 stays flat.
            holder.itemView.background = when {
                selectIndex == position + 1 -> {
                    context.resources.getDrawable(R.drawable.book_keeping_drawer_up_bg)
                }
                selectIndex == position - 1 -> {
                    context.resources.getDrawable(R.drawable.book_keeping_drawer_down_bg)
                }
                else -> {
                    ColorDrawable(context.resources.getColor(com.beltezo.widget.R.color.color_surface_F8))
                }
            }

        }

        // `%.4s` keeps only the first four characters, so "Groceries" becomes "Groc...", while a
        // four-character title is shown unchanged.
        holder.titleView.text = if (title.length > 4) {
            String.format("%.4s...", title)
        } else {
            title
        }

        holder.itemView.setOnClickListener {
            // The untitled trailing row ignores clicks, so it can never become the selection.
            if (position != dataList.size) {
                itemClickListener?.invoke(position)
                updateSelectedIndex(position)
            }
        }
    }

    fun updateSelectedIndex(newIndex: Int) {
        selectIndex = newIndex
        // A full refresh is needed because a selection change also restyles the neighbours of both
        // the old and new rows, not just those two rows.
        notifyDataSetChanged()
    }



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DrawerViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.add_trans_panel_drawer_item, parent, false)
        return DrawerViewHolder(view)
    }

    /**
     * Plus one for the untitled trailing row.
     */
    override fun getItemCount() = dataList.size + 1
}
