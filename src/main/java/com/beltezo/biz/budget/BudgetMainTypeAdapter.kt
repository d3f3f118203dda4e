/*
 * Shows each BudgetMainTypeBean as a row with its name that cannot be swiped. onCreateViewHolder2
 * inflates the row and TypeViewHolder keeps its text view. bind fills in the text and sets a click
 * that passes the row's layout position to itemClickListener.
 */
package com.beltezo.biz.budget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.beltezo.trans.R

import unnamed.BudgetMainTypeBean
import com.beltezo.adapter.noSwipeContainer
import unnamed.ItemBinder2

class BudgetMainTypeAdapter : ItemBinder2<BudgetMainTypeBean, BudgetMainTypeAdapter.TypeViewHolder>() {
    /**
     * This is read when a row is tapped, not when it is bound, so assigning a new one also applies
     * to rows already on screen.
     */
    var itemClickListener: (position: Int) -> Unit = {}

    override fun getItemId(item: BudgetMainTypeBean): Long {
        return item.mId
    }

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): TypeViewHolder{
        val view = inflater.inflate(R.layout.trans_item_budget_type, parent, false)
        return TypeViewHolder(view)
    }

    override fun bind(holder: TypeViewHolder, item: BudgetMainTypeBean) {
        holder.typeText.text = item.name
        holder.itemView.setOnClickListener {
            itemClickListener.invoke(holder.layoutPosition)
        }
    }

    class TypeViewHolder(view: View) : baseViewHolder(view) {
        val typeText: TextView = view.findViewById(R.id.tvType)

        // This row has no swipeable content view
        override fun getSwipeableContainerView(): View = noSwipeContainer()
    }
}
