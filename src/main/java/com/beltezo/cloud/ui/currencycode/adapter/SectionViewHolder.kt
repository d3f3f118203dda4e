/*
 * Holds the text view of a section header row, which shows one index title.
 */
package com.beltezo.cloud.ui.currencycode.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenlanix.lib.base.R

class SectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val sectionView: TextView = itemView.findViewById(R.id.section_tv)
}
