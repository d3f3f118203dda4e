/*
 * Holds a category row's title and icon views. MagicCategoryAdapter reaches both through safe
 * calls, so a missing view is skipped instead of crashing.
 */
package com.beltezo.biz.addtrans.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.beltezo.trans.R

class MagicPayoutHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val titleView = itemView.findViewById<TextView>(R.id.tv_title)
    val ivIcon = itemView.findViewById<ImageView>(R.id.iv_icon)
}
