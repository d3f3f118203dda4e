package com.beltezo.biz.main.maintopboard

/**
 * Only the position is passed; the receiver resolves the item.
 */
interface OnEntryItemClickListener {

    /**
     * 条目点击事件回调
     *
     * @param position 位置
     */
    fun onEntryItemClick(position: Int)
}
