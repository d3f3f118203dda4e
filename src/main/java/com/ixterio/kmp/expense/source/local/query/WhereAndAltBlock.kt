package com.ixterio.kmp.expense.source.local.query

import com.ixterio.kmp.common.sqlink.Column
import com.ixterio.kmp.common.sqlink.MultiSQLBuilder
import com.ixterio.kmp.common.sqlink.SQL
import com.ixterio.kmp.common.sqlink.SQLBuilder
import com.ixterio.kmp.common.sqlink.buildSQL

internal class WhereAndAltBlock(
    private val timelineColumnLabel: Lazy<String>,
    private val taCoa: Lazy<Column>,
) : (SQLBuilder) -> Unit {

    override fun invoke(builder: SQLBuilder) {
        // Same layout as WhereAndBlock, but the second condition comes from
        // TaAccountTypeInClause.
        builder.buildLine("WHERE (")
        val conditions = MultiSQLBuilder()
        conditions.add(buildSQL(ColumnConditionAltBlock(timelineColumnLabel)))
        conditions.add(buildSQL(TaAccountTypeInClause(taCoaColumn = taCoa)))
        // With no conditions the clause falls back to an always-true test
        builder.buildInline(
            if (conditions.sqls.isNotEmpty()) {
                // Gives "(cond1)\nAND (cond2)", with each condition parenthesized on its own line.
                SQL(conditions.sqls.joinToString("\nAND ", transform = ParenthesizedTextAlt))
            } else {
                SQL("1 = 1")
            }
        )
        builder.buildLine(")")
    }
}
