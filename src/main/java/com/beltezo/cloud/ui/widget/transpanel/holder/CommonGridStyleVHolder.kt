/*
 * Holds the icon and title views of one grid item, each looked up by id once when the holder is
 * created.
 */
package com.beltezo.cloud.ui.widget.transpanel.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.beltezo.cloud.R

class CommonGridStyleVHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var icon: ImageView = itemView.findViewById(R.id.iconIv)
    var title: TextView = itemView.findViewById(R.id.titleTv)
}
