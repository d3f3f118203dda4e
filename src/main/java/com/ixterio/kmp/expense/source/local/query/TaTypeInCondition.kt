/*
 * Builds an IN condition on a lazily resolved column. Each value is quoted by TaTypeQuote, which
 * doubles embedded quotes, and the result goes to the builder as one fragment.
 */
package com.ixterio.kmp.expense.source.local.query

import com.ixterio.kmp.common.sqlink.Column
import com.ixterio.kmp.common.sqlink.SQLBuilder

internal class TaTypeInCondition(
    private val values: Collection<String>,
    private val columnLazy: Lazy<Column>,
) : (SQLBuilder) -> Unit {
    override fun invoke(sqlBuilder: SQLBuilder) {
        val taTypeColumn = columnLazy.value
        "$taTypeColumn IN ${values.joinToString(", ", "(", ")", transform = TaTypeQuote)}"
            .also {
                sqlBuilder(it)
            }
    }
}
