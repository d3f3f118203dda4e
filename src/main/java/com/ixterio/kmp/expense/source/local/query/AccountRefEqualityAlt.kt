/*
 * Matches an account against the transaction's otherAccountRef column instead of accountRef,
 * appending "otherAccountRef = ref" with both columns qualified by their aliases.
 */
package com.ixterio.kmp.expense.source.local.query

import com.ixterio.kmp.common.sqlink.SQLBuilder
import com.ixterio.kmp.common.sqlink.TableAlias
import com.ixterio.kmp.common.sqlink.TableAliasColumn
import com.ixterio.kmp.expense.source.local.query.table.AccountTable
import com.ixterio.kmp.expense.source.local.query.table.TransactionTable

internal class AccountRefEqualityAlt(
    private val tableAlias: TableAlias<TransactionTable>,
    private val accountAlias: TableAlias<AccountTable>
) : (SQLBuilder) -> Unit {
        override fun invoke(p1: SQLBuilder) {
        // Only the left column differs from AccountRefEquality, so choosing between the two
        // decides which of the transaction's references the account is matched against.
        p1.append(
            "${TableAliasColumn(tableAlias.alias, tableAlias.table.otherAccountRef)} = ${
                TableAliasColumn(
                    accountAlias.alias,
                    accountAlias.table.ref
                )
            }"
        )
    }
}
