/*
 * Matches rows where the same ids appear either as the TransactionTable.accountId or as the
 * readFaTypeLabel(codeColumn) value; it builds both IN filters into a MultiSQLBuilder and joins
 * them with OR.
 */
package com.ixterio.kmp.expense.source.local.query

import com.ixterio.kmp.common.sqlink.Column
import com.ixterio.kmp.common.sqlink.MultiSQLBuilder
import com.ixterio.kmp.common.sqlink.SQL
import com.ixterio.kmp.common.sqlink.SQLBuilder
import com.ixterio.kmp.common.sqlink.buildSQL

internal class OrFilterGroup(
    private val ids: Collection<String>,
    private val codeColumn: Lazy<Column>,
) : (SQLBuilder) -> Unit {

    override fun invoke(builder: SQLBuilder) {
        val filgerBuilder = MultiSQLBuilder()
        filgerBuilder.add(
            buildSQL(
                AssetTypeInFilter(
                    ids,
                )
            )
        )
        filgerBuilder.add(
            buildSQL(
                ColumnInFilter(
                    ids,
                    codeColumn,
                )
            )
        )
        // Each part is wrapped by ParenthesizedString, so id x gives (accountId IN ('x')), then a
        // line break and OR (label IN ('x')); with no parts, 1 = 1 matches every row.
        builder.appendSql(
            if (filgerBuilder.sqls.isNotEmpty()) {
                SQL(filgerBuilder.sqls.joinToString("\nOR ", transform = ParenthesizedString))
            } else {
                SQL("1 = 1")
            }
        )
    }
}
