/*
 * Holds one budget row's display values and its BudgetVo, as a BudgetItem that can be checked and
 * expanded.
 */
package com.beltezo.biz.budget

import androidx.annotation.DrawableRes
import com.beltezo.book.db.model.BudgetVo

/**
 * When no mId is passed, it takes idCounter's current value and increments it, while copy() keeps
 * the same mId.
 */
data class BudgetMainItemBean(
        @DrawableRes val defResIcon: Int, //图标资源
        val iconUrl: String?, //图标url
        val title: String, //文本
        val progress: Float, //进度
        val budgetDes: String, //预算描述
        val budgetNum: String, //预算金额
        val moneyDes: String, //金额描述
        val money: Double, //金额
        val isBeyond: Boolean = false, //是否超支
        val isPayout: Boolean,
        val budgetVo: BudgetVo,

        override val isStartItem: Boolean = false,
        override var isEndItem: Boolean = false,
        val mId: Long = idCounter++
) : BudgetItem() {
    /**
     * Declared in the body, so equals, hashCode and copy ignore these two flags.
     */
    var isChecked = false
    var isExpanded: Boolean = false
}
