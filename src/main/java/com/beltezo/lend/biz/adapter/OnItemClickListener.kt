/*
 * Callbacks for an item click by id, a click by position, and a long click by position.
 */
package com.beltezo.lend.biz.adapter

/**
 * @Description: Adapter 控件的点击事件
 */
interface OnItemClickListener {
    fun onItemIdClick(id: Long)
    fun onItemClick(pos: Int)
    fun onItemLongClick(pos: Int)
}
