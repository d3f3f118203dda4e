/*
 * Renders a column for a SELECT list: a plain column by its name, a table-alias column as
 * alias.column, and an aliased column or expression followed by AS and its alias.
 */
package com.ixterio.kmp.expense.source.local.query

import com.ixterio.kmp.common.sqlink.Column
import com.ixterio.kmp.common.sqlink.ColumnAlias
import com.ixterio.kmp.common.sqlink.ExpressionColumnAlias
import com.ixterio.kmp.common.sqlink.IColumn
import com.ixterio.kmp.common.sqlink.TableAliasColumn

internal object SelectColumnLabel : (IColumn) -> CharSequence {

    /**
     * A ColumnAlias around a Column named amount with alias total gives amount AS total; a
     * ColumnAlias around any other column type throws UnsupportedOperationException.
     */
    override fun invoke(colunm: IColumn): CharSequence = when (colunm) {
        is Column -> colunm.name
        is ColumnAlias -> when (val target = colunm.column) {
            is Column -> "${target.name} AS ${colunm.alias}"
            is TableAliasColumn -> "${target.tableAlias}.${target.columnName} AS ${colunm.alias}"
            else -> throw UnsupportedOperationException()
        }

        is ExpressionColumnAlias -> "${colunm.expression} AS ${colunm.alias}"
        is TableAliasColumn -> "${colunm.tableAlias}.${colunm.columnName}"
    }
}
