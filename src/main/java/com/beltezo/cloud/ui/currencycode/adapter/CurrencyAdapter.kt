/*
 * Binds currency entries into an indexed list with two row kinds: section headers showing the
 * index title, and content rows showing a currency's name, code and icon. The library calls the
 * create and bind method for each kind. Each bind method casts the holder to the class its
 * matching create method returns, so each pair must stay in step. The type field decides whether
 * content rows also show the rate.
 */
package com.beltezo.cloud.ui.currencycode.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.zenlanix.lib.base.R
import com.beltezo.widget.indexablerecyclerview.IndexableAdapter
import com.beltezo.cloud.ui.currencycode.CloudCurrencyData as CurrencyIndexEntity

class CurrencyAdapter : IndexableAdapter<CurrencyIndexEntity>() {

    /**
     * Value 2 shows the rate column; any other value, including the default 0, hides it.
     */
    var type: Int = 0

    override fun onBindTitleViewHolder(holder: RecyclerView.ViewHolder, indexTitle: String) {
        holder as SectionViewHolder
        holder.sectionView.text = indexTitle
    }

    override fun onCreateContentViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.indexable_list_item_content_layout,
            parent,
            false
        )
        return ContentViewHolder(view)
    }

    override fun onCreateTitleViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.indexable_list_item_section_layout,
            parent,
            false
        )
        return SectionViewHolder(view)
    }

    override fun onBindContentViewHolder(holder: RecyclerView.ViewHolder, entity: CurrencyIndexEntity) {
        // Entries without currencyInfo are shown blank.
        val currencyInfo = entity.currencyInfo
        holder as ContentViewHolder
        holder.titleView.text = currencyInfo?.name
        holder.subtitleView.text = currencyInfo?.currencyCode
        holder.iconView.load(currencyInfo?.iconUrl)
        // Both branches set visibility because a recycled holder keeps whatever its previous bind
        // left.
        if (type == 2) {
            holder.rightContainer.isVisible = true
            holder.moneyView.isVisible = true
            holder.moneyView.text = currencyInfo?.rate
        } else {
            holder.rightContainer.isVisible = false
            holder.moneyView.isVisible = false
        }
    }
}
