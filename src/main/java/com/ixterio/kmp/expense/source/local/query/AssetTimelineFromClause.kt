/*
 * Builds the FROM clause of the asset timeline query as a parenthesised derived table made of two
 * sub-selects joined with UNION ALL. The shared expression and eleven lazy timeline handles are
 * split between TimelineSelectFromOne and TimelineSelectFromTwo. Each is rendered to its own SQL
 * by buildSQL and collected in a MultiSQLBuilder before the join. The lazy handles are only passed
 * on, and none is read here.
 */
package com.ixterio.kmp.expense.source.local.query

import com.ixterio.kmp.common.sqlink.Expression
import com.ixterio.kmp.common.sqlink.IColumn
import com.ixterio.kmp.common.sqlink.MultiSQLBuilder
import com.ixterio.kmp.common.sqlink.SQL
import com.ixterio.kmp.common.sqlink.SQLBuilder
import com.ixterio.kmp.common.sqlink.buildSQL

/**
 * Renders `FROM (...)` as the UNION ALL of two sub-selects of the asset timeline
 * query; without any sub-select an empty `SELECT` is used.
 */
internal class AssetTimelineFromClause(
    private val expression: Expression,
    private val lazyArg1: Lazy<TransactionsTimeline>,
    private val lazyArg2: Lazy<TransactionsTimeline>,
    private val lazyArg3: Lazy<TransactionsTimeline>,
    private val lazyArg4: Lazy<TransactionsTimeline>,
    private val lazyArg5: Lazy<TransactionsTimeline>,
    private val lazyArg6: Lazy<TransactionsTimeline>,
    private val lazyArg7: Lazy<TransactionsTimeline>,
    private val lazyArg8: Lazy<TransactionsTimeline>,
    private val lazyArg9: Lazy<TransactionsTimeline>,
    private val lazyArg10: Lazy<TransactionsTimeline>,
    private val lazyArg11: Lazy<TransactionsTimeline>,
) : Function1<SQLBuilder, Unit> {
    /**
     * Writes straight into the caller's builder, so "FROM (" must come first and ")" last, with
     * the union text between them.
     */
    internal fun appendUnionFromClause(sql: SQLBuilder) {
        sql.append("FROM (")
        // Built from an empty column list and appended only when the builder holds no sub-select.
        val emptySelect = "SELECT " + emptyArray<IColumn>().joinToString(transform = TimelineSelectColumnName)
        val builder = MultiSQLBuilder()
        builder.add(
            buildSQL(
                TimelineSelectFromOne(
                    expression,
                    lazyArg1,
                    lazyArg2,
                    lazyArg3,
                    lazyArg4,
                    lazyArg5,
                    lazyArg6,
                    lazyArg7,
                    lazyArg8,
                ),
            ),
        )
        // Reuses handles 1, 2, 4, 5 and 6 from the first sub-select, but puts lazyArg9 in the
        // third slot and lazyArg10 and lazyArg11 in the last two.
        builder.add(
            buildSQL(
                TimelineSelectFromTwo(
                    expression,
                    lazyArg1,
                    lazyArg2,
                    lazyArg9,
                    lazyArg4,
                    lazyArg5,
                    lazyArg6,
                    lazyArg10,
                    lazyArg11,
                ),
            ),
        )
        sql.appendSql(
            if (builder.sqls.isNotEmpty()) {
                // With parts A and B this yields "A\nUNION ALL\nB", so the clause reads "FROM
                // (A\nUNION ALL\nB)". UNION ALL keeps duplicate rows from both sides.
                SQL(
                    builder.sqls.joinToString(
                        separator = "\n" + "UNION ALL" + "\n",
                        transform = IdentityUnionPart,
                    ),
                )
            } else {
                SQL(emptySelect)
            },
        )
        sql.append(")")
    }

    override fun invoke(p1: SQLBuilder) =
        appendUnionFromClause(p1)
}
