/*
 * Appends a WHERE clause that keeps only rows whose trade type is one of
 * DBTradeType.expenseTypes(), with one bind placeholder for each type.
 */
package com.ixterio.kmp.expense.source.local.query

import com.ixterio.kmp.common.sqlink.Column
import com.ixterio.kmp.common.sqlink.SQLBuilder
import com.ixterio.kmp.expense.source.local.entity.DBTradeType
import com.ixterio.kmp.expense.source.local.query.table.TransactionTable

class ExpenseCountCondition : (SQLBuilder) -> Unit {
    private fun SQLBuilder.appendExpenseTypeInClause() {
        this.append("WHERE (")
        // With three expense types this renders as IN (? , ? , ? ), so the caller must bind
        // exactly that many values, in list order.
        this.append(((Column(TransactionTable.tradeType()).toString() + " IN ") + DBTradeType.expenseTypes().joinToString(separator = ", ", prefix = "(", postfix = ")") { "? " }))
        this.append(")")
    }

    override fun invoke(p1: SQLBuilder) {
        p1.appendExpenseTypeInClause()
    }
}
