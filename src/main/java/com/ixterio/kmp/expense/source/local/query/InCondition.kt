/*
 * Renders a SQL IN filter on the id column of an aliased transaction table, with each given string
 * quoted as a literal; invoking the instance appends that text to the builder it receives.
 */
package com.ixterio.kmp.expense.source.local.query

import com.ixterio.kmp.common.sqlink.SQLBuilder
import com.ixterio.kmp.common.sqlink.TableAlias
import com.ixterio.kmp.common.sqlink.TableAliasColumn
import com.ixterio.kmp.expense.source.local.query.table.TransactionTable

internal class InCondition(
    private val transactionAlias: TableAlias<TransactionTable>,
    private val values: Collection<String>
) : (SQLBuilder) -> Unit {

    override fun invoke(builder: SQLBuilder) {
        builder.appendInCondition()
    }

    private fun SQLBuilder.appendInCondition() {
        val column = TableAliasColumn(
            transactionAlias.alias,
            transactionAlias.table.id
        )
        // Single quotes are doubled so each value stays one SQL string literal
        val valueList = values.joinToString(", ", "(", ")") {
            "'${it.replace("'", "''")}'"
        }
        // For values O'Neil and a this appends <column> IN ('O''Neil', 'a'), and an empty
        // collection gives IN ().
        append("$column IN $valueList")
    }
}
