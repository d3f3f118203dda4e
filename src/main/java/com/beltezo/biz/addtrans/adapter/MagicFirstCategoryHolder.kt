/*
 * Holds the single title view of a top-level category row in MagicCategoryFirstAdapter.
 */
package com.beltezo.biz.addtrans.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.beltezo.trans.R

class MagicFirstCategoryHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val titleView = itemView.findViewById<TextView>(R.id.tv_title)
}
