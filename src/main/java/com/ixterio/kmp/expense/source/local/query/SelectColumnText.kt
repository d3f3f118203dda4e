/*
 * Table-alias columns are qualified as "alias.column", and aliased entries get an "AS" suffix,
 * whether they wrap a column or an expression.
 */
package com.ixterio.kmp.expense.source.local.query

import com.ixterio.kmp.common.sqlink.Column
import com.ixterio.kmp.common.sqlink.ColumnAlias
import com.ixterio.kmp.common.sqlink.ExpressionColumnAlias
import com.ixterio.kmp.common.sqlink.IColumn
import com.ixterio.kmp.common.sqlink.TableAliasColumn

// Renders one entry of a SELECT list as SQL text
internal val SelectColumnText: (IColumn) -> CharSequence = {
    when (it) {
        is Column -> it.name
        is ColumnAlias -> when {
            // An aliased plain column renders as, for example, "amount AS total".
            it.column is Column -> "${(it.column as Column).name} AS ${it.alias}"
            // An aliased table-alias column becomes "t.col AS x"; any other wrapped column kind
            // throws UnsupportedOperationException.
            it.column is TableAliasColumn -> "${(it.column as TableAliasColumn).tableAlias}.${(it.column as TableAliasColumn).columnName} AS ${it.alias}"
            else -> throw UnsupportedOperationException()
        }

        is ExpressionColumnAlias -> "${it.expression} AS ${it.alias}"
        is TableAliasColumn -> "${it.tableAlias}.${it.columnName}"
    }
}
