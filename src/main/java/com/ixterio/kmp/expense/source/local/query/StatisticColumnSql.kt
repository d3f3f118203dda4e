/*
 * Produces the select-list text for one column: a plain name, alias.column for a table-aliased
 * column, or a column or expression followed by AS and its alias.
 */
package com.ixterio.kmp.expense.source.local.query

import com.ixterio.kmp.common.sqlink.Column
import com.ixterio.kmp.common.sqlink.ColumnAlias
import com.ixterio.kmp.common.sqlink.ExpressionColumnAlias
import com.ixterio.kmp.common.sqlink.IColumn
import com.ixterio.kmp.common.sqlink.TableAliasColumn

internal object StatisticColumnSql : (IColumn) -> CharSequence {
    override fun invoke(it: IColumn): CharSequence {
        // A TableAliasColumn with table alias t and column amount, wrapped in a ColumnAlias named
        // total, renders as t.amount AS total.
        return when (it) {
            is Column -> it.name
            is ColumnAlias -> when (val column = it.column) {
                is Column -> "${column.name} AS ${it.alias}"
                is TableAliasColumn -> "${column.tableAlias}.${column.columnName} AS ${it.alias}"
                else -> throw UnsupportedOperationException()
            }

            is ExpressionColumnAlias -> {
                // The expression string is used as is, followed by AS and the alias.
                val expression = it.expression
                val alias = it.alias
                "$expression AS $alias"
            }
            is TableAliasColumn -> "${it.tableAlias}.${it.columnName}"
        }
    }
}
