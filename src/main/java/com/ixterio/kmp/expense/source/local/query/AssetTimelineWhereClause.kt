/*
 * Builds the WHERE clause of the asset timeline query from the one condition
 * AssetTimelineCondition renders over the lazily supplied AssetTimeline column.
 */
package com.ixterio.kmp.expense.source.local.query

import com.ixterio.kmp.common.sqlink.MultiSQLBuilder
import com.ixterio.kmp.common.sqlink.SQL
import com.ixterio.kmp.common.sqlink.SQLBuilder
import com.ixterio.kmp.common.sqlink.buildSQL

/**
 * Renders the `WHERE (...)` clause of the asset timeline query. Conditions are
 * wrapped in parentheses and joined with AND; without any condition `1 = 1` is used.
 */
internal class AssetTimelineWhereClause(
    private val lazyColumn: Lazy<AssetTimeline>,
) : Function1<SQLBuilder, Unit> {
    internal fun appendWhereClause(sql: SQLBuilder) {
        sql.append("WHERE (")
        val builder = MultiSQLBuilder()
        builder.add(
            buildSQL(
                AssetTimelineCondition(lazyColumn),
            ),
        )
        sql.appendSql(
            if (builder.sqls.isNotEmpty()) {
                // Each condition is wrapped by ParenthesizeWhereClause, so a single condition c
                // gives "WHERE ((c))". Further conditions would follow on new lines starting with
                // "AND ".
                SQL(
                    builder.sqls.joinToString(
                        separator =
                            "\n" + "AND ",
                        transform = ParenthesizeWhereClause,
                    ),
                )
            } else {
                // Used instead of an empty list, so the clause never renders as "WHERE ()".
                SQL("1 = 1")
            },
        )
        sql.append(")")
    }

    override fun invoke(p1: SQLBuilder) =
        appendWhereClause(p1)
}
