/*
 * Shows a section heading row in a RecyclerView. The view holder inflates the row layout and looks
 * up its title view once, and bind sets the title text and the row's top margin.
 */
package com.beltezo.biz.more

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.beltezo.R
import unnamed.ItemBinder2
import unnamed.dimensionToPx

/**
 * 类别小标题ItemView提供者
 */
class CategoryItemViewProvider : ItemBinder2<CategoryItemViewProvider.CategoryItem, CategoryItemViewProvider.CategoryItemViewHolder>() {

    override public fun bind(holder: CategoryItemViewHolder, category: CategoryItemViewProvider.CategoryItem) {
        // Besides the title, bind sets an 8f top margin (via dimensionToPx) at every adapter
        // position except 1, which gets 0. The cast requires the parent to supply
        // MarginLayoutParams.
        holder.titleTv.text = category.title
        (holder.itemView.layoutParams as ViewGroup.MarginLayoutParams).topMargin = if (holder.adapterPosition != 1) dimensionToPx(holder.itemView.context, 8f) else 0
    }

    // 布局文件转View
    override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): CategoryItemViewHolder {
        // Passing false for attachToRoot leaves attaching the view to the RecyclerView.
        val view = inflater.inflate(R.layout.more_category_item_layout, parent, false)
        return CategoryItemViewHolder(view)
    }

    class CategoryItem(val title: String)

    inner class CategoryItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleTv = itemView.findViewById<TextView>(R.id.title_tv)
    }

}
