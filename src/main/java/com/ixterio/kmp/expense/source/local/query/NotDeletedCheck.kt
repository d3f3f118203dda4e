/*
 * Appends a condition that the transaction alias's status differs from the DELETE string
 * expression.
 */
package com.ixterio.kmp.expense.source.local.query

import com.ixterio.kmp.common.sqlink.SQLBuilder
import com.ixterio.kmp.common.sqlink.StringExpression
import com.ixterio.kmp.common.sqlink.TableAlias
import com.ixterio.kmp.common.sqlink.TableAliasColumn
import com.ixterio.kmp.expense.source.local.query.table.TransactionTable

internal class NotDeletedCheck(
    private val tableAlias: TableAlias<TransactionTable>
) : (SQLBuilder) -> Unit {
        override fun invoke(p1: SQLBuilder) {
        // A NULL status fails this comparison in SQL, which is why AnyOfConditions pairs it with
        // NullCheck.
        p1.append(
            "${TableAliasColumn(tableAlias.alias, tableAlias.table.status)} <> ${
                StringExpression("DELETE")
            }"
        )
    }
}
