/*
 * Renders an inclusive upper bound on the trade time column of an aliased transaction table and
 * appends it to the builder when invoked.
 */
package com.ixterio.kmp.expense.source.local.query

import com.ixterio.kmp.common.sqlink.SQLBuilder
import com.ixterio.kmp.common.sqlink.TableAlias
import com.ixterio.kmp.common.sqlink.TableAliasColumn
import com.ixterio.kmp.expense.source.local.query.table.TransactionTable

internal class LessOrEqualCondition(
    private val transactionAlias: TableAlias<TransactionTable>,
    private val value: Long
) : (SQLBuilder) -> Unit {

    override fun invoke(builder: SQLBuilder) {
        builder.appendLessOrEqual()
    }

    private fun SQLBuilder.appendLessOrEqual() {
        val column = TableAliasColumn(
            transactionAlias.alias,
            transactionAlias.table.tradeTime
        )
        // The Long is written as a bare number, so 500 yields <column> <= 500, and rows equal to
        // it still match.
        append("$column <= $value")
    }
}
