/*
 * Maps each kind of column description to the text it takes in a SELECT list, adding AS and the
 * alias name where one is set.
 */
package com.ixterio.kmp.expense.source.local.query

import com.ixterio.kmp.common.sqlink.Column
import com.ixterio.kmp.common.sqlink.ColumnAlias
import com.ixterio.kmp.common.sqlink.ExpressionColumnAlias
import com.ixterio.kmp.common.sqlink.IColumn
import com.ixterio.kmp.common.sqlink.TableAliasColumn

/**
 * A plain Column gives its bare name, an ExpressionColumnAlias gives its expression followed by AS
 * and the alias, and a ColumnAlias with an unhandled base throws UnsupportedOperationException.
 */
internal val selectColumnLambda42 = { it: IColumn ->
    when (it) {
        is Column<*, *> -> it.getColumnName()
        is ColumnAlias<*> -> when (it.base) {
            is Column<*, *> -> "${(it.base as Column<*, *>).getColumnName()} AS ${it.aliasName}"
            is TableAliasColumn<*, *> -> "${(it.base as TableAliasColumn<*, *>).tableName}.${(it.base as TableAliasColumn<*, *>).columnName} AS ${it.aliasName}"
            else -> throw UnsupportedOperationException()
        }

        is ExpressionColumnAlias -> "${it.baseExpression} AS ${it.aliasName}"
        is TableAliasColumn<*, *> -> "${it.tableName}.${it.columnName}"
    }
}
