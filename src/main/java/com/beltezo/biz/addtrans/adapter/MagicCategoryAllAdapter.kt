/*
 * Binds each MagicAllCategoryVo group into a MagicCategoryView and forwards category clicks to
 * categoryClickListener. Which groups show selectedCategory depends on filterEnabled and the
 * group's first category id. Call refresh to change either value and rebind every row.
 */
package com.beltezo.biz.addtrans.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.beltezo.book.db.model.CategoryVo
import com.beltezo.trans.R
import unnamed.BaseApplication
import unnamed.BiFunction2

class MagicCategoryAllAdapter(private val items: MutableList<MagicAllCategoryVo>) :
    RecyclerView.Adapter<MagicAllCategoryHolder>() {

    var selectedCategory: CategoryVo? = null
    private var filterEnabled = false
    var categoryClickListener: BiFunction2<CategoryVo?, CategoryVo, Unit>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MagicAllCategoryHolder {
        val view: View = LayoutInflater.from(BaseApplication.application)
            .inflate(R.layout.item_magic_all_category, parent, false)
        return MagicAllCategoryHolder(view)
    }

    override fun onBindViewHolder(holder: MagicAllCategoryHolder, position: Int) {
        val magicVo = items[position]
        holder.viewMagic.onCategoryClick = categoryClickListener
        // The selection is forwarded only when the filter flag and the -100000 id test disagree.
        // With filterEnabled true, only a group whose first id is -100000 receives it. With false,
        // every group except that one does. Every other case binds the group without a selection.
        if ((filterEnabled && magicVo.firstCategory.getId() != -100000L) || (!filterEnabled && magicVo.firstCategory
                .getId() == -100000L)
        ) {
            holder.viewMagic.bindCategories(magicVo.firstCategory, magicVo.secondCategoryList)
        } else {
            holder.viewMagic.bindCategories(magicVo.firstCategory, magicVo.secondCategoryList, selectedCategory)
        }
    }

    /**
     * Both arguments default, so refresh() with no arguments clears the selection and turns the
     * filter off.
     */
    fun refresh(category: CategoryVo? = null, onlyShowPayout: Boolean = false) {
        selectedCategory = category
        filterEnabled = onlyShowPayout
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Does not notify, so the change only shows on rows bound after this call.
     */
    fun setOnlyShowPayout(onlyShowPayout: Boolean) {
        filterEnabled = onlyShowPayout
    }
}
