package com.ixterio.kmp.expense.source.local.query

import com.ixterio.kmp.common.sqlink.Column
import com.ixterio.kmp.common.sqlink.MultiSQLBuilder
import com.ixterio.kmp.common.sqlink.SQL
import com.ixterio.kmp.common.sqlink.SQLBuilder
import com.ixterio.kmp.common.sqlink.buildSQL

class WhereClause(
    private val timelineAliasLazy: Lazy<Column>,
    private val taCoaLazy: Lazy<Column>,
) : (SQLBuilder) -> Unit {

    override fun invoke(builder: SQLBuilder) {
        appendWhereClause(builder)
    }

    fun appendWhereClause(
        builder: SQLBuilder,
    ) {
        // The outer parentheses enclose the whole combined condition.
        builder.append("WHERE (")
        val multiBuilder = MultiSQLBuilder()
        multiBuilder.add(buildSQL(ColumnConditionClause(timelineAliasLazy)))
        multiBuilder.add(buildSQL(AccountTypeInClause2(taCoaLazy)))
        builder.appendSql(
            if (multiBuilder.sqlList().isNotEmpty()) {
                // Each part gets its own parentheses and is joined with a newline and AND, e.g.
                // `(x)\nAND (y IN ('A'))`. An empty list falls back to `1 = 1`, so `WHERE ()` is
                // never produced.
                SQL(multiBuilder.sqlList().joinToString("\nAND ", transform = ParenthesizedFormatter))
            } else SQL("1 = 1")
        )
        builder.append(")")
    }
}
