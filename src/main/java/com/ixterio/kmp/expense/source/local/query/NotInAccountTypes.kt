/*
 * Filters out excluded account types by appending the column name from readFaCoaName, then NOT IN
 * and a parenthesized, comma-separated list of DBAccountType.excludedTypes() quoted by
 * QuotedValue, with the list read again on every invoke.
 */
package com.ixterio.kmp.expense.source.local.query

import com.ixterio.kmp.common.sqlink.Column
import com.ixterio.kmp.common.sqlink.SQLBuilder
import com.ixterio.kmp.expense.source.local.entity.DBAccountType

internal class NotInAccountTypes(
    private val lazyColumn: Lazy<Column>
) : (SQLBuilder) -> Unit {
        override fun invoke(p1: SQLBuilder) {
        p1.append(
            "${lazyColumn.readFaCoaName()} NOT IN ${
                DBAccountType.excludedTypes().joinToString(
                    separator = ", ",
                    prefix = "(",
                    postfix = ")",
                    transform = QuotedValue
                )
            }"
        )
    }
}
