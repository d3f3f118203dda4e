/*
 * Pairs a title name with an isHead flag that defaults to false.
 */
package com.beltezo.biz.budget

data class BudgetTypeTitleBean (
        val name: String,
        val isHead: Boolean = false
)
