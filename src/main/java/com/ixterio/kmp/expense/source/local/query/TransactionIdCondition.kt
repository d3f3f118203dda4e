/*
 * Writes an IN condition on TransactionTable's transaction id column, quoting each value through
 * TransactionQuote.
 */
package com.ixterio.kmp.expense.source.local.query

import com.ixterio.kmp.common.sqlink.SQLBuilder
import com.ixterio.kmp.expense.source.local.query.table.TransactionTable

internal class TransactionIdCondition(
    private val values: Collection<String>,
) : (SQLBuilder) -> Unit {
    override fun invoke(sqlBuilder: SQLBuilder) {
        // Unlike the other conditions, this column is fixed rather than passed in as a Lazy.
        val transactionId = TransactionTable.TRANSACTION_ID
        "$transactionId IN ${values.joinToString(", ", "(", ")", transform = TransactionQuote)}".also {
            sqlBuilder(it)
        }
    }
}
