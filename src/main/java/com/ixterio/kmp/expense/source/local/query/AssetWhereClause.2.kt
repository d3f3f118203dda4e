package com.ixterio.kmp.expense.source.local.query

import com.ixterio.kmp.common.sqlink.Column
import com.ixterio.kmp.common.sqlink.MultiSQLBuilder
import com.ixterio.kmp.common.sqlink.SQL
import com.ixterio.kmp.common.sqlink.SQLBuilder
import com.ixterio.kmp.common.sqlink.buildSQL
import com.ixterio.kmp.common.utils.ifNotEmpty

/**
 * Each code list adds an IN condition only when it is not empty, while the label and account-type
 * conditions are always added.
 */
internal class AssetWhereClause(
    private val faCodes: List<String>,
    private val taCodes: List<String>,
    private val categoryColumn: Lazy<Column>,
    private val faCodeColumn: Lazy<Column>,
    private val taGroupColumn: Lazy<Column>,
    private val amountColumn: Lazy<Column>,
) : (SQLBuilder) -> Unit {
    override fun invoke(sqlBuilder: SQLBuilder) {
        "WHERE (".also { sqlBuilder(it) }
        // Collects each condition on its own so that each can be parenthesised before they are
        // joined with AND.
        val all = MultiSQLBuilder()
        faCodes.ifNotEmpty(AssetCategoryCondition(all, categoryColumn))
        taCodes.ifNotEmpty(AssetValuesCondition(all, faCodeColumn))
        buildSQL(AssetLabelCondition(taGroupColumn))
            .also { all(it) }
        buildSQL(AssetAccountTypeCondition(amountColumn))
            .also { all(it) }

        // Conditions are joined with AND; without any, the clause matches every row
        run {
            if (all.all().isNotEmpty()) {
                // Conditions a and "b OR c" become "(a)\nAND (b OR c)".
                SQL(all.all().joinToString("\nAND ", transform = ParenthesizeGroup))
            } else SQL("1 = 1")
        }.also { sqlBuilder(it) }
        ")".also { sqlBuilder(it) }
    }
}
