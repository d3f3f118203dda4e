/*
 * Maps any SELECT-list column to its SQL text, handling plain names, alias-qualified names,
 * renamed columns and renamed expressions.
 */
package com.ixterio.kmp.expense.source.local.query

import com.ixterio.kmp.common.sqlink.Column
import com.ixterio.kmp.common.sqlink.ColumnAlias
import com.ixterio.kmp.common.sqlink.ExpressionColumnAlias
import com.ixterio.kmp.common.sqlink.IColumn
import com.ixterio.kmp.common.sqlink.TableAliasColumn

/**
 * Renders a SELECT column: `name`, `alias.name`, or either of them / an
 * expression followed by `AS alias`.
 */
internal object SelectColumnName : Function1<IColumn, CharSequence> {
    /**
     * A ColumnAlias over the TableAliasColumn t.amount with alias total renders as "t.amount AS
     * total". A ColumnAlias that wraps any other column type throws UnsupportedOperationException.
     * The expression of an ExpressionColumnAlias is inserted through its string form.
     */
    override fun invoke(item: IColumn): CharSequence =
        when (item) {
            is Column ->
                item.name

            is ColumnAlias ->
                when (val name = item.column) {
                    is Column ->
                        "${(name as Column).name} AS ${item.alias}"
                    is TableAliasColumn ->
                        "${(name as TableAliasColumn).alias}.${(name as TableAliasColumn).name} AS ${item.alias}"
                    else ->
                        throw UnsupportedOperationException()
                }

            is ExpressionColumnAlias ->
                "${item.expression} AS ${item.alias}"

            is TableAliasColumn ->
                "${item.alias}.${item.name}"
        }
}
