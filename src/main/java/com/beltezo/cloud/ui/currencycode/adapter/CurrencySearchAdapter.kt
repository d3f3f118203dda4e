/*
 * Shows a flat list of currency search results, one CurrencyInfo per row, reusing the indexed
 * list's content row layout. convert fills each row, and replaceData swaps the whole list and
 * redraws every row.
 */
package com.beltezo.cloud.ui.currencycode.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import coil.load
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.beltezo.cloud.data.CurrencyInfo
import com.beltezo.trans.R

class CurrencySearchAdapter :
    BaseQuickAdapter<CurrencyInfo, BaseViewHolder>(com.zenlanix.lib.base.R.layout.indexable_list_item_content_layout) {

    /**
     * Read on every convert, so changing it alone does not redraw rows already bound.
     */
    var showMoney: Boolean = false

    override fun convert(holder: BaseViewHolder, item: CurrencyInfo) {
        val iconView = holder.getView<ImageView>(R.id.icon_iv)
        val titleView = holder.getView<TextView>(R.id.title_tv)
        val subtitleView = holder.getView<TextView>(R.id.subtitle_tv)
        val rightContainer = holder.getView<View>(com.zenlanix.lib.base.R.id.right_container)
        val moneyView = holder.getView<TextView>(R.id.money_tv)
        if (showMoney) {
            rightContainer.isVisible = true
            moneyView.text = item.rate
        } else {
            rightContainer.isVisible = false
        }
        iconView.isVisible = true
        subtitleView.isVisible = true
        titleView.text = item.name
        subtitleView.text = item.currencyCode
        iconView.load(item.iconUrl)
    }

    /**
     * Clears the adapter's data, refills it from list, then redraws every row; an empty list
     * leaves no rows.
     */
    fun replaceData(list: List<CurrencyInfo>) {
        data.clear()
        data.addAll(list)
        notifyDataSetChanged()
    }
}
