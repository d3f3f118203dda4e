package com.beltezo.biz.budget

/**
 * 配置已使用账本预算样式
 */
data class BudgetMainAccountBean(
    var name: String,
    override var isStartItem: Boolean = true,
    override var isEndItem: Boolean = false,
    val mId: Long = idCounter++
) : BudgetItem()
