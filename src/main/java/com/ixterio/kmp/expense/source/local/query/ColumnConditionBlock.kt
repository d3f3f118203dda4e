/*
 * Writes the lazily resolved timeline alias as a single SQL line, resolving it at invocation time.
 */
package com.ixterio.kmp.expense.source.local.query

import com.ixterio.kmp.common.sqlink.SQLBuilder

internal class ColumnConditionBlock(
    private val timelineAlias: Lazy<String>,
) : (SQLBuilder) -> Unit {

    override fun invoke(builder: SQLBuilder) {
        builder.buildLine(timelineAlias.value)
    }
}
