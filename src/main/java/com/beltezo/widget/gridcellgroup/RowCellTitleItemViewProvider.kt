/*
 * Renders a RowCellTitleItem as a fixed separator row. onCreateViewHolder inflates the row title
 * layout, and the holder keeps no view references.
 */
package com.beltezo.widget.gridcellgroup

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zenlanix.lib.base.R
import me.drakeet.multitype.ItemViewBinder
import unnamed.PlaceholderItem3 as RowCellTitleItem

/**
 * Description: RowCellTitle分割符的占位
 */
class RowCellTitleItemViewProvider
  : ItemViewBinder<RowCellTitleItem, RowCellTitleItemViewProvider.CategoryItemViewHolder>() {
  // Binding is empty because the item supplies no data, and the layout alone defines what is
  // shown.
  override fun onBindViewHolder(holder: CategoryItemViewHolder, gridCellTitleItem: RowCellTitleItem) {
  }

  override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): CategoryItemViewHolder {
    val view = inflater.inflate(R.layout.ui_kit_row_cell_title_layout, parent, false)
    return CategoryItemViewHolder(view)
  }

  inner class CategoryItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
