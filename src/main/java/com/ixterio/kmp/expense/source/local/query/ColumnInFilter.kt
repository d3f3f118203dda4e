/*
 * Appends a condition matching rows whose readFaTypeLabel(codeColumn) value is one of the ids,
 * quoted by QuotedSecondValue, so ids p and q give label IN ('p', 'q').
 */
package com.ixterio.kmp.expense.source.local.query

import com.ixterio.kmp.common.sqlink.Column
import com.ixterio.kmp.common.sqlink.SQLBuilder

internal class ColumnInFilter(
    private val ids: Collection<String>,
    private val codeColumn: Lazy<Column>,
) : (SQLBuilder) -> Unit {

    override fun invoke(builder: SQLBuilder) {
        builder.append(
            "${readFaTypeLabel(codeColumn)} IN ${
                ids.joinToString(", ", "(", ")", transform = QuotedSecondValue)
            }"
        )
    }
}
