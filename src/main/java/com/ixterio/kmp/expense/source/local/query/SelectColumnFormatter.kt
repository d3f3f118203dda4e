/*
 * Renders one select-list entry as SQL text for joinToString, choosing the form by the entry's
 * runtime type.
 */
package com.ixterio.kmp.expense.source.local.query

import com.ixterio.kmp.common.sqlink.Column
import com.ixterio.kmp.common.sqlink.ColumnAlias
import com.ixterio.kmp.common.sqlink.ExpressionColumnAlias
import com.ixterio.kmp.common.sqlink.IColumn
import com.ixterio.kmp.common.sqlink.TableAliasColumn

object SelectColumnFormatter : (IColumn) -> CharSequence {
    override fun invoke(column: IColumn): CharSequence {
        return when (column) {
            is Column -> column.name
            is ColumnAlias -> {
                // Only a Column or a TableAliasColumn may sit under an alias, and any other type
                // throws; table alias t, column amount and alias total give "t.amount AS total".
                when (column.column) {
                    is Column -> "${(column.column as Column).name} AS ${column.alias}"
                    is TableAliasColumn -> "${(column.column as TableAliasColumn).tableAlias}.${(column.column as TableAliasColumn).columnName} AS ${column.alias}"
                    else -> throw UnsupportedOperationException()
                }
            }

            is ExpressionColumnAlias -> "${column.expression} AS ${column.alias}"
            is TableAliasColumn -> "${column.tableAlias}.${column.columnName}"
        }
    }
}
