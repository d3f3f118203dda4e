/*
 * Reserves a header slot in the grid list. HeaderItem carries no data, so binding does nothing and
 * all content comes from headerView. headerView must be set before the first holder is created.
 */
package com.beltezo.widget.gridcellgroup

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import me.drakeet.multitype.ItemViewBinder

/**
 * Description: grid list 头部View的占位
 */
class HeaderItemViewProvider(val context: Context)
  : ItemViewBinder<HeaderItemViewProvider.HeaderItem, HeaderItemViewProvider.HeaderViewHolder>() {
  var headerView: View? = null

  class HeaderItem

  override fun onBindViewHolder(holder: HeaderViewHolder, item: HeaderItem) {
  }

  override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): HeaderViewHolder {
    // The local copy lets the mutable property be smart-cast after the null check.
    val headerView = headerView
    // With no headerView, an empty View keeps the slot present.
    return if (headerView != null) HeaderViewHolder(headerView) else {
      val view = View(context)
      HeaderViewHolder(view)
    }
  }

  inner class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
