/*
 * Fills the inherited entry map with three daily keys and their Chinese display labels on first
 * access.
 */
package com.beltezo.xbook

import com.beltezo.book.xbook.BaseEntryGroup

object DailyEntryGroup : BaseEntryGroup() {

    init {
        entryGroupMap.apply {
            put("dailyIncome","今天收入")
            put("dailyExpense","今天支出")
            put("dailyBalance","今天结余")
        }
    }
}
