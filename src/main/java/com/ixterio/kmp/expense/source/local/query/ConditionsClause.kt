/*
 * Builds an OR-joined condition over a transaction table alias and appends it to the receiving
 * builder. Each alternative is built as its own fragment and collected in a MultiSQLBuilder. The
 * fragments are then each wrapped in parentheses and joined with a newline and OR.
 */
package com.ixterio.kmp.expense.source.local.query

import com.ixterio.kmp.common.sqlink.MultiSQLBuilder
import com.ixterio.kmp.common.sqlink.SQL
import com.ixterio.kmp.common.sqlink.SQLBuilder
import com.ixterio.kmp.common.sqlink.StringExpression
import com.ixterio.kmp.common.sqlink.TableAlias
import com.ixterio.kmp.common.sqlink.TableAliasColumn
import com.ixterio.kmp.common.sqlink.buildSQL
import com.ixterio.kmp.expense.source.local.query.table.TransactionTable

/**
 * generate conditions clause like:
 * ```
 * (first condition)
 * OR (alias.eventAction <> "DELETE")
 * ```
 * or `1 = 1` when there is no condition.
 */
internal fun SQLBuilder.appendConditions(alias: TableAlias<TransactionTable>) {
    val conditions = MultiSQLBuilder()

    // The first alternative is the condition built by TransactionIsNullCondition for the same
    // alias.
    conditions.add(buildSQL {
        append(TransactionIsNullCondition(alias))
    })

    conditions.add(buildSQL {
        val eventAction = TableAliasColumn(alias.name, alias.table.eventAction)
        append("$eventAction <> ${StringExpression("DELETE")}")
    })

    appendSQL(
        if (conditions.sqls.isNotEmpty()) {
            // Two fragments A and B render as "(A)\nOR (B)".
            SQL(conditions.sqls.joinToString("\nOR ", transform = ConditionParenthesizer.parenthesizer))
        } else {
            SQL("1 = 1")
        }
    )
}
