/*
 * Wraps query text so that each call builds a new QueryResultSet from it.
 */
package com.ixterio.kmp.expense.source.local.query

import com.ixterio.kmp.common.sqlink.QueryResultSet

class StatisticQueryResult(val query: String) : () -> QueryResultSet {
    override fun invoke(): QueryResultSet = QueryResultSet(query)
}
