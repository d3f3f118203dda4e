/*
 * Writes one condition restricting a column to the asset account types, each quoted by
 * AccountTypeQuote, as a single fragment to the builder.
 */
package com.ixterio.kmp.expense.source.local.query

import com.ixterio.kmp.common.sqlink.Column
import com.ixterio.kmp.common.sqlink.SQLBuilder
import com.ixterio.kmp.expense.source.local.entity.DBAccountType

internal class AssetAccountTypeCondition(
    private val column: Lazy<Column>,
) : (SQLBuilder) -> Unit {
    override fun invoke(sqlBuilder: SQLBuilder) {
        // The lazy column is resolved only when the condition is invoked, not at construction.
        val amount = column.value
        val accountTypes = DBAccountType.assetTypes()
        "$amount IN ${accountTypes.joinToString(", ", "(", ")", transform = AccountTypeQuote)}"
            .also { sqlBuilder(it) }
    }
}
