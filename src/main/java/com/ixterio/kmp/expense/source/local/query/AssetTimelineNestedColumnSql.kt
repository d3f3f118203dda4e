/*
 * Maps a column description to its SQL select-list fragment, qualifying with the table alias where
 * one is given and appending AS plus the alias for aliased columns or expressions.
 */
package com.ixterio.kmp.expense.source.local.query

import com.ixterio.kmp.common.sqlink.Column
import com.ixterio.kmp.common.sqlink.ColumnAlias
import com.ixterio.kmp.common.sqlink.ExpressionColumnAlias
import com.ixterio.kmp.common.sqlink.IColumn
import com.ixterio.kmp.common.sqlink.TableAliasColumn

internal object AssetTimelineNestedColumnSql : (IColumn) -> CharSequence {
    override fun invoke(it: IColumn): CharSequence {
        // An alias whose inner column is neither a Column nor a TableAliasColumn throws
        // UnsupportedOperationException.
        return when (it) {
            is Column -> it.name
            is ColumnAlias -> when (val column = it.column) {
                is Column -> "${column.name} AS ${it.alias}"

                is TableAliasColumn -> "${column.tableAlias}.${column.columnName} AS ${it.alias}"

                else -> throw UnsupportedOperationException()
            }

            is ExpressionColumnAlias -> {
                // No quoting is added: expression a+b with alias c yields a+b AS c.
                val expression = it.expression
                val alias = it.alias
                "$expression AS $alias"
            }
            is TableAliasColumn -> "${it.tableAlias}.${it.columnName}"
        }
    }
}
