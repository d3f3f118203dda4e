/*
 * Lists top-level category names as tappable titles and marks the one at selectedPosition. A tap
 * reports only its index to clickListener.
 */
package com.beltezo.biz.addtrans.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.beltezo.book.db.model.CategoryVo
import com.beltezo.trans.R
import unnamed.BaseApplication
import unnamed.StringUtils5

class MagicCategoryFirstAdapter(private val categories: List<CategoryVo>) :
    RecyclerView.Adapter<MagicFirstCategoryHolder>() {

    var clickListener: ((Int) -> Unit)? = null
    var selectedPosition: Int? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MagicFirstCategoryHolder {
        val layoutView = LayoutInflater.from(BaseApplication.application)
            .inflate(R.layout.item_magic_first_category, parent, false)
        return MagicFirstCategoryHolder(layoutView)
    }

    override fun onBindViewHolder(holder: MagicFirstCategoryHolder, position: Int) {
        // A null selectedPosition leaves every title unselected.
        holder.titleView?.setSelected(selectedPosition != null && selectedPosition == position)
        holder.titleView.setText(StringUtils5.ellipsize(categories[position].name, 4, 2))
        // The adapter never updates selectedPosition itself. The caller must set it and notify for
        // the mark to move.
        holder.itemView.setOnClickListener { clickListener?.invoke(position) }
    }

    override fun getItemCount(): Int {
        return categories.size
    }
}
