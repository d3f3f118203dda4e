/*
 * Caches the views of one currency content row, looked up once at construction so binding only
 * sets their values.
 */
package com.beltezo.cloud.ui.currencycode.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.beltezo.cloud.R

class ContentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Non-null property types make a layout lacking any of these ids throw at construction.
     */
    val titleView: TextView = itemView.findViewById(R.id.title_tv)

    val iconView: ImageView = itemView.findViewById(R.id.icon_iv)

    val subtitleView: TextView = itemView.findViewById(R.id.subtitle_tv)

    val rightContainer: LinearLayout = itemView.findViewById(com.zenlanix.lib.base.R.id.right_container)

    val moneyView: TextView = itemView.findViewById(R.id.money_tv)

    /**
     * Forced visible once here; binding never hides them again.
     */
    init {
        iconView.isVisible = true
        subtitleView.isVisible = true
    }
}
