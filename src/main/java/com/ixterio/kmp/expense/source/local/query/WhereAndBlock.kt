/*
 * Writes a parenthesised WHERE clause that ANDs a timeline condition from ColumnConditionBlock
 * with an account-type NOT IN condition from NotInConditionBlock. Both pieces are rendered to text
 * first and then combined between "WHERE (" and ")".
 */
package com.ixterio.kmp.expense.source.local.query

import com.ixterio.kmp.common.sqlink.Column
import com.ixterio.kmp.common.sqlink.MultiSQLBuilder
import com.ixterio.kmp.common.sqlink.SQL
import com.ixterio.kmp.common.sqlink.SQLBuilder
import com.ixterio.kmp.common.sqlink.buildSQL

internal class WhereAndBlock(
    private val timelineAlias: Lazy<String>,
    private val taCoa: Lazy<Column>,
) : (SQLBuilder) -> Unit {

    override fun invoke(builder: SQLBuilder) {
        builder.buildLine("WHERE (")
        // The conditions are collected here in add order, so the timeline test always precedes the
        // NOT IN test.
        val conditions = MultiSQLBuilder()
        conditions.add(buildSQL(ColumnConditionBlock(timelineAlias)))
        conditions.add(buildSQL(NotInConditionBlock(taCoa = taCoa)))
        // With no conditions the clause falls back to an always-true test
        builder.buildInline(
            if (conditions.sqls.isNotEmpty()) {
                // Each condition passes through ParenthesizedText, and the conditions are joined
                // by a line break plus AND, giving "(...)\nAND (...)".
                SQL(conditions.sqls.joinToString("\nAND ", transform = ParenthesizedText))
            } else {
                SQL("1 = 1")
            }
        )
        builder.buildLine(")")
    }
}
