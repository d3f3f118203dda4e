package com.ixterio.kmp.expense.source.local.query

import com.ixterio.kmp.common.sqlink.Column
import com.ixterio.kmp.common.sqlink.ExpressionColumn
import com.ixterio.kmp.common.sqlink.TableAliasColumn

/**
 * Renders a bare column reference for GROUP BY, never an alias; a TableAliasColumn gives
 * alias.column, e.g. t.name.
 */
internal object GroupByColumnName : (ExpressionColumn) -> CharSequence {
    override fun invoke(expression: ExpressionColumn): CharSequence {
        // There is no else branch, so this compiles only while Column and TableAliasColumn cover
        // every ExpressionColumn.
        return when (expression) {
            is Column -> expression.name
            is TableAliasColumn -> "${expression.tableAlias}.${expression.columnName}"
        }
    }
}
