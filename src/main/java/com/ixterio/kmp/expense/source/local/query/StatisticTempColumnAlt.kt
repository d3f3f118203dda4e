/*
 * Keeps a string and, on every call, returns a new Column built from it.
 */
package com.ixterio.kmp.expense.source.local.query

import com.ixterio.kmp.common.sqlink.Column

class StatisticTempColumnAlt(val query: String) : () -> Column {

    override fun invoke(): Column = Column(query)
}
