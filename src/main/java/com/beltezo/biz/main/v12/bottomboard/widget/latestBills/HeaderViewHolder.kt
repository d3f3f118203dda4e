/*
 * Holder for the summary row; it looks up its two text views once so that binding can write the
 * count and amount straight into them.
 */
package com.beltezo.biz.main.v12.bottomboard.widget.latestBills

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.beltezo.R

class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val title: TextView = itemView.findViewById(R.id.content1_tv)
    val value: TextView = itemView.findViewById(R.id.content2_tv)
}
