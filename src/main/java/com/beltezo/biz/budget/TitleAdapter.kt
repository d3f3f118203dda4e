/*
 * Binds budget-type section titles to TextViews and sets each view's height from the title's
 * isHead flag.
 */
package com.beltezo.biz.budget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.beltezo.trans.R
import com.beltezo.biz.budget.BudgetTypeTitleBean as BudgetTitleItem
import unnamed.ItemBinder2
import unnamed.dimensionToPx

class TitleAdapter : ItemBinder2<BudgetTitleItem, TitleAdapter.TitleViewHolder>() {
    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): TitleViewHolder {
        val view = inflater.inflate(R.layout.trans_item_budget_type_title_v12, parent, false)
        val viewHolder = TitleViewHolder(view)
        return viewHolder
    }

    override fun bind(holder: TitleViewHolder, c: BudgetTitleItem) {

        holder.textView.text = c.name
        val layoutParams = holder.textView.layoutParams
        // The head title gets dimensionToPx of 52 and other titles get 72. The params are
        // reassigned below so the view takes the new height.
        layoutParams.height = if (c.isHead) {
            dimensionToPx(holder.textView.context, 52.0f)
        } else {
            dimensionToPx(holder.textView.context, 72.0f)
        }
        holder.textView.layoutParams = layoutParams
    }

    class TitleViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The inflated layout's root must be a TextView, or this cast throws.
         */
        val textView = view as TextView
    }
}
