package com.ixterio.kmp.expense.source.local.query

import com.ixterio.kmp.common.sqlink.Column
import com.ixterio.kmp.common.sqlink.ExpressionColumnAlias
import com.ixterio.kmp.common.sqlink.Expression
import com.ixterio.kmp.common.sqlink.IColumn
import com.ixterio.kmp.common.sqlink.NumberExpression
import com.ixterio.kmp.common.sqlink.QueryResultSet
import com.ixterio.kmp.common.sqlink.SQLBuilder
import com.ixterio.kmp.common.sqlink.SelectScope
import com.ixterio.kmp.common.sqlink.buildSQL
import com.ixterio.kmp.expense.source.local.query.table.TransactionTable

class AssetTimelineSelectClause(
    private val expression: Expression,
    private val faCodeLazy: Lazy<Column>,
    private val taCodeLazy: Lazy<Column>,
    private val faTypeLazy: Lazy<Column>,
    private val faPidLazy: Lazy<Column>,
    private val taPidLazy: Lazy<Column>,
    private val timelineResultLazy: Lazy<QueryResultSet>,
    private val whereFirstLazy: Lazy<Column>,
    private val whereSecondLazy: Lazy<Column>,
) : (SQLBuilder) -> Unit {

    override fun invoke(builder: SQLBuilder) {
        appendSelectFrom(builder)
    }

    fun appendSelectFrom(
        builder: SQLBuilder,
    ) {
        // Columns are emitted in add order, and this order and these aliases match
        // AssetTimelineOutAmountSelectClause entry for entry.
        val select = mutableListOf<IColumn>()
        val selectScope = SelectScope(select)
        with(selectScope) {
            with(TransactionTable) {
                add(tradeTime)
                add(ExpressionColumnAlias(expression, faCodeLazy.readFaCodeName()))
                add(ExpressionColumnAlias(inAmount, taCodeLazy.readTaCodeName()))
                add(ExpressionColumnAlias(faTypeLazy.readFaTypeName(), faPidLazy.readFaPidName()))
                // Constant 0 in the taPid column, where AssetTimelineOutAmountSelectClause writes 1, so
                // rows from the two selects can be told apart.
                add(ExpressionColumnAlias(NumberExpression(0), taPidLazy.readTaPidName()))
            }
        }

        // joinToString's default separator gives `SELECT a, b AS c, ...`.
        builder.append("SELECT ${select.joinToString(transform = SelectColumnFormatter)}")
        builder.append("FROM ${timelineResultLazy.readTimelineResultName()}")
        // The filter comes from WhereAndAltClause, not the WhereClause used by
        // AssetTimelineOutAmountSelectClause.
        builder.appendSql(buildSQL(WhereAndAltClause(whereFirstLazy, whereSecondLazy)))
    }
}
