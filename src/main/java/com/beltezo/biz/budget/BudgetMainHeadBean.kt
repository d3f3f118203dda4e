package com.beltezo.biz.budget

/**
 * 配置预算主页面的头部样式
 */
data class BudgetMainHeadBean(
    var allDes: String,
    var allMoney: Double,
    var useDes: String,
    var useMoney: Double,
    var canUseDes: String,
    var canUseMoney: Double,
    override var isStartItem: Boolean = false,
    override var isEndItem: Boolean = false,
    val mId: Long = idCounter++
) : BudgetItem()
