/*
 * Joins transactions to accounts by reference rather than id, appending an equality between the
 * transaction alias's accountRef column and the account alias's ref column.
 */
package com.ixterio.kmp.expense.source.local.query

import com.ixterio.kmp.common.sqlink.SQLBuilder
import com.ixterio.kmp.common.sqlink.TableAlias
import com.ixterio.kmp.common.sqlink.TableAliasColumn
import com.ixterio.kmp.expense.source.local.query.table.AccountTable
import com.ixterio.kmp.expense.source.local.query.table.TransactionTable

internal class AccountRefEquality(
    private val tableAlias: TableAlias<TransactionTable>,
    private val accountAlias: TableAlias<AccountTable>
) : (SQLBuilder) -> Unit {
        override fun invoke(p1: SQLBuilder) {
        // Only text is appended and nothing is bound, so the output depends solely on the two
        // aliases and their tables' column definitions.
        p1.append(
            "${TableAliasColumn(tableAlias.alias, tableAlias.table.accountRef)} = ${
                TableAliasColumn(
                    accountAlias.alias,
                    accountAlias.table.ref
                )
            }"
        )
    }
}
