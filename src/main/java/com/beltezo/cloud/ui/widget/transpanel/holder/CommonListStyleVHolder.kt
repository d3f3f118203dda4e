/*
 * Keeps the icon, title, subtitle and check views of one list row, each found by id once, so
 * binding code never searches the layout again.
 */
package com.beltezo.cloud.ui.widget.transpanel.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.beltezo.cloud.R

class CommonListStyleVHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val icon: ImageView = itemView.findViewById(R.id.iconIv)
    val title: TextView = itemView.findViewById(R.id.titleTv)
    val subtitle: TextView = itemView.findViewById(R.id.subtitleTv)
    val check: ImageView = itemView.findViewById(R.id.checkIv)
}
