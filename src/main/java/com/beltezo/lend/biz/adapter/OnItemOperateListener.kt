/*
 * Adds notices of an item moved between positions or deleted at a position to the three click
 * callbacks.
 */
package com.beltezo.lend.biz.adapter

/**
 * @Description: Adapter 控件的点击事件
 */
interface OnItemOperateListener {
    fun onItemIdClick(id: Long)
    fun onItemClick(pos: Int)
    fun onItemLongClick(pos: Int)
    fun onItemMoved(fromPos: Int, toPos: Int)
    fun onItemDeleted(pos: Int)
}
