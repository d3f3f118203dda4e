/*
 * Appends a condition matching rows whose TransactionTable.accountId is one of the ids, each
 * quoted by QuotedValue, so ids a and b give accountId IN ('a', 'b').
 */
package com.ixterio.kmp.expense.source.local.query

import com.ixterio.kmp.common.sqlink.SQLBuilder
import com.ixterio.kmp.expense.source.local.query.table.TransactionTable

internal class AssetTypeInFilter(
    private val ids: Collection<String>,
) : (SQLBuilder) -> Unit {

    override fun invoke(builder: SQLBuilder) {
        builder.append(
            "${TransactionTable.accountId} IN ${
                ids.joinToString(", ", "(", ")", transform = QuotedValue)
            }"
        )
    }
}
