/*
 * Writes an OR of two status filters on a transaction alias, each rendered separately,
 * parenthesized and joined into one SQL value for the caller's builder.
 */
package com.ixterio.kmp.expense.source.local.query

import com.ixterio.kmp.common.sqlink.MultiSQLBuilder
import com.ixterio.kmp.common.sqlink.SQL
import com.ixterio.kmp.common.sqlink.SQLBuilder
import com.ixterio.kmp.common.sqlink.TableAlias
import com.ixterio.kmp.common.sqlink.buildSQL
import com.ixterio.kmp.expense.source.local.query.table.TransactionTable

internal class AnyOfConditions(
    private val tableAlias: TableAlias<TransactionTable>
) : (SQLBuilder) -> Unit {
        override fun invoke(p1: SQLBuilder) {
        val conditions = MultiSQLBuilder().apply {
            add(buildSQL(NullCheck(tableAlias)))
            // SQL treats NULL <> 'x' as unknown, so the IS NULL branch keeps rows that have no
            // status.
            add(buildSQL(NotDeletedCheck(tableAlias)))
        }
        // Without any condition the clause falls back to an always-true expression
        p1.appendSql(
            if (conditions.sqlList().isNotEmpty()) {
                SQL(
                    conditions.sqlList()
                        .joinToString(separator = "\nOR ", transform = ParenthesizeCondition)
                )
            } else {
                SQL("1 = 1")
            }
        )
    }
}
