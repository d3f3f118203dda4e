/*
 * Builds the first LEFT JOIN of the statistics query. The joined table and its alias come from
 * joinAlias. The ON part combines the conditions from StatisticsJoinFirstCondition and
 * StatisticsJoinSecondCondition, and both are given the same leftAlias and rightAlias.
 */
package com.ixterio.kmp.expense.source.local.query

import com.ixterio.kmp.common.sqlink.MultiSQLBuilder
import com.ixterio.kmp.common.sqlink.SQL
import com.ixterio.kmp.common.sqlink.SQLBuilder
import com.ixterio.kmp.common.sqlink.TableAlias
import com.ixterio.kmp.common.sqlink.buildSQL

/**
 * Renders `LEFT JOIN <table> <alias> ON (...)`; the join conditions are wrapped
 * in parentheses and joined with AND, falling back to `1 = 1`.
 */
internal class LeftJoinOnClause(
    private val joinAlias: TableAlias,
    private val leftAlias: TableAlias,
    private val rightAlias: TableAlias,
) : Function1<SQLBuilder, Unit> {
    internal fun appendLeftJoinOnClause(sql: SQLBuilder) {
        // The table name and alias are inserted as given, with no quoting.
        sql.append("LEFT JOIN ${joinAlias.table.name} ${joinAlias.alias} ON (")
        val builder = MultiSQLBuilder()
        builder.add(
            buildSQL(
                StatisticsJoinFirstCondition(leftAlias, rightAlias),
            ),
        )
        builder.add(
            buildSQL(
                StatisticsJoinSecondCondition(leftAlias, rightAlias),
            ),
        )
        sql.appendSql(
            if (builder.sqls.isNotEmpty()) {
                // With conditions c1 and c2 the clause becomes "LEFT JOIN t a ON ((c1)\nAND
                // (c2))". The order of the two add calls fixes the order of the AND terms.
                SQL(
                    builder.sqls.joinToString(
                        separator =
                            "\n" + "AND ",
                        transform = ParenthesizeJoinCondition,
                    ),
                )
            } else {
                SQL("1 = 1")
            },
        )
        sql.append(")")
    }

    override fun invoke(p1: SQLBuilder) =
        appendLeftJoinOnClause(p1)
}
