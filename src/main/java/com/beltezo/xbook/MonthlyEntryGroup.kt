/*
 * Fills the inherited entry map with four monthly keys, including a budget key, paired with
 * Chinese display labels, on first access.
 */
package com.beltezo.xbook

import com.beltezo.book.xbook.BaseEntryGroup

object MonthlyEntryGroup : BaseEntryGroup() {

    init {
        entryGroupMap.apply {
            put("monthlyIncome","本月收入")
            put("monthlyExpense","本月支出")
            put("monthlyBudget","预算")
            put("monthlyBalance","本月结余")
        }
    }

}
