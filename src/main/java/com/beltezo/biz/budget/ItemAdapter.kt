/*
 * Binds budget-type rows to SelectCell views, showing each item's name and selected state. Taps
 * are forwarded to itemListener as an adapter position; the listener is a no-op until set.
 */
package com.beltezo.biz.budget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.beltezo.trans.R
import com.beltezo.widget.v12.SelectCell
import unnamed.BudgetTypeItem
import unnamed.ItemBinder2

class ItemAdapter : ItemBinder2<BudgetTypeItem, ItemAdapter.ItemViewHolder>() {
    var itemListener: (Int) -> Unit = {}

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): ItemViewHolder {
        val itemView = inflater.inflate(R.layout.trans_item_budget_type_item_v12, parent, false)
        return ItemViewHolder(itemView)
    }

    override fun bind(holder: ItemViewHolder, c: BudgetTypeItem) {
        holder.selectCell.setContent(c.name)
        holder.selectCell.setSelectedItem(c.isSelect)
        holder.selectCell.setOnClickListener {
            onItemClick(holder)
        }
    }

    private fun onItemClick(holder: ItemViewHolder) {
        // Read at tap time rather than captured in bind, so it gives the row's current place in
        // the list.
        val position = holder.layoutPosition
        itemListener.invoke(position)
    }

    class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The inflated layout's root must be a SelectCell, or this cast throws.
         */
        val selectCell = view as SelectCell
    }
}
