/*
 * Renders a test that the transaction type label column is one of the given values, with each
 * value quoted as an SQL string literal.
 */
package com.ixterio.kmp.expense.source.local.query

import com.ixterio.kmp.common.sqlink.Column
import com.ixterio.kmp.common.sqlink.SQLBuilder

internal class TaTypeLabelIn(
    private val values: Collection<String>,
    private val labelColumn: Lazy<Column>,
) : (SQLBuilder) -> Unit {
    override fun invoke(sqlBuilder: SQLBuilder) {
        // For values ['x', 'y'] this appends <type label> IN ('x', 'y').
        sqlBuilder.append(
            "${readTaTypeLabel(labelColumn)} IN ${
                values.joinToString(
                    separator = ", ",
                    prefix = "(",
                    postfix = ")",
                    transform = QuotedLabelValue,
                )
            }",
        )
    }
}
