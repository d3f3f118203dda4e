/*
 * Wraps one row of a multi-type list: itemType picks the row layout and content carries the row's
 * data of any type. The companion keeps five private constants and exposes each through a public
 * getter, Type1 through Type5, that returns the matching number from 1 to 5.
 */
package com.beltezo.biz.mycredit

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * @Description 列表统一包装数据
 */
class CreditListItem(
        override val itemType: Int,
        /**
         * Typed Any. Nothing here ties its concrete type to itemType.
         */
        val content: Any) : MultiItemEntity {

    companion object {
        private val ITEM_TYPE_1 = 1
        private val ITEM_TYPE_2 = 2
        private val ITEM_TYPE_3 = 3
        private val ITEM_TYPE_4 = 4
        private val ITEM_TYPE_5 = 5

        val Type3: Int
            get() = ITEM_TYPE_3

        val Type1: Int
            get() = ITEM_TYPE_1

        val Type5: Int
            get() = ITEM_TYPE_5

        val Type4: Int
            get() = ITEM_TYPE_4

        val Type2: Int
            get() = ITEM_TYPE_2
    }
}
