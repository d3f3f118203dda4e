/*
 * Writes one SQL statement into an SQLBuilder that totals transaction amounts per group for the
 * asset measure. Invoking it appends four clauses in SQL order: a SELECT of three aliased columns,
 * then a FROM over the result named by readTaGroupResultName(sourceQuery). Next comes a WHERE
 * built by AssetWhereClause from the two id lists and the four source-query columns, and last a
 * GROUP BY on the readFaGroupLabel(refIdColumn) label. Every column and the source query are
 * passed as Lazy values to the read helpers when invoke runs.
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

internal class AssetStatisticQuery(
    private val measureLabelColumn: Lazy<Column>,
    private val valueColumn: Lazy<Column>,
    private val idColumn: Lazy<Column>,
    private val refIdColumn: Lazy<Column>,
    private val sourceQuery: Lazy<QueryResultSet>,
    private val ids: List<String>,
    private val idsWithNull: List<String>,
    private val idColumnInSourceQuery: Lazy<Column>,
    private val idWithNullColumnInSourceQuery: Lazy<Column>,
    private val codeColumnInSourceQuery: Lazy<Column>,
    private val codeWithNullColumnInSourceQuery: Lazy<Column>,
) : (SQLBuilder) -> Unit {

    override fun invoke(builder: SQLBuilder) {
        // Each row carries the DBMeasure.ASSET text labelled by readFaPidLabel, the SUM of
        // TransactionTable.amount labelled by readTaPidLabel, and the readTaCoaLabel column
        // renamed to the readFaGroupLabel label.
        val columns = arrayOf<IColumn>(
            ExpressionColumnAlias(
                StringExpression(DBMeasure.ASSET.toString()),
                readFaPidLabel(measureLabelColumn),
            ),
            ExpressionColumnAlias(
                SQLFunction("SUM", listOf(TransactionTable.amount)),
                readTaPidLabel(valueColumn),
            ),
            ExpressionColumnAlias(
                readTaCoaLabel(idColumn),
                readFaGroupLabel(refIdColumn),
            )
        )
        builder.append(
            "SELECT ${columns.joinToString { SelectColumnLabel.invoke(it) }}"
        )
        builder.append("FROM ${readTaGroupResultName(sourceQuery)}")
        // The WHERE text is built on its own by buildSQL and appended whole, and its outer
        // parentheses keep all of its conditions together.
        builder.appendSql(
            buildSQL(
                AssetWhereClause(
                    ids,
                    idsWithNull,
                    idColumnInSourceQuery,
                    idWithNullColumnInSourceQuery,
                    codeColumnInSourceQuery,
                    codeWithNullColumnInSourceQuery
                )
            )
        )
        // Grouping uses the same readFaGroupLabel(refIdColumn) label that names the third select
        // column, so each output row is one group with its own sum; this clause must stay after
        // WHERE.
        builder.append(
            "GROUP BY ${
                arrayOf<ExpressionColumn>(
                    readFaGroupLabel(refIdColumn)
                ).joinToString { GroupByColumnLabel.invoke(it) }
            }"
        )
    }
}
