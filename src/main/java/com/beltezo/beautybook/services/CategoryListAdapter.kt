/*
 * Renders a selectable list of categories, where each row shows a name, a selection line and an
 * optional count badge. Three properties feed the rows: categories, counts keyed by category id,
 * and selectedId. Writing any of them, or highlightSelected, rebinds every row through
 * notifyDataSetChanged. selectedId is kept pointing at an existing category and falls back to the
 * first one. A row tap updates selectedId before onCategoryClickListener runs. onBindViewHolder
 * decides the count badge and the highlight, while CategoryVH.bind applies the name, colours and
 * badge margin.
 */
package com.beltezo.beautybook.services

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.beltezo.bizbook.R
import com.beltezo.data.bean.Category
import unnamed.dipToPx
import unnamed.trimTrailingZeros

class CategoryListAdapter : RecyclerView.Adapter<CategoryListAdapter.CategoryVH>() {
    var categories: List<Category> = emptyList()
        set(value) {
            // The field is assigned before the check so containsCategoryId sees the new list. If
            // the old selection is gone, or still -1, the first category is chosen: with
            // selectedId 7 and ids [3, 5], the selection becomes 3. An empty list passes the
            // check, so value[0] is never read on it.
            field = value
            if (!containsCategoryId(selectedId)) {
                selectedId = value[0].id
            }
            notifyDataSetChanged()
        }

    var counts: Map<Long, Double> = emptyMap()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * -1 means nothing is selected; containsCategoryId rejects it whenever the list is non-empty.
     */
    var selectedId: Long = -1L
        set(value) {
            // An unknown id falls back to the first category. While categories is empty, every
            // value is kept as given, which keeps categories[0] from being read on an empty list.
            field = if (containsCategoryId(value)) {
                value
            } else {
                categories[0].id
            }
            notifyDataSetChanged()
        }

    var onCategoryClickListener: ((Category) -> Unit)? = null

    var highlightSelected: Boolean = false
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    fun containsCategoryId(id: Long): Boolean {
        // An empty list answers true so that neither setter falls back to index 0.
        return if (categories.isEmpty()) {
            true
        } else if (id == -1L) {
            false
        } else {
            val index = categories.indexOfFirst { it.id == id }
            return index >= 0
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryVH {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.category_list_item, parent, false)
        return CategoryVH(view)
    }

    override fun onBindViewHolder(holder: CategoryVH, position: Int) {
        val category = categories[position]
        val nameTv = holder.itemView.findViewById<TextView>(R.id.categoryNameTv)
        val countTv = holder.itemView.findViewById<TextView>(R.id.countTv)
        val selected = (selectedId == category.id)
        holder.bind(category, selected)
        // The tap first moves the selection, which rebinds all rows, and only then hands the
        // category to the listener.
        holder.itemView.setOnClickListener {
            selectedId = category.id
            onCategoryClickListener?.invoke(category)

        }
        // A category absent from counts counts as 0, so its badge is hidden; only positive counts
        // get text.
        var count = counts[category.id]
        if (count == null) {
            count = 0.0
        }
        countTv.visibility = if (count > 0) View.VISIBLE else View.GONE
        if (count > 0) {
            val text = count.trimTrailingZeros()
            countTv.text = text
        }
        // Only the selected row's background is set here; unselected rows get their background
        // inside bind.
        if (selected) {
            if (highlightSelected) {
                nameTv.setBackgroundColor(Color.WHITE)
            } else {
                nameTv.background = null
            }
        }
    }

    override fun getItemCount(): Int {
        return categories.size
    }

    class CategoryVH(view: View) : RecyclerView.ViewHolder(view) {

        @SuppressLint("SetTextI18n")
        fun bind(category: Category, selected: Boolean) {
            val nameTv = itemView.findViewById<TextView>(R.id.categoryNameTv)
            val countTv = itemView.findViewById<TextView>(R.id.countTv)
            val lineView = itemView.findViewById<View>(R.id.line)
            nameTv.textSize = 13f

            val categoryName = category.name
            nameTv.text = categoryName

            lineView.visibility = if (selected) View.VISIBLE else View.INVISIBLE

            if (selected) {
                lineView.visibility = View.VISIBLE
                nameTv.setTextColor(Color.parseColor("#FF161515"))
            } else {
                lineView.visibility = View.INVISIBLE
                nameTv.setBackgroundColor(Color.parseColor("#F5F5F7"))
                nameTv.setTextColor(Color.parseColor("#99161515"))
            }

            // Multi-line names move the count badge up to the top edge
            val countLayoutPrams = countTv.layoutParams as FrameLayout.LayoutParams
            val lineCount = nameTv.lineCount
            if (lineCount > 1) {
                countLayoutPrams.topMargin = 0
            } else {
                countLayoutPrams.topMargin = dipToPx(itemView.context, 8f)
            }
            // Reassigning layoutParams applies the changed top margin to the badge.
            countTv.layoutParams = countLayoutPrams
        }
    }
}
