/*
 * Renders a test that the transaction id column is one of the given ids, with each id quoted as an
 * SQL string literal.
 */
package com.ixterio.kmp.expense.source.local.query

import com.ixterio.kmp.common.sqlink.SQLBuilder
import com.ixterio.kmp.expense.source.local.query.table.TransactionTable

internal class TransactionIdIn(
    private val ids: Collection<String>,
) : (SQLBuilder) -> Unit {
    override fun invoke(sqlBuilder: SQLBuilder) {
        // For ids ['1', '2'] this appends <id> IN ('1', '2').
        sqlBuilder.append(
            "${TransactionTable.id} IN ${
                ids.joinToString(
                    separator = ", ",
                    prefix = "(",
                    postfix = ")",
                    transform = QuotedTransactionValue,
                )
            }",
        )
    }
}
