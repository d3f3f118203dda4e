/*
 * Shows one RecyclerView row per OptItem, with its title, an optional red dot and an optional tip,
 * and reports taps back as the item's id through OptClickListener. The list passed in is kept by
 * reference, not copied, so the owner must call a notify method for later changes to appear.
 */
package com.beltezo.biz.home.books.accountbook

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.beltezo.cloud.R

/**
 * 账本列表顶部的操作项列表
 * @param optItemList 列表数据源
 * @param optClickListener 点击观察者
 */
class OptAdapter(optItemList: ArrayList<OptItem>, optClickListener: OptClickListener) :
    RecyclerView.Adapter<OptAdapter.OptAdapterHolder>() {

  private var optItems: ArrayList<OptItem> = optItemList
  private var optClickListener: OptClickListener = optClickListener
  /**
   * Set in onCreateViewHolder; since it is lateinit, reading it before the first holder is created
   * throws.
   */
  private lateinit var context: Context

  /**
   * onOptClick receives only id, so items that must be told apart need distinct ids; the default
   * is 0.
   */
  data class OptItem(
    var id: Long = 0,
    var title: String,
    var tip: String? = null,
    var isShowPoint: Boolean = false
  )

  interface OptClickListener{
    fun onOptClick(optId: Long)
  }

  class OptAdapterHolder(view: View): RecyclerView.ViewHolder(view) {
    val titleTv = view.findViewById<TextView>(R.id.title)
    val redPointIv = view.findViewById<ImageView>(R.id.red_point_iv)
    val yunTipTv = view.findViewById<TextView>(R.id.yun_tip_tv)
    val optItemLl = view.findViewById<LinearLayout>(R.id.opt_item_ll)
  }

  override fun onCreateViewHolder(
    parent: ViewGroup,
    viewType: Int
  ): OptAdapterHolder {
    context = parent.context
    val v = LayoutInflater.from(parent.context)
      .inflate(R.layout.item_book_upgrade, parent, false)
    return OptAdapterHolder(v)
  }

  override fun onBindViewHolder(holder: OptAdapterHolder, position: Int) {
    val optItem = optItems[position]
    holder.titleTv.text = optItem.title
    holder.redPointIv.visibility = if(optItem.isShowPoint) View.VISIBLE else View.GONE
    // Null and empty tips both hide the tip view; any other text is shown.
    if (optItem.tip.isNullOrEmpty()) {
      holder.yunTipTv.visibility = View.GONE
    } else {
      holder.yunTipTv.visibility = View.VISIBLE
      holder.yunTipTv.text = optItem.tip
    }
    // The listener captures this item, so each bind replaces the one a recycled row held before.
    holder.optItemLl.setOnClickListener {
      optClickListener.onOptClick(optItem.id)
    }
  }

  override fun getItemCount(): Int {
    return optItems.size
  }

}
