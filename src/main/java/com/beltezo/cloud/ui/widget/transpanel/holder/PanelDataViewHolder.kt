/*
 * Holds a title and a nested RecyclerView for one panel entry, both found by id when the holder is
 * built.
 */
package com.beltezo.cloud.ui.widget.transpanel.holder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.beltezo.cloud.R

class PanelDataViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var title: TextView = itemView.findViewById(R.id.titleTv)
    var content: RecyclerView = itemView.findViewById(R.id.contentRv)
}
