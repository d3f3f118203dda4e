/*
 * Shows a GridCellTitleItem as a plain text heading in the list. onCreateViewHolder inflates the
 * title layout, and the holder looks up its TextView once when it is constructed. onBindViewHolder
 * then only copies the item's title into it, so rebinding a recycled holder is a single text
 * update.
 */
package com.beltezo.widget.gridcellgroup

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenlanix.lib.base.R
import unnamed.GridCellTitleItem
import me.drakeet.multitype.ItemViewBinder

/**
 * Description: Grid title item
 */
class GridCellTitleItemViewProvider
  : ItemViewBinder<GridCellTitleItem, GridCellTitleItemViewProvider.CategoryItemViewHolder>() {
  override fun onBindViewHolder(holder: CategoryItemViewHolder, gridCellTitleItem: GridCellTitleItem) {
    holder.titleView.text = gridCellTitleItem.title
  }

  override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): CategoryItemViewHolder {
    // attachToRoot is false because RecyclerView attaches the view itself.
    val view = inflater.inflate(R.layout.ui_kit_grid_cell_title_layout, parent, false)
    return CategoryItemViewHolder(view)
  }

  inner class CategoryItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val titleView: TextView = itemView.findViewById<View>(R.id.title_tv) as TextView
  }
}
