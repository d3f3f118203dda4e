/*
 * Writes a join condition equating a transaction alias's accountId column with an account alias's
 * id column, usable wherever a (SQLBuilder) -> Unit clause writer is accepted.
 */
package com.ixterio.kmp.expense.source.local.query

import com.ixterio.kmp.common.sqlink.SQLBuilder
import com.ixterio.kmp.common.sqlink.TableAlias
import com.ixterio.kmp.common.sqlink.TableAliasColumn
import com.ixterio.kmp.expense.source.local.query.table.AccountTable
import com.ixterio.kmp.expense.source.local.query.table.TransactionTable

internal class AccountIdEquality(
    private val tableAlias: TableAlias<TransactionTable>,
    private val accountAlias: TableAlias<AccountTable>
) : (SQLBuilder) -> Unit {
        override fun invoke(p1: SQLBuilder) {
        // Each side carries its own table alias, so columns with the same name in both tables are
        // not confused.
        p1.append(
            "${TableAliasColumn(tableAlias.alias, tableAlias.table.accountId)} = ${
                TableAliasColumn(
                    accountAlias.alias,
                    accountAlias.table.id
                )
            }"
        )
    }
}
