/*
 * Renders an equality test between the account id column of an aliased transaction table and a
 * fixed string, and appends it to the builder when invoked.
 */
package com.ixterio.kmp.expense.source.local.query

import com.ixterio.kmp.common.sqlink.SQLBuilder
import com.ixterio.kmp.common.sqlink.StringExpression
import com.ixterio.kmp.common.sqlink.TableAlias
import com.ixterio.kmp.common.sqlink.TableAliasColumn
import com.ixterio.kmp.expense.source.local.query.table.TransactionTable

internal class StringEqualsCondition(
    private val transactionAlias: TableAlias<TransactionTable>,
    private val value: String
) : (SQLBuilder) -> Unit {

    override fun invoke(builder: SQLBuilder) {
        builder.appendStringEquals()
    }

    private fun SQLBuilder.appendStringEquals() {
        val column = TableAliasColumn(
            tableAlias = transactionAlias.alias,
            columnName = transactionAlias.table.accountId.name
        )
        // The value is written using StringExpression's text form, not placed in the SQL directly.
        val constantValue = StringExpression(value).toString()
        append("$column = $constantValue")
    }
}
