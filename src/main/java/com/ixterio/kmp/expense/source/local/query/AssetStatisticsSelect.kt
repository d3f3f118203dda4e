/*
 * Emits a grouped aggregate SELECT over a prebuilt result set as four builder fragments, in SQL
 * clause order: select list, FROM, WHERE, then GROUP BY. Every column and the result set are held
 * as Lazy values, so none is resolved until the builder runs. The WHERE fragment is built
 * separately by AssetWhereClause from the two code lists and four filter columns, then handed to
 * the same builder.
 */
package com.ixterio.kmp.expense.source.local.query

import com.ixterio.kmp.common.sqlink.Column
import com.ixterio.kmp.common.sqlink.ExpressionColumn
import com.ixterio.kmp.common.sqlink.ExpressionColumnAlias
import com.ixterio.kmp.common.sqlink.IColumn
import com.ixterio.kmp.common.sqlink.QueryResultSet
import com.ixterio.kmp.common.sqlink.SQLBuilder
import com.ixterio.kmp.common.sqlink.SQLFunction
import com.ixterio.kmp.common.sqlink.StringExpression
import com.ixterio.kmp.common.sqlink.buildSQL
import com.ixterio.kmp.expense.source.local.entity.DBMeasure
import com.ixterio.kmp.expense.source.local.query.table.TransactionTable

/**
 * Selects the liability measure, the summed transaction amount and the grouping column,
 * filtered by [AssetWhereClause] and grouped by the grouping alias.
 */
internal class AssetStatisticsSelect(
    private val faPidColumn: Lazy<Column>,
    private val taPidColumn: Lazy<Column>,
    private val faCoaColumn: Lazy<Column>,
    private val faGroupColumn: Lazy<Column>,
    private val resultSet: Lazy<QueryResultSet>,
    private val faCodes: List<String>,
    private val taCodes: List<String>,
    private val categoryColumn: Lazy<Column>,
    private val faCodeColumn: Lazy<Column>,
    private val taGroupColumn: Lazy<Column>,
    private val amountColumn: Lazy<Column>,
) : (SQLBuilder) -> Unit {
    override fun invoke(sqlBuilder: SQLBuilder) {
        // There are three select entries, each pairing an expression with a constructor column:
        // the liability measure as a constant string, the SUM of TransactionTable.AMOUNT, and
        // faCoaColumn. SelectColumnName renders each entry.
        val columns = arrayOf<IColumn>(
            ExpressionColumnAlias(StringExpression(DBMeasure.LIABILITY.toString()), faPidColumn.value),
            ExpressionColumnAlias(SQLFunction("SUM", listOf(TransactionTable.AMOUNT)), taPidColumn.value),
            ExpressionColumnAlias(faCoaColumn.value, faGroupColumn.value),
        )
        "SELECT ${columns.joinToString(transform = SelectColumnName)}".also { sqlBuilder(it) }

        // The result set appears in the FROM clause through its string form.
        val fa_ta = resultSet.value

        "FROM $fa_ta".also { sqlBuilder(it) }

        // buildSQL renders the where clause to text first, so it reaches the builder as one
        // fragment between FROM and GROUP BY.
        buildSQL(
            AssetWhereClause(
                faCodes, taCodes, categoryColumn, faCodeColumn, taGroupColumn, amountColumn
            )
        )
            .also { sqlBuilder(it) }

        // faGroupColumn is the same column paired with faCoaColumn in the select list, so the sums
        // are grouped by that entry.
        val groupByColumns = arrayOf<ExpressionColumn>(faGroupColumn.value)
        "GROUP BY ${groupByColumns.joinToString(transform = GroupByColumnName)}"
            .also { sqlBuilder(it) }
    }
}
