package com.ixterio.kmp.expense.source.local.query

import com.ixterio.kmp.common.sqlink.Column
import com.ixterio.kmp.common.sqlink.ExpressionColumn
import com.ixterio.kmp.common.sqlink.TableAliasColumn

// Renders a column for the GROUP BY clause
internal val GroupByColumnName: (ExpressionColumn) -> CharSequence = {
    when (it) {
        is Column -> {
            // The when has no else branch, so every ExpressionColumn subtype needs a case here. A
            // plain column is written unqualified.
            it.name
        }
        is TableAliasColumn -> {
            "${it.tableAlias}.${it.name}"
        }
    }
}
