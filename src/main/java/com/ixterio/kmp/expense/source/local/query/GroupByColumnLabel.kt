/*
 * Renders a column for a GROUP BY list: a Column by its name, and a TableAliasColumn as
 * alias.column, so alias t and column amount give t.amount.
 */
package com.ixterio.kmp.expense.source.local.query

import com.ixterio.kmp.common.sqlink.Column
import com.ixterio.kmp.common.sqlink.ExpressionColumn
import com.ixterio.kmp.common.sqlink.TableAliasColumn

internal object GroupByColumnLabel : (ExpressionColumn) -> CharSequence {

    override fun invoke(colunm: ExpressionColumn): CharSequence = when (colunm) {
        is Column -> colunm.name
        is TableAliasColumn -> "${colunm.tableAlias}.${colunm.columnName}"
    }
}
