/*
 * Keeps the views of one member row: icon, title, subtitle, tag text, check mark and divider. Each
 * is found by id once at construction, so a layout that lacks any of these ids fails there and not
 * later.
 */
package com.beltezo.cloud.ui.widget.transpanel.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.beltezo.cloud.R

class MemberListStyleVHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val icon: ImageView = itemView.findViewById(R.id.iconIv)
    val title: TextView = itemView.findViewById(R.id.titleTv)
    val subtitle: TextView = itemView.findViewById(R.id.subtitleTv)
    val tag: TextView = itemView.findViewById(R.id.tagTv)
    val check: ImageView = itemView.findViewById(R.id.checkIv)
    val divider: View = itemView.findViewById(R.id.divider)
}
