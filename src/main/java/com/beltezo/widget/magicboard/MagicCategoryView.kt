/*
 * Shows a category picker: a header label for the first category and a two-row grid of the given
 * categories that scrolls sideways. Callers set onCategoryClick and then call bindCategories,
 * which builds a fresh layout manager and adapter each time and hands the click callback to that
 * adapter.
 */
package com.beltezo.widget.magicboard

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.beltezo.biz.addtrans.adapter.MagicCategoryAdapter
import com.beltezo.book.db.model.CategoryVo
import com.beltezo.trans.databinding.ViewMagicCategoryBinding
import unnamed.BiFunction2
import unnamed.StringUtils

class MagicCategoryView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val binding: ViewMagicCategoryBinding
    /**
     * Read only inside bindCategories, so a change made afterwards does not reach the current
     * adapter until the next bind.
     */
    var onCategoryClick: BiFunction2<CategoryVo?, CategoryVo, Unit>? = null

    init {
        binding = ViewMagicCategoryBinding.inflate(LayoutInflater.from(context), this, true)
    }

    fun bindCategories(
        firstCategory: CategoryVo,
        data: List<CategoryVo>,
        selectedCategory: CategoryVo? = null
    ) {
        binding.firstCategoryName.text = StringUtils.ellipsize(firstCategory.name, 4, 2)

        val recyclerView = binding.categoryList
        // With HORIZONTAL orientation the span count of 2 gives two rows, and further items add
        // columns.
        recyclerView.layoutManager = GridLayoutManager(
            recyclerView.context, 2,
            GridLayoutManager.HORIZONTAL, false
        )
        val adapter = MagicCategoryAdapter(data, selectedCategory, firstCategory)
        adapter.clickListener = onCategoryClick
        recyclerView.adapter = adapter
    }
}
