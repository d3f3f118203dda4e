/*
 * Appends the label that readTimelineColumnLabel produces for the lazily supplied column to an
 * SQLBuilder.
 */
package com.ixterio.kmp.expense.source.local.query

import com.ixterio.kmp.common.sqlink.Column
import com.ixterio.kmp.common.sqlink.SQLBuilder

internal class ColumnReference(
    private val lazyColumn: Lazy<Column>
) : (SQLBuilder) -> Unit {
        override fun invoke(p1: SQLBuilder) {
        p1.append(readTimelineColumnLabel(lazyColumn))
    }
}
