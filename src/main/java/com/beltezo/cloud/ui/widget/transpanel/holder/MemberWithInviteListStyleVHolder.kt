/*
 * Keeps the views of one member row that can also show an invite marker: icon, title, an invite
 * tag container, check mark, the content container and a divider. All are found by id once when
 * the holder is built, and each property is non-null.
 */
package com.beltezo.cloud.ui.widget.transpanel.holder

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.beltezo.cloud.R

class MemberWithInviteListStyleVHolder(itemView: View) :
    RecyclerView.ViewHolder(itemView) {
    val icon: ImageView = itemView.findViewById(R.id.iconIv)
    val title: TextView = itemView.findViewById(R.id.titleTv)
    val inviteTag: LinearLayout = itemView.findViewById(R.id.inviteTagLl)
    val check: ImageView = itemView.findViewById(R.id.checkIv)
    val content: ConstraintLayout = itemView.findViewById(R.id.contentLl)
    val divider: View = itemView.findViewById(R.id.divider)
}
