/*
 * Builds a five-column SELECT over a lazily supplied result set, then appends a WHERE clause
 * produced by WhereAndBlock. Compared with SelectWithAliasesBlock, the third column is the
 * transaction target amount (not negated), the fourth is taType, and the constant is 1 instead of
 * 0. Every lazy value is resolved only when invoke runs.
 */
package com.ixterio.kmp.expense.source.local.query

import com.ixterio.kmp.common.sqlink.Column
import com.ixterio.kmp.common.sqlink.Expression
import com.ixterio.kmp.common.sqlink.ExpressionColumnAlias
import com.ixterio.kmp.common.sqlink.IColumn
import com.ixterio.kmp.common.sqlink.NumberExpression
import com.ixterio.kmp.common.sqlink.QueryResultSet
import com.ixterio.kmp.common.sqlink.SQLBuilder
import com.ixterio.kmp.common.sqlink.SelectScope
import com.ixterio.kmp.common.sqlink.buildSQL
import com.ixterio.kmp.expense.source.local.query.table.TransactionTable

internal class SelectWithJoinBlock(
    private val expression: Expression,
    private val faCode: Lazy<Column>,
    private val taCode: Lazy<Column>,
    private val taType: Lazy<Column>,
    private val faPid: Lazy<Column>,
    private val taPid: Lazy<Column>,
    private val resultSet: Lazy<QueryResultSet>,
    private val timelineAlias: Lazy<String>,
    private val taCoa: Lazy<Column>,
) : (SQLBuilder) -> Unit {

    override fun invoke(builder: SQLBuilder) {
        // The SELECT entries are collected into this list through SelectScope, and the output
        // keeps their declaration order.
        val columns = buildList<IColumn> {
            SelectScope(this).apply {
                +TransactionTable.tradeTime
                +ExpressionColumnAlias(
                    expression = expression,
                    alias = faCode.value,
                )
                +ExpressionColumnAlias(
                    expression = TransactionTable.targetAmount,
                    alias = taCode.value,
                )
                +ExpressionColumnAlias(
                    expression = taType.value,
                    alias = faPid.value,
                )
                +ExpressionColumnAlias(
                    expression = NumberExpression(1),
                    alias = taPid.value,
                )
            }
        }
        // Each entry is rendered by SelectColumnText, so aliased expressions appear as "<expr> AS
        // <alias>" joined by ", ".
        builder.buildLine("SELECT " + columns.joinToString(transform = SelectColumnText))

        // resultSet is resolved only at this point, and its string form names the FROM source.
        builder.buildLine("FROM ${resultSet.value}")

        // The WHERE clause is rendered on its own and inlined, receiving the same timelineAlias
        // and taCoa lazies this block holds.
        builder.buildInline(buildSQL(WhereAndBlock(timelineAlias = timelineAlias, taCoa = taCoa)))
    }
}
