/*
 * Writes only the name read from timelineAliasLazy into the builder, with no operator or value, so
 * that name stands alone as the condition.
 */
package com.ixterio.kmp.expense.source.local.query

import com.ixterio.kmp.common.sqlink.Column
import com.ixterio.kmp.common.sqlink.SQLBuilder

class ColumnConditionClause(private val timelineAliasLazy: Lazy<Column>) : (SQLBuilder) -> Unit {

    override fun invoke(builder: SQLBuilder) {
        appendColumnCondition(builder)
    }

    fun appendColumnCondition(
        builder: SQLBuilder,
    ) {
        builder.append(timelineAliasLazy.readTimelineAlias())
    }
}
