/*
 * Base for budget rows flagging start and end, plus a shared companion id counter.
 */
package com.beltezo.biz.budget

abstract class BudgetItem {
    /**
     * 是不是开始的item
     */
    abstract val isStartItem: Boolean

    /**
     * 是不是结束的item
     */
    abstract var isEndItem: Boolean

    companion object {
        /**
         * 种子id
         */
        var idCounter = 0L
    }
}
