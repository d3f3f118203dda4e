/*
 * Appends to an SQLBuilder the condition that a transaction alias's accountId equals an account
 * alias's id, producing the same text as AccountIdEquality for the same aliases.
 */
package com.ixterio.kmp.expense.source.local.query

import com.ixterio.kmp.common.sqlink.SQLBuilder
import com.ixterio.kmp.common.sqlink.TableAlias
import com.ixterio.kmp.common.sqlink.TableAliasColumn
import com.ixterio.kmp.expense.source.local.query.table.AccountTable
import com.ixterio.kmp.expense.source.local.query.table.TransactionTable

internal class AccountIdEqualityAlt(
    private val tableAlias: TableAlias<TransactionTable>,
    private val accountAlias: TableAlias<AccountTable>
) : (SQLBuilder) -> Unit {
        override fun invoke(p1: SQLBuilder) {
        // The transaction column goes left of the equals sign and the account column right; the
        // TableAlias type parameters keep the two aliases from being swapped.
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
