/*
 * Appends a WHERE clause that restricts rows to the trade types in DBTradeType.expenseTypes(),
 * using one positional placeholder for each type.
 */
package com.ixterio.kmp.expense.source.local.query

import com.ixterio.kmp.common.sqlink.Column
import com.ixterio.kmp.common.sqlink.SQLBuilder
import com.ixterio.kmp.expense.source.local.entity.DBTradeType
import com.ixterio.kmp.expense.source.local.query.table.TransactionTable

class ExpenseMaxCondition : (SQLBuilder) -> Unit {
    private fun SQLBuilder.appendExpenseTypeInClause() {
        this.append("WHERE (")
        // Each type yields "? ", so two types give IN (? , ? ), and the number of bound values
        // must match the number of types.
        this.append(((Column(TransactionTable.tradeType()).toString() + " IN ") + DBTradeType.expenseTypes().joinToString(separator = ", ", prefix = "(", postfix = ")") { "? " }))
        this.append(")")
    }

    override fun invoke(p1: SQLBuilder) {
        p1.appendExpenseTypeInClause()
    }
}
