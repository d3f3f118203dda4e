package com.ixterio.kmp.expense.source.local.query

import com.ixterio.kmp.common.sqlink.QueryResultSet

/**
 * Lazily creates the result column of the statistics query.
 */
internal class StatisticResultColumn(
    private val columnName: String,
) : Function0<Any?> {
    internal fun resultValue(): QueryResultSet =
        QueryResultSet(columnName)

    /**
     * Declared Any to fit Function0<Any?>; each call builds a new QueryResultSet.
     */
    override fun invoke(): Any =
        resultValue()
}
