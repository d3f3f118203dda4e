/*
 * Builds the second LEFT JOIN of the statistics query. It has the same shape as LeftJoinOnClause,
 * but its ON conditions come from StatisticsJoinThirdCondition and StatisticsJoinFourthCondition
 * over the same leftAlias and rightAlias.
 */
package com.ixterio.kmp.expense.source.local.query

import com.ixterio.kmp.common.sqlink.MultiSQLBuilder
import com.ixterio.kmp.common.sqlink.SQL
import com.ixterio.kmp.common.sqlink.SQLBuilder
import com.ixterio.kmp.common.sqlink.TableAlias
import com.ixterio.kmp.common.sqlink.buildSQL

/**
 * Renders the second `LEFT JOIN <table> <alias> ON (...)`; the join conditions
 * are wrapped in parentheses and joined with AND, falling back to `1 = 1`.
 */
internal class LeftJoinOnSecondClause(
    private val joinAlias: TableAlias,
    private val leftAlias: TableAlias,
    private val rightAlias: TableAlias,
) : Function1<SQLBuilder, Unit> {
    /**
     * Shares its name with the method in LeftJoinOnClause. The two classes differ only in the
     * condition builders and the wrap transform, so a change to the clause layout has to be made
     * in both.
     */
    internal fun appendLeftJoinOnClause(sql: SQLBuilder) {
        sql.append("LEFT JOIN ${joinAlias.table.name} ${joinAlias.alias} ON (")
        val builder = MultiSQLBuilder()
        builder.add(
            buildSQL(
                StatisticsJoinThirdCondition(leftAlias, rightAlias),
            ),
        )
        builder.add(
            buildSQL(
                StatisticsJoinFourthCondition(leftAlias, rightAlias),
            ),
        )
        sql.appendSql(
            if (builder.sqls.isNotEmpty()) {
                // Conditions c3 and c4 are each wrapped by ParenthesizeSecondJoinCondition, giving
                // "((c3)\nAND (c4))" inside the ON parentheses.
                SQL(
                    builder.sqls.joinToString(
                        separator =
                            "\n" + "AND ",
                        transform = ParenthesizeSecondJoinCondition,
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
