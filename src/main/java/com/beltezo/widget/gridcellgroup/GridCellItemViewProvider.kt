/*
 * Binds MenuEntry items into a RecyclerView through the multitype ItemViewBinder.
 * onCreateViewHolder builds each row as a new GridCell in code, without a layout file.
 * onBindViewHolder fills that cell from the entry and sends taps to the shared itemClickListener.
 * A selected entry is drawn as a blank slot instead of its content.
 */
package com.beltezo.widget.gridcellgroup

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.beltezo.widget.v12.GridCell
import me.drakeet.multitype.ItemViewBinder
import unnamed.MenuEntry
import unnamed.bindClick

class GridCellItemViewProvider(
    val context: Context
) : ItemViewBinder<MenuEntry, GridCellItemViewProvider.FunctionItemViewHolder>() {
  var itemClickListener: GridCellGroupLayout.OnItemClickListener2? = null

  override fun onBindViewHolder(holder: FunctionItemViewHolder, item: MenuEntry) {
    val cell = holder.itemView as GridCell
    // A selected entry renders as an empty, non-clickable slot. Every field is cleared so a
    // recycled cell does not keep the previous entry's title, icon, tag or red dot.
    if (item.isSelected) {
      // 占位符
      cell.setTitle(text = null)
      cell.setIcon(url = null)
      cell.setTag(url = null)
      cell.showRedDot = false
      cell.setClickable(false)
    } else {
      cell.setTitle(text = item.title)
      if (!TextUtils.isEmpty(item.iconUrl)) {
        cell.setIcon(url = item.iconUrl, emptyPlaceHolder = item.iconRes)
      } else {
        // With no icon URL, the local resource is used instead. A value of 0 means no resource and
        // is passed as null.
        cell.setIcon(iconRes = if (item.iconRes != 0) item.iconRes else null)
      }
      cell.setTag(url = item.tagUrl)
      cell.showRedDot = item.isShowRedDot
      holder.itemView.bindClick { itemClickListener?.onItemClick(item) }
    }
    // Runs after the setters in either branch.
    cell.refreshViews()
  }

  override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): FunctionItemViewHolder {
    return FunctionItemViewHolder(GridCell(context))
  }

  inner class FunctionItemViewHolder(itemView: GridCell) : RecyclerView.ViewHolder(itemView)
}
