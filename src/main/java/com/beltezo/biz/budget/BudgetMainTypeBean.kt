/*
 * A named budget type group that is by default both start and end item.
 */
package com.beltezo.biz.budget

data class BudgetMainTypeBean(
        val name: String,
        override val isStartItem: Boolean = true,
        override var isEndItem: Boolean = true,
        val mId: Long = idCounter++
) : BudgetItem()
