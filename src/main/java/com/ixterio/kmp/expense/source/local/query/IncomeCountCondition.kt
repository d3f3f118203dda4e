/*
 * Appends a WHERE clause that restricts rows to income trade types, writing one positional
 * placeholder for each entry of DBTradeType.incomeTypes().
 */
package com.ixterio.kmp.expense.source.local.query

import com.ixterio.kmp.common.sqlink.Column
import com.ixterio.kmp.common.sqlink.SQLBuilder
import com.ixterio.kmp.expense.source.local.entity.DBTradeType
import com.ixterio.kmp.expense.source.local.query.table.TransactionTable

class IncomeCountCondition : (SQLBuilder) -> Unit {
    private fun SQLBuilder.appendIncomeTypeInClause() {
        this.append("WHERE (")
        // Three types render as (? , ? , ? ), so the argument count bound later must equal the
        // number of income types.
        this.append(((Column(TransactionTable.tradeType()).toString() + " IN ") + DBTradeType.incomeTypes().joinToString(separator = ", ", prefix = "(", postfix = ")") { "? " }))
        this.append(")")
    }

    override fun invoke(p1: SQLBuilder) {
        p1.appendIncomeTypeInClause()
    }
}
