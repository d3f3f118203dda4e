package com.beltezo.biz.mycredit

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * @Description 列表统一包装数据
 */
class CreditListItem(
        override val itemType: Int,
        private var content: Any) : MultiItemEntity {

    /**
     * itemType is taken as given in the constructor and is never checked against these values.
     */
    companion object {
        private val ITEM_TYPE_1 = 1
        private val ITEM_TYPE_2 = 2
        private val ITEM_TYPE_3 = 3
        private val ITEM_TYPE_4 = 4
        private val ITEM_TYPE_5 = 5

        fun getType3(): Int {
            return ITEM_TYPE_3
        }

        fun getType1(): Int {
            return ITEM_TYPE_1
        }

        fun getType5(): Int {
            return ITEM_TYPE_5
        }

        fun getType4(): Int {
            return ITEM_TYPE_4
        }

        fun getType2(): Int {
            return ITEM_TYPE_2
        }
    }

    /**
     * Returned as Any. Nothing here ties its concrete type to itemType.
     */
    fun getContent(): Any {
        return content
    }
}
