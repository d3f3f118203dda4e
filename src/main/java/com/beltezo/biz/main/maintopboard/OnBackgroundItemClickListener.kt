package com.beltezo.biz.main.maintopboard

import unnamed.TopBoardBackgroundItem

interface OnBackgroundItemClickListener {

    /**
     * 背景布局点击事件
     *
     * @param position 位置
     * @param isCurrent 是否为当前项
     */
    fun onBackgroundItemSelected(position: Int, isCurrent: Boolean, backgroundItemData: TopBoardBackgroundItem)

    /**
     * Takes no position; edit is separate from item selection.
     */
    fun onEditClick()
}
