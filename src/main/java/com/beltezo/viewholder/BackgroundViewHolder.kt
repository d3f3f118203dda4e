/*
 * Row holder that keeps the root, two checkbox views and two image views, each looked up by id
 * once at creation so later binds skip the lookups.
 */
package com.beltezo.viewholder

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.zenlanix.lib.base.R

class BackgroundViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val root = view
    val selectCheckBox = view.findViewById<View>(R.id.select_cb)
    val deleteCheckBox = view.findViewById<View>(R.id.delete_cb)
    val topBoardImage = view.findViewById<ImageView>(R.id.top_board_iv)
    val customImage = view.findViewById<ImageView>(R.id.custom_iv)
}
