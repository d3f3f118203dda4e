/*
 * Maps a GROUP BY column to its bare name for a Column, or to its alias-qualified name for a
 * TableAliasColumn.
 */
package com.ixterio.kmp.expense.source.local.query

import com.ixterio.kmp.common.sqlink.Column
import com.ixterio.kmp.common.sqlink.ExpressionColumn
import com.ixterio.kmp.common.sqlink.TableAliasColumn

/**
 * Renders a GROUP BY column as `name` or `alias.name`.
 */
internal object GroupByColumnName : Function1<ExpressionColumn, CharSequence> {
    /**
     * There is no else branch, so a new ExpressionColumn subtype needs a branch here.
     */
    override fun invoke(item: ExpressionColumn): CharSequence =
        when (item) {
            is Column -> item.name
            is TableAliasColumn -> "${item.alias}.${item.name}"
        }
}
