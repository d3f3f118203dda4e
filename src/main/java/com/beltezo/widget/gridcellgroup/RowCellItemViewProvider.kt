/*
 * Binds an IconCellItem into one inflated row that holds both a switch cell and a text cell, and
 * shows only one of them. checkCell picks which one, and that cell is returned as a BasicCell so
 * the shared shape, title and icon setup below is applied once. Toggling the switch and tapping
 * the text cell both go to the same itemClickListener. A pile of icons with its own red dot
 * appears only when iconList is non-empty.
 */
package com.beltezo.widget.gridcellgroup

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zenlanix.lib.base.R
import com.beltezo.widget.PileAvertView
import com.beltezo.widget.v12.BasicCell
import com.beltezo.widget.v12.GenericSwitchCell
import com.beltezo.widget.v12.GenericTextCell
import unnamed.IconCellItem
import me.drakeet.multitype.ItemViewBinder
import unnamed.bindClick

class RowCellItemViewProvider(
    val context: Context
) : ItemViewBinder<IconCellItem, RowCellItemViewProvider.FunctionItemViewHolder>() {
  var itemClickListener: GridCellGroupLayout.OnItemClickListener2? = null

  override fun onBindViewHolder(holder: FunctionItemViewHolder, item: IconCellItem) {
    // The divider view is shown when showDivider is false, and the same flag also sets bottomShape
    // on the cell below.
    holder.cellDivider.visibility = if (!item.showDivider) View.VISIBLE else View.GONE
    if (item.iconList.isNotEmpty()) {
      holder.pileAvertView.visibility = View.VISIBLE
      holder.pileAvertView.setAvertImages(item.iconList)
      holder.rowRedDot.visibility = if (item.isShowRedDot) View.VISIBLE else View.GONE
    } else {
      holder.pileAvertView.visibility = View.GONE
      holder.rowRedDot.visibility = View.GONE
    }

    val cell: BasicCell = if (item.checkCell) {
      holder.switchCell.visibility = View.VISIBLE
      holder.rowCell.visibility = View.GONE
      holder.switchCell.apply {
        // status is a string flag: "0" is off and any other value is on.
        setChecked(item.status != "0")
        // Writes "1" or "0" back into the item before notifying, so the listener reads the new
        // state.
        setOnCheckedChangeListener { isChecked ->
          item.status = if (isChecked) "1" else "0"
          itemClickListener?.onItemClick(item)
        }
      }
    } else {
      holder.switchCell.visibility = View.GONE
      holder.rowCell.visibility = View.VISIBLE
      holder.rowCell.apply {
        // The cell's own red dot shows only when the pile's red dot is hidden. For example, with
        // non-empty iconList and isShowRedDot true, only the pile dot appears.
        setRedDotVisible(item.isShowRedDot && holder.rowRedDot.visibility != View.VISIBLE)
        // An empty text1 clears the sub text, so a recycled row does not keep old text.
        if (item.text1.isNullOrEmpty()) setSubText1(text = "")
        else setSubText1(text = item.text1, colorValue = item.text1Color, textSize = item.text1Size)
        bindClick { itemClickListener?.onItemClick(item) }
      }
    }

    cell.topShape = item.showArrow
    cell.bottomShape = item.showDivider

    cell.setPrimaryTitle(text = item.title)
    cell.setSecondaryTitle(text = item.subTitle)
    if (!TextUtils.isEmpty(item.iconUrl)) cell.setPrimaryIcon(url = item.iconUrl, errorPlaceHolder = item.iconRes)
    else cell.setPrimaryIcon(res = if (item.iconRes != 0) item.iconRes else null)

    cell.refreshViews()
  }

  override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): FunctionItemViewHolder {
    val view = inflater.inflate(R.layout.ui_kit_row_cell_item_layout, parent, false)
    return FunctionItemViewHolder(view)
  }

  inner class FunctionItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val switchCell = itemView.findViewById<GenericSwitchCell>(R.id.switch_cell)
    val rowCell: GenericTextCell = itemView.findViewById(R.id.row_cell)
    val cellDivider: View = itemView.findViewById(R.id.cell_divider)
    val rowRedDot: View = itemView.findViewById(R.id.row_red_dot)
    val pileAvertView = itemView.findViewById<PileAvertView>(R.id.pile_avert_view)
  }
}
