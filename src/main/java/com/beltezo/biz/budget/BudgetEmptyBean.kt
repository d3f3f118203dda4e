package com.beltezo.biz.budget

/**
 * 配置空白的预算样式
 */
class BudgetEmptyBean(
    override var isStartItem: Boolean = false,
    override var isEndItem: Boolean = false,
    val mId: Long = idCounter++
) : BudgetItem()
