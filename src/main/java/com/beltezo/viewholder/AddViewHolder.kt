/*
 * RecyclerView row holder that looks up the content_layout child once, when the holder is created.
 */
package com.beltezo.viewholder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.zenlanix.lib.base.R

class AddViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val contentLayout = view.findViewById<View>(R.id.content_layout)
}
