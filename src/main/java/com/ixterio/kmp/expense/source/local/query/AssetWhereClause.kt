/*
 * Builds a parenthesized WHERE clause from filters gathered in a MultiSQLBuilder: ids goes to
 * ifNotEmpty with PrimaryIdFilter, idsWithNull goes to it with SecondaryIdFilter, and then
 * TypeFilter and AssetTypeNotInFilter are added on every call.
 */
package com.ixterio.kmp.expense.source.local.query

import com.ixterio.kmp.common.sqlink.Column
import com.ixterio.kmp.common.sqlink.MultiSQLBuilder
import com.ixterio.kmp.common.sqlink.SQL
import com.ixterio.kmp.common.sqlink.SQLBuilder
import com.ixterio.kmp.common.sqlink.buildSQL
import com.ixterio.kmp.common.utils.ifNotEmpty

internal class AssetWhereClause(
    private val ids: List<String>,
    private val idsWithNull: List<String>,
    private val idColumn: Lazy<Column>,
    private val idWithNullColumn: Lazy<Column>,
    private val codeColumn: Lazy<Column>,
    private val codeWithNullColumn: Lazy<Column>,
) : (SQLBuilder) -> Unit {

    override fun invoke(builder: SQLBuilder) {
        builder.append("WHERE (")
        val filgerBuilder = MultiSQLBuilder()
        ids.ifNotEmpty(PrimaryIdFilter(filgerBuilder, idColumn))
        idsWithNull.ifNotEmpty(SecondaryIdFilter(filgerBuilder, idWithNullColumn))
        filgerBuilder.add(buildSQL(TypeFilter(codeColumn)))
        filgerBuilder.add(buildSQL(AssetTypeNotInFilter(codeWithNullColumn)))
        // Each filter is wrapped by ParenthesizedItem before the AND join, so an OR inside one
        // filter cannot bind across the AND; if nothing was collected, 1 = 1 keeps the clause
        // valid and matches every row.
        builder.appendSql(
            if (filgerBuilder.sqls.isNotEmpty()) {
                SQL(filgerBuilder.sqls.joinToString("\nAND ", transform = ParenthesizedItem))
            } else {
                SQL("1 = 1")
            }
        )
        builder.append(")")
    }
}
