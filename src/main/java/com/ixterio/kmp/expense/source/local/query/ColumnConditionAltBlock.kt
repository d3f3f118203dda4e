/*
 * Emits the lazily resolved timeline column label as one SQL line, reading the label only when
 * invoked.
 */
package com.ixterio.kmp.expense.source.local.query

import com.ixterio.kmp.common.sqlink.SQLBuilder

internal class ColumnConditionAltBlock(
    private val timelineColumnLabel: Lazy<String>,
) : (SQLBuilder) -> Unit {

    override fun invoke(builder: SQLBuilder) {
        builder.buildLine(timelineColumnLabel.value)
    }
}
