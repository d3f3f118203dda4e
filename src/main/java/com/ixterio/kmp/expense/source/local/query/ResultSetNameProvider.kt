/*
 * Supplies a QueryResultSet for the stored name, and each call, direct or through invoke, builds a
 * new QueryResultSet instance.
 */
package com.ixterio.kmp.expense.source.local.query

import com.ixterio.kmp.common.sqlink.QueryResultSet

class ResultSetNameProvider(private val name: String) : () -> QueryResultSet {

    fun resultSetName(): QueryResultSet {
        return QueryResultSet(name)
    }

    override fun invoke(): QueryResultSet {
        return resultSetName()
    }
}
