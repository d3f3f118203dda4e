package com.ixterio.kmp.expense.source.local.query

import com.ixterio.kmp.common.sqlink.Column
import com.ixterio.kmp.common.sqlink.ColumnAlias
import com.ixterio.kmp.common.sqlink.ExpressionColumnAlias
import com.ixterio.kmp.common.sqlink.IColumn
import com.ixterio.kmp.common.sqlink.TableAliasColumn

/**
 * Renders one SELECT list item, and aliased forms add " AS alias". For example, a ColumnAlias over
 * t.amount aliased total gives t.amount AS total.
 */
internal object SelectColumnName : (IColumn) -> CharSequence {
    override fun invoke(item: IColumn): CharSequence {
        // A ColumnAlias over any column other than Column or TableAliasColumn throws
        // UnsupportedOperationException.
        return when (item) {
            is Column -> item.name
            is ColumnAlias -> when (item.column) {
                is Column -> "${(item.column as Column).name} AS ${item.alias}"
                is TableAliasColumn -> "${(item.column as TableAliasColumn).tableAlias}.${(item.column as TableAliasColumn).columnName} AS ${item.alias}"
                else -> throw UnsupportedOperationException()
            }

            is ExpressionColumnAlias -> "${item.expression} AS ${item.alias}"
            is TableAliasColumn -> "${item.tableAlias}.${item.columnName}"
        }
    }
}
