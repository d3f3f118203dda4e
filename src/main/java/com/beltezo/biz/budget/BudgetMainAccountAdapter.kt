/*
 * Shows an account title row by putting each BudgetAccountItem's name into tvName. The account's
 * id is used as the row id. The row cannot be swiped.
 */
package com.beltezo.biz.budget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.beltezo.trans.R
import unnamed.BudgetAccountItem
import com.beltezo.adapter.noSwipeContainer
import unnamed.ItemBinder2

class BudgetMainAccountAdapter : ItemBinder2<BudgetAccountItem, BudgetMainAccountAdapter.AccountViewHolder>() {

    class AccountViewHolder(v:View):baseViewHolder(v) {
        val nameText: TextView = v.findViewById(R.id.tvName)

        override fun getSwipeableContainerView(): View {
            return noSwipeContainer()
        }
    }


    /**
     * Ties the row id to the account's id rather than to its position, so the id stays with the
     * account when rows move.
     */
    override fun getItemId(item: BudgetAccountItem): Long {
        return item.id
    }

    override fun bind(holder: AccountViewHolder, c: BudgetAccountItem) {
        holder.nameText.text = c.name
    }

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup):AccountViewHolder {
        // Passing the parent with attachToRoot false gives the view layout params while leaving
        // RecyclerView to attach it.
        val view = inflater.inflate(R.layout.trans_item_budget_account_title, parent, false)
        return AccountViewHolder(view)
    }
}
