/*
 * Writes one aggregate query over a previously built result set. It selects a constant measure
 * name, a total of transaction amounts and a label read from faCoaColumn, filters rows by the type
 * and code values, and groups them by the fa group label. The three columns are built once and
 * rendered through SelectColumnName, and the clauses are appended in SQL order: SELECT, FROM,
 * WHERE, GROUP BY.
 */
package com.ixterio.kmp.expense.source.local.query

import com.ixterio.kmp.common.sqlink.Column
import com.ixterio.kmp.common.sqlink.ExpressionColumn
import com.ixterio.kmp.common.sqlink.ExpressionColumnAlias
import com.ixterio.kmp.common.sqlink.IColumn
import com.ixterio.kmp.common.sqlink.MinusExpression
import com.ixterio.kmp.common.sqlink.QueryResultSet
import com.ixterio.kmp.common.sqlink.SQLBuilder
import com.ixterio.kmp.common.sqlink.SQLFunction
import com.ixterio.kmp.common.sqlink.StringExpression
import com.ixterio.kmp.common.sqlink.buildSQL
import com.ixterio.kmp.expense.source.local.entity.DBMeasure
import com.ixterio.kmp.expense.source.local.query.table.TransactionTable

internal class AssetStatisticsSql(
    private val faPidColumn: Lazy<Column>,
    private val taPidColumn: Lazy<Column>,
    private val faCoaColumn: Lazy<Column>,
    private val faGroupColumn: Lazy<Column>,
    private val resultSet: Lazy<QueryResultSet>,
    private val typeValues: List<String>,
    private val codeValues: List<String>,
    private val typeColumn: Lazy<Column>,
    private val codeColumn: Lazy<Column>,
    private val pidColumn: Lazy<Column>,
    private val groupColumn: Lazy<Column>,
) : (SQLBuilder) -> Unit {
    override fun invoke(sqlBuilder: SQLBuilder) {

        // Each entry pairs an expression with a label: the string form of DBMeasure.ASSET with the
        // fa pid label, MinusExpression around SUM of TransactionTable.amount with the ta pid
        // label, and the fa coa label with the fa group label.
        val cols: Array<IColumn> = arrayOf(
            ExpressionColumnAlias(
                StringExpression(DBMeasure.ASSET.toString()),
                readFaPidLabel(faPidColumn),
            ),
            ExpressionColumnAlias(
                MinusExpression(
                    SQLFunction("SUM", listOf(TransactionTable.amount))
                ),
                readTaPidLabel(taPidColumn),
            ),
            ExpressionColumnAlias(
                readFaCoaLabel(faCoaColumn),
                readFaGroupLabel(faGroupColumn),
            ),
        )
        sqlBuilder.append("SELECT ${cols.joinToString(transform = SelectColumnName)}")
        sqlBuilder.append("FROM ${readTaGroupResultName(resultSet)}")
        // This has to stay between FROM and GROUP BY, because SQL does not accept a WHERE clause
        // after GROUP BY.
        sqlBuilder.appendWhereClause(
            typeValues,
            codeValues,
            typeColumn,
            codeColumn,
            pidColumn,
            groupColumn,
        )
        // This groups by the same fa group label used in the third column, so the SUM is computed
        // once per group.
        sqlBuilder.append("GROUP BY ${arrayOf<ExpressionColumn>(readFaGroupLabel(faGroupColumn)).joinToString(transform = GroupByColumnName)}")
    }
}
