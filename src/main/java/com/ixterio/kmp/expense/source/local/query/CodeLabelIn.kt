/*
 * Renders a test that the code label column is one of the given values, with each value quoted as
 * an SQL string literal.
 */
package com.ixterio.kmp.expense.source.local.query

import com.ixterio.kmp.common.sqlink.Column
import com.ixterio.kmp.common.sqlink.SQLBuilder

internal class CodeLabelIn(
    private val values: Collection<String>,
    private val labelColumn: Lazy<Column>,
) : (SQLBuilder) -> Unit {
    override fun invoke(sqlBuilder: SQLBuilder) {
        // For values ['a', 'b'] this appends <code label> IN ('a', 'b').
        sqlBuilder.append(
            "${readTaCodeLabel(labelColumn)} IN ${
                values.joinToString(
                    separator = ", ",
                    prefix = "(",
                    postfix = ")",
                    transform = QuotedCodeLabelValue,
                )
            }",
        )
    }
}
