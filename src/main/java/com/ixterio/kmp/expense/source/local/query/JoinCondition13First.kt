/*
 * Produces a join predicate in which the account id column of the aliased transaction table must
 * equal the id column of the aliased account table; each call appends that text to the builder
 * passed in.
 */
package com.ixterio.kmp.expense.source.local.query

import com.ixterio.kmp.common.sqlink.SQLBuilder
import com.ixterio.kmp.common.sqlink.TableAlias
import com.ixterio.kmp.common.sqlink.TableAliasColumn
import com.ixterio.kmp.expense.source.local.query.table.AccountTable
import com.ixterio.kmp.expense.source.local.query.table.TransactionTable

internal class JoinCondition13First(
    private val transactionAlias: TableAlias<TransactionTable>,
    private val accountAlias: TableAlias<AccountTable>
) : (SQLBuilder) -> Unit {

    override fun invoke(builder: SQLBuilder) {
        builder.appendJoinCondition()
    }

    private fun SQLBuilder.appendJoinCondition() {
        val left = TableAliasColumn(
            transactionAlias.alias,
            transactionAlias.table.accountId
        )
        val right = TableAliasColumn(
            accountAlias.alias,
            accountAlias.table.id
        )
        // Both columns carry their table alias, which keeps the match clear when the tables share
        // names.
        append("$left = $right")
    }
}
