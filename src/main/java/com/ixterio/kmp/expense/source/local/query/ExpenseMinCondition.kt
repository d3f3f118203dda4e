/*
 * Appends a WHERE clause that limits rows to the expense trade types, writing one "?" placeholder
 * for each entry of DBTradeType.expenseTypes().
 */
package com.ixterio.kmp.expense.source.local.query

import com.ixterio.kmp.common.sqlink.Column
import com.ixterio.kmp.common.sqlink.SQLBuilder
import com.ixterio.kmp.expense.source.local.entity.DBTradeType
import com.ixterio.kmp.expense.source.local.query.table.TransactionTable

class ExpenseMinCondition : (SQLBuilder) -> Unit {
    private fun SQLBuilder.appendExpenseTypeInClause() {
        this.append("WHERE (")
        // For four types the list becomes (? , ? , ? , ? ), and the bound arguments must follow
        // the order of that list.
        this.append(((Column(TransactionTable.tradeType()).toString() + " IN ") + DBTradeType.expenseTypes().joinToString(separator = ", ", prefix = "(", postfix = ")") { "? " }))
        this.append(")")
    }

    override fun invoke(p1: SQLBuilder) {
        p1.appendExpenseTypeInClause()
    }
}
