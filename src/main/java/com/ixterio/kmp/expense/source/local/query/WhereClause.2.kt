package com.ixterio.kmp.expense.source.local.query

import com.ixterio.kmp.common.sqlink.Column
import com.ixterio.kmp.common.sqlink.MultiSQLBuilder
import com.ixterio.kmp.common.sqlink.SQL
import com.ixterio.kmp.common.sqlink.SQLBuilder
import com.ixterio.kmp.common.sqlink.buildSQL

class WhereClause(
    private val firstColumn: Lazy<Column>,
    private val secondColumn: Lazy<Column>
) : (SQLBuilder) -> Unit {
        override fun invoke(p1: SQLBuilder) {
        // The outer parentheses, closed at the end, keep the whole AND group as one unit next to
        // any later clause.
        p1.append("WHERE (")
        val conditions = MultiSQLBuilder().apply {
            add(buildSQL(ColumnReference(firstColumn)))
            add(buildSQL(NotInAccountTypes(secondColumn)))
        }
        // Without any condition the clause falls back to an always-true expression
        p1.appendSql(
            if (conditions.sqlList().isNotEmpty()) {
                // Both conditions are always added, so the result reads WHERE ((label)\nAND (name
                // NOT IN (...))).
                SQL(
                    conditions.sqlList()
                        .joinToString(separator = "\nAND ", transform = ParenthesizeWhereCondition)
                )
            } else {
                SQL("1 = 1")
            }
        )
        p1.append(")")
    }
}
