/*
 * Appends a WHERE clause on account rows whose parts depend on the constructor flags. An id filter
 * is added when not all accounts are wanted and ids are present, and type and status filters are
 * added when parseId is set. The parts are ANDed together, and if no part is added the clause is
 * WHERE (1 = 1).
 */
package com.ixterio.kmp.expense.source.local.query

import com.ixterio.kmp.common.sqlink.Column
import com.ixterio.kmp.common.sqlink.MultiSQLBuilder
import com.ixterio.kmp.common.sqlink.SQL
import com.ixterio.kmp.common.sqlink.SQLBuilder
import com.ixterio.kmp.common.sqlink.buildSQL
import com.ixterio.kmp.expense.source.local.query.table.AccountTable

class OutboundCondition(
    private val isAll: Boolean,
    private val accountIds: List<*>?,
    private val parseId: Boolean
) : (SQLBuilder) -> Unit {
    private fun SQLBuilder.appendOutboundCondition() {
        this.append("WHERE (")
        val multiSQLBuilder = MultiSQLBuilder().apply {
            var isIn = false
            // The id filter uses a single placeholder whatever the list size, and null or empty
            // ids leave it out.
            if (!isAll && !accountIds.isNullOrEmpty()) {
                isIn = true
            }
            if (isIn) {
                this.add(buildSQL { append("${Column(AccountTable.id())} IN ( ? ) ") })
            }
            val isOut = parseId
            // When parseId is true, the type IN part and the status NOT IN part are always added
            // together, each with one placeholder.
            if (isOut) {
                this.add(buildSQL { append("${Column(AccountTable.type())} IN ( ? ) ") })
            }
            if (isOut) {
                this.add(
                    buildSQL {
                        append(
                            "${Column(AccountTable.status())} NOT IN ( ? ) "
                        )
                    }
                )
            }
        }
        this.appendSql(if (multiSQLBuilder.sqls().isNotEmpty()) SQL(
            multiSQLBuilder.sqls().joinToString(separator = "\nAND ") { "($it)" }
        ) else SQL("1 = 1"))
        this.append(")")
    }

    override fun invoke(p1: SQLBuilder) {
        p1.appendOutboundCondition()
    }
}
