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

class AssetTimelineOutAmountSelectClause(
    private val expression: Expression,
    private val faCodeLazy: Lazy<Column>,
    private val taCodeLazy: Lazy<Column>,
    private val taTypeLazy: Lazy<Column>,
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
        // AssetTimelineSelectClause entry for entry.
        val select = mutableListOf<IColumn>()
        val selectScope = SelectScope(select)
        with(selectScope) {
            with(TransactionTable) {
                add(tradeTime)
                add(ExpressionColumnAlias(expression, faCodeLazy.readFaCodeName()))
                // outAmount is negated here, while AssetTimelineSelectClause selects inAmount
                // unchanged.
                add(ExpressionColumnAlias(MinusExpression(outAmount), taCodeLazy.readTaCodeName()))
                add(ExpressionColumnAlias(taTypeLazy.readTaTypeName(), faPidLazy.readFaPidName()))
                // Constant 1 in the taPid column, where AssetTimelineSelectClause writes 0.
                add(ExpressionColumnAlias(NumberExpression(1), taPidLazy.readTaPidName()))
            }
        }

        builder.append("SELECT ${select.joinToString(transform = SelectColumnFormatter2)}")
        builder.append("FROM ${timelineResultLazy.readTimelineResultName()}")
        // Filters on the timeline alias column ANDed with the ta COA account-type list.
        builder.appendSql(buildSQL(WhereClause(whereFirstLazy, whereSecondLazy)))
    }
}
