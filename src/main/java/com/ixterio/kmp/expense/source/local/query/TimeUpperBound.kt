/*
 * Appends an inclusive upper bound on the transaction alias's time column.
 */
package com.ixterio.kmp.expense.source.local.query

import com.ixterio.kmp.common.sqlink.SQLBuilder
import com.ixterio.kmp.common.sqlink.TableAlias
import com.ixterio.kmp.common.sqlink.TableAliasColumn
import com.ixterio.kmp.expense.source.local.query.table.TransactionTable

internal class TimeUpperBound(
    private val tableAlias: TableAlias<TransactionTable>,
    private val upperBound: Long
) : (SQLBuilder) -> Unit {
        override fun invoke(p1: SQLBuilder) {
        // The Long is written into the text rather than bound; 500 gives "<= 500", and a time
        // equal to the bound matches.
        p1.append("${TableAliasColumn(tableAlias.alias, tableAlias.table.time)} <= $upperBound")
    }
}
