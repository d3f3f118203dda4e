/*
 * Renders one column description as select-list SQL: a name, a table-qualified name such as
 * t.amount, or a name or expression followed by AS and an alias.
 */
package com.ixterio.kmp.expense.source.local.query

import com.ixterio.kmp.common.sqlink.Column
import com.ixterio.kmp.common.sqlink.ColumnAlias
import com.ixterio.kmp.common.sqlink.ExpressionColumnAlias
import com.ixterio.kmp.common.sqlink.IColumn
import com.ixterio.kmp.common.sqlink.TableAliasColumn

internal object AssetTimelineColumnSql : (IColumn) -> CharSequence {
    override fun invoke(it: IColumn): CharSequence {
        // A ColumnAlias that wraps anything other than a Column or a TableAliasColumn throws
        // UnsupportedOperationException.
        return when (it) {
            is Column -> it.name
            is ColumnAlias -> when (val column = it.column) {
                is Column -> "${column.name} AS ${it.alias}"

                is TableAliasColumn -> "${column.tableAlias}.${column.columnName} AS ${it.alias}"

                else -> throw UnsupportedOperationException()
            }

            is ExpressionColumnAlias -> {
                // The expression text is inserted verbatim, so sum(x) with alias total becomes
                // sum(x) AS total.
                val expression = it.expression
                val alias = it.alias
                "$expression AS $alias"
            }
            is TableAliasColumn -> "${it.tableAlias}.${it.columnName}"
        }
    }
}
