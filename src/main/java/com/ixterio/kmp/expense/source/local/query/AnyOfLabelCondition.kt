/*
 * Builds one condition that matches a transaction either by its id or by its type label, using the
 * same values for both tests, with each test in parentheses.
 */
package com.ixterio.kmp.expense.source.local.query

import com.ixterio.kmp.common.sqlink.Column
import com.ixterio.kmp.common.sqlink.MultiSQLBuilder
import com.ixterio.kmp.common.sqlink.SQL
import com.ixterio.kmp.common.sqlink.SQLBuilder
import com.ixterio.kmp.common.sqlink.buildSQL

internal class AnyOfLabelCondition(
    private val values: Collection<String>,
    private val labelColumn: Lazy<Column>,
) : (SQLBuilder) -> Unit {
    override fun invoke(sqlBuilder: SQLBuilder) {
        // Each test is rendered to its own SQL string first so the strings can be joined; values
        // ['a'] give (<id> IN ('a'))\nOR (<type label> IN ('a')).
        val conditionSqls = MultiSQLBuilder().also { builder ->
            builder.add(buildSQL(TransactionIdIn(values)))
            builder.add(buildSQL(TaTypeLabelIn(values, labelColumn)))
        }.sqlList()
        sqlBuilder.appendSql(
            if (conditionSqls.isNotEmpty()) {
                SQL(
                    conditionSqls.joinToString(
                        separator = "\nOR ",
                        transform = ParenthesizedCondition,
                    ),
                )
            } else {
                // An always-true condition keeps the surrounding clause valid when no test was
                // produced.
                SQL("1 = 1")
            },
        )
    }
}
