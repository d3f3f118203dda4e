/*
 * Binds an empty-state row whose height is 268 dp while visible is true and 0 otherwise. When
 * hidden, the row stays in the list but takes no space. It offers no swipe container.
 */
package com.beltezo.biz.budget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.beltezo.trans.R
import com.beltezo.adapter.noSwipeContainer
import unnamed.ItemBinder2
import unnamed.dipToPx

class BudgetEmptyAdapter : ItemBinder2<Any, BudgetEmptyAdapter.EmptyViewHolder>() {

    /**
     * Read only in bind, so a change shows only after the row is rebound.
     */
    var visible = false

    class EmptyViewHolder(v:View): baseViewHolder(v) {

        override fun getSwipeableContainerView(): View {
            return noSwipeContainer()
        }
    }

    override fun getItemId(item: Any): Long {
        return super.getItemId(item)
    }

    override fun bind(holder: EmptyViewHolder, c: Any) {
        // Relies on the view already having layout params, which inflate supplies when given a
        // parent with attachToRoot false.
        holder.itemView.layoutParams.height =
            if(visible) dipToPx(holder.itemView.context, 268f) else 0
    }

    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup):  EmptyViewHolder {
        val view = inflater.inflate(R.layout.budget_empty_layout_v12, parent, false)
        return EmptyViewHolder(view)
    }
}
