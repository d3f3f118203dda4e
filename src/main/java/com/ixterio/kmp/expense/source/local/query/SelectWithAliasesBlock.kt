/*
 * Builds a five-column SELECT over a lazily supplied result set, then appends a WHERE clause
 * produced by WhereAndAltBlock. The columns are trade time, the caller's expression, the negated
 * transaction amount, the faType column and the constant 0, each aliased by one of the lazily held
 * columns. No lazy value is read until invoke runs, so all of them must be resolvable then.
 */
package com.ixterio.kmp.expense.source.local.query

import com.ixterio.kmp.common.sqlink.Column
import com.ixterio.kmp.common.sqlink.Expression
import com.ixterio.kmp.common.sqlink.ExpressionColumnAlias
import com.ixterio.kmp.common.sqlink.IColumn
import com.ixterio.kmp.common.sqlink.MinusExpression
import com.ixterio.kmp.common.sqlink.NumberExpression
import com.ixterio.kmp.common.sqlink.QueryResultSet
import com.ixterio.kmp.common.sqlink.SQLBuilder
import com.ixterio.kmp.common.sqlink.SelectScope
import com.ixterio.kmp.common.sqlink.buildSQL
import com.ixterio.kmp.expense.source.local.query.table.TransactionTable

internal class SelectWithAliasesBlock(
    private val expression: Expression,
    private val faCode: Lazy<Column>,
    private val taCode: Lazy<Column>,
    private val faType: Lazy<Column>,
    private val faPid: Lazy<Column>,
    private val taPid: Lazy<Column>,
    private val resultSet: Lazy<QueryResultSet>,
    private val columnLabel: Lazy<String>,
    private val aliasLabel: Lazy<Column>,
) : (SQLBuilder) -> Unit {

    override fun invoke(builder: SQLBuilder) {
        // The SELECT entries are gathered into this list through SelectScope, and the rendered
        // column order follows the order in which they are declared.
        val columns = buildList<IColumn> {
            SelectScope(this).apply {
                +TransactionTable.tradeTime
                +ExpressionColumnAlias(
                    expression = expression,
                    alias = faCode.value,
                )
                +ExpressionColumnAlias(
                    expression = MinusExpression(TransactionTable.amount),
                    alias = taCode.value,
                )
                +ExpressionColumnAlias(
                    expression = faType.value,
                    alias = faPid.value,
                )
                +ExpressionColumnAlias(
                    expression = NumberExpression(0),
                    alias = taPid.value,
                )
            }
        }
        // joinToString uses its default ", " separator, giving e.g. "SELECT tradeTime,
        // <expression> AS <faCode>, ...".
        builder.buildLine("SELECT " + columns.joinToString(transform = SelectColumnText))

        // resultSet is resolved here, and its string form becomes the FROM source.
        builder.buildLine("FROM ${resultSet.value}")

        // The WHERE text is built separately with buildSQL and inlined, with columnLabel passed as
        // the timeline label and aliasLabel as the taCoa column.
        builder.buildInline(buildSQL(WhereAndAltBlock(timelineColumnLabel = columnLabel, taCoa = aliasLabel)))
    }
}
