/*
 * Appends "status IS NULL" for the given transaction alias, qualifying the status column with that
 * alias.
 */
package com.ixterio.kmp.expense.source.local.query

import com.ixterio.kmp.common.sqlink.SQLBuilder
import com.ixterio.kmp.common.sqlink.TableAlias
import com.ixterio.kmp.common.sqlink.TableAliasColumn
import com.ixterio.kmp.expense.source.local.query.table.TransactionTable

internal class NullCheck(
    private val tableAlias: TableAlias<TransactionTable>
) : (SQLBuilder) -> Unit {
        override fun invoke(p1: SQLBuilder) {
        // IS NULL is needed because "= NULL" never evaluates to true in SQL; AnyOfConditions ORs
        // this with NotDeletedCheck.
        p1.append(
            "${
                TableAliasColumn(
                    tableAlias.alias,
                    tableAlias.table.status
                )
            } IS NULL"
        )
    }
}
