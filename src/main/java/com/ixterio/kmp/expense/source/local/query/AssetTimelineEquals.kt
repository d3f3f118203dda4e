/*
 * Writes a SQL equality condition into a builder, comparing the id column of the aliased
 * transaction table with a string value rendered through StringExpression.
 */
package com.ixterio.kmp.expense.source.local.query

import com.ixterio.kmp.common.sqlink.SQLBuilder
import com.ixterio.kmp.common.sqlink.StringExpression
import com.ixterio.kmp.common.sqlink.TableAlias
import com.ixterio.kmp.common.sqlink.TableAliasColumn
import com.ixterio.kmp.expense.source.local.query.table.TransactionTable

internal class AssetTimelineEquals(
    private val alias: TableAlias<TransactionTable>,
    private val value: String
) {
    fun buildEqualsCondition(
        buildSQL: SQLBuilder
    ) {
        val column = TableAliasColumn(alias.aliasName, alias.table.id)
        val quotedValue = StringExpression(value.toString()).toString()
        // Only the bare comparison is appended, so the caller must supply any surrounding spaces
        // or AND/OR connectors.
        buildSQL.appendText("$column = $quotedValue")
    }
}
