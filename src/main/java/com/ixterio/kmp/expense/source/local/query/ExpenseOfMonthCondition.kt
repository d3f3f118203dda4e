/*
 * Appends a WHERE clause that filters rows by trade type and by a LIKE pattern on trade time. Each
 * filter has a single placeholder, and the caller binds the values in that order: type first, then
 * time pattern.
 */
package com.ixterio.kmp.expense.source.local.query

import com.ixterio.kmp.common.sqlink.Column
import com.ixterio.kmp.common.sqlink.MultiSQLBuilder
import com.ixterio.kmp.common.sqlink.SQL
import com.ixterio.kmp.common.sqlink.SQLBuilder
import com.ixterio.kmp.common.sqlink.buildSQL
import com.ixterio.kmp.expense.source.local.query.table.TransactionTable

class ExpenseOfMonthCondition : (SQLBuilder) -> Unit {
    private fun SQLBuilder.appendExpenseOfMonthCondition() {
        this.append("WHERE (")
        val multiSQLBuilder = MultiSQLBuilder().apply {
            this.add(buildSQL { append("${Column(TransactionTable.tradeType())} IN ( ? ) ") })
            this.add(buildSQL { append("${Column(TransactionTable.tradeTime())} LIKE ( ? ) ") })
        }
        // Each fragment is wrapped in parentheses and joined by a newline and AND, so the clause
        // reads WHERE ((type IN ( ? ) ) AND (time LIKE ( ? ) )).
        this.appendSql(if (multiSQLBuilder.sqls().isNotEmpty()) SQL(multiSQLBuilder.sqls().joinToString(separator = "\nAND ") { "($it)" }) else SQL("1 = 1"))
        this.append(")")
    }

    override fun invoke(p1: SQLBuilder) {
        p1.appendExpenseOfMonthCondition()
    }
}
