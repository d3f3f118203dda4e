/*
 * Maps each IColumn kind to its SELECT-list text, adding "AS alias" for aliased columns; an alias
 * wrapping anything other than a Column or TableAliasColumn is rejected.
 */
package com.ixterio.kmp.expense.source.local.query

import com.ixterio.kmp.common.sqlink.Column
import com.ixterio.kmp.common.sqlink.ColumnAlias
import com.ixterio.kmp.common.sqlink.ExpressionColumnAlias
import com.ixterio.kmp.common.sqlink.IColumn
import com.ixterio.kmp.common.sqlink.TableAliasColumn

// Renders a column as it appears in a SELECT list
object ColumnSelectLabel : (IColumn) -> CharSequence {
    override fun invoke(value: IColumn): CharSequence {
        // The outer when has no else, so any new IColumn subtype must be handled here before the
        // code compiles; for example, column amount aliased as total gives "amount AS total".
        return when(value) {
            is Column -> value.name
            is ColumnAlias -> when(val column = value.column) {
                is Column -> "${column.name} AS ${value.alias}"
                is TableAliasColumn -> "${column.alias}.${column.column} AS ${value.alias}"
                else -> throw UnsupportedOperationException()
            }
            is ExpressionColumnAlias -> "${value.expression} AS ${value.alias}"
            is TableAliasColumn -> "${value.alias}.${value.column}"
        }
    }
}
