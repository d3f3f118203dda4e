/*
 * Passes only the name of a lazily resolved column to the builder, as the whole fragment.
 */
package com.ixterio.kmp.expense.source.local.query

import com.ixterio.kmp.common.sqlink.Column
import com.ixterio.kmp.common.sqlink.SQLBuilder

internal class AssetLabelCondition(
    private val column: Lazy<Column>,
) : (SQLBuilder) -> Unit {
    override fun invoke(sqlBuilder: SQLBuilder) {
        column.value.name.also { sqlBuilder(it) }
    }
}
