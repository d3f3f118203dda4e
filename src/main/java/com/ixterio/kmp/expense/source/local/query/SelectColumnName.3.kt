package com.ixterio.kmp.expense.source.local.query

import com.ixterio.kmp.common.sqlink.Column
import com.ixterio.kmp.common.sqlink.ColumnAlias
import com.ixterio.kmp.common.sqlink.ExpressionColumnAlias
import com.ixterio.kmp.common.sqlink.IColumn
import com.ixterio.kmp.common.sqlink.TableAliasColumn

/**
 * Renders one SELECT entry, qualified with its table alias and followed by "AS alias" when
 * aliased.
 */
internal val SelectColumnName: (IColumn) -> CharSequence = {
    when (it) {
        is Column -> {
            it.name
        }
        is ColumnAlias -> {
            // Only plain and table-alias columns can be aliased. Any other wrapped column throws
            // UnsupportedOperationException.
            when (val column = it.column) {
                is Column -> {
                    "${column.name} AS ${it.alias}"
                }
                is TableAliasColumn -> {
                    "${column.tableAlias}.${column.name} AS ${it.alias}"
                }
                else -> {
                    throw UnsupportedOperationException()
                }
            }
        }
        is ExpressionColumnAlias -> {
            "${it.expression} AS ${it.alias}"
        }
        is TableAliasColumn -> {
            "${it.tableAlias}.${it.name}"
        }
    }
}
