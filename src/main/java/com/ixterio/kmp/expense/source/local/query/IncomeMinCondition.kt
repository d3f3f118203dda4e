/*
 * Appends a WHERE clause that keeps rows whose trade type is an income type, writing one
 * placeholder for each entry of DBTradeType.incomeTypes().
 */
package com.ixterio.kmp.expense.source.local.query

import com.ixterio.kmp.common.sqlink.Column
import com.ixterio.kmp.common.sqlink.SQLBuilder
import com.ixterio.kmp.expense.source.local.entity.DBTradeType
import com.ixterio.kmp.expense.source.local.query.table.TransactionTable

class IncomeMinCondition : (SQLBuilder) -> Unit {
    private fun SQLBuilder.appendIncomeTypeInClause() {
        this.append("WHERE (")
        // With three income types this becomes IN (? , ? , ? ), and the bound values must match
        // both that count and the list order.
        this.append(((Column(TransactionTable.tradeType()).toString() + " IN ") + DBTradeType.incomeTypes().joinToString(separator = ", ", prefix = "(", postfix = ")") { "? " }))
        this.append(")")
    }

    override fun invoke(p1: SQLBuilder) {
        p1.appendIncomeTypeInClause()
    }
}
