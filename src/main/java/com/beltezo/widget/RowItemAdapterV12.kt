/*
 * Lists row items, each with an icon and a title, in a RecyclerView. Items are read by index from
 * a SparseArray, and taps go to one optional listener along with the item and its position.
 * setItems swaps the whole array and rebinds every row.
 */
package com.beltezo.widget

import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenlanix.lib.base.R
import com.beltezo.widget.RowItem as RowItemModel

/**
 * 自定义toolbar背部行列表
 * */
class RowItemAdapterV12(private var mItems: SparseArray<RowItemModel>): RecyclerView.Adapter<RowItemAdapterV12.RowItemV12VH>() {

    private var listener: OnItemClickListener2? = null

    override fun onBindViewHolder(holder: RowItemV12VH, position: Int) {
        // The position is captured at bind time, and the click later looks up the item at that
        // index, not by key.
        holder.itemView.setOnClickListener {
            it?.let {
                dispatchItemClick(position,it)
            }
        }

        // valueAt walks the array by index, so rows follow the array's ascending key order rather
        // than the key values themselves.
        holder.iconView.setImageDrawable(mItems.valueAt(position).iconDrawable)
        holder.titleView.text = mItems.valueAt(position).title
    }

    /**
     * 通知监听器点击事件
     * */
    private fun dispatchItemClick(position: Int, view: View) {
        // With no listener set, taps are ignored.
        listener?.apply {
            val item = mItems.valueAt(position)
            onItemClick(item, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowItemV12VH {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_settting_custom_toolbar,parent,false)
        return RowItemV12VH(itemView)
    }

    override fun getItemCount(): Int {
        return mItems.size()
    }

    /**
     * 对外暴露修改item方法
     * */
    fun setItems(items : SparseArray<RowItemModel>) {
        this.mItems = items
        // Refreshes every row because the new array can differ in both size and order.
        notifyDataSetChanged()
    }

    /**
     * 对外暴露item点击事件监听器
     * */
    fun setOnItemClickListener(listener: OnItemClickListener2?) {
        this.listener = listener
    }

    interface OnItemClickListener2 {
        fun onItemClick(item: RowItemModel, position: Int)
    }

    inner class RowItemV12VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iconView: ImageView = itemView.findViewById(R.id.iv_icon)
        val titleView: TextView =  itemView.findViewById(R.id.tv_title)
    }

}
